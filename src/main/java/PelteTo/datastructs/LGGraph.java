package PelteTo.datastructs;

import PelteTo.utils.LGDrawingStylesUtils;
import PelteTo.utils.LGUtils;
import PelteTo.widgets.LGAxis;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;

import javax.swing.JLabel;

/**
 * A graph of a table: its columns, the plots drawn from them, shapes, legend and annotations.
 * Type 0 (N) ranges the axes over the data with zero on the y axis, type 1 (A) over the data,
 * type 2 over the range given to setScaling.
 */
public class LGGraph {
	
	private String name;
	private Font nameFont;
	private Color nameColour;
	private JLabel xlabel, ylabel;  //made on first use, as the x column is added after construction
	private int type;
	private float[] scaling;        //xmin, xmax, ymin, ymax of type 2
	private boolean scatter;        //if true the points are drawn as symbols, without lines
	private LGColumn[] columns;
	private LGPlot[] plots;
	private LGShape[] shapes;
	private LGLegend legend;
	private LGAnnotation[] annotations;
	
	//ncolumns and nplots are how many columns and plots the reader will add
	public LGGraph(String name, int ncolumns, int nplots, int type) {
		this.name = name;
		this.type = type;
		nameFont = new Font("SansSerif", Font.BOLD, 14);
		nameColour = Color.black;
		columns = new LGColumn[0];
		plots = new LGPlot[0];
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public Font getNameFont() {
		return nameFont;
	}
	
	public void setNameFont(Font f) {
		nameFont = f;
	}
	
	public Color getNameColour() {
		return nameColour;
	}
	
	public void setNameColour(Color c) {
		nameColour = c;
	}
	
	//the x label starts as the name of the x column
	public JLabel getXLabel() {
		if (xlabel == null) {
			xlabel = makeLabel(columns.length > 0 ? columns[0].getName() : "");
		}
		return xlabel;
	}
	
	public JLabel getYLabel() {
		if (ylabel == null) {
			ylabel = makeLabel("");
		}
		return ylabel;
	}
	
	public void setXLabel(JLabel l) {
		xlabel = l;
	}
	
	public void setYLabel(JLabel l) {
		ylabel = l;
	}
	
	private JLabel makeLabel(String text) {
		JLabel l = new JLabel(text);
		l.setFont(new Font("SansSerif", Font.PLAIN, 12));
		l.setForeground(Color.black);
		return l;
	}
	
	//sets the explicit axis ranges of a type 2 graph
	public void setScaling(float xmin, float xmax, float ymin, float ymax) {
		scaling = new float[] {xmin, xmax, ymin, ymax};
	}
	
	public void setScatterPlot(boolean scatter) {
		this.scatter = scatter;
	}
	
	public void addColumn(String colname) {
		columns = (LGColumn[])LGUtils.mergeArrays(columns, new LGColumn[] {new LGColumn(colname)});
	}
	
	public void addDataInColumn(int column, float value) {
		columns[column].addData(value);
	}
	
	public LGColumn[] getColumns() {
		return columns;
	}
	
	public void addPlot(int xcol, int ycol) {
		plots = (LGPlot[])LGUtils.mergeArrays(plots, new LGPlot[] {new LGPlot(xcol, ycol)});
	}
	
	public LGPlot[] getPlots() {
		return plots;
	}
	
	//switches plot i on or off; its legend item reads "plotIsOff" while it is off
	public void switchPlot(int i, boolean on) {
		plots[i].switchOn(on);
		getLegend().setItemName(i, on ? columns[plots[i].getYCol()].getName() : "plotIsOff");
	}
	
	public void addShape(LGShape s) {
		shapes = (LGShape[])LGUtils.mergeArrays(shapes, new LGShape[] {s});
	}
	
	//true when no column holds a value
	public boolean isEmpty() {
		for (int i=0; i<columns.length; i++) {
			if (columns[i].getLength() > 0) return false;
		}
		return true;
	}
	
	//takes in the columns, plots and shapes of a graph of the same name
	public void concatGraph(LGGraph other) {
		int offset = columns.length;
		columns = (LGColumn[])LGUtils.mergeArrays(columns, other.columns);
		for (int i=0; i<other.plots.length; i++) {
			addPlot(other.plots[i].getXCol()+offset, other.plots[i].getYCol()+offset);
		}
		shapes = (LGShape[])LGUtils.mergeArrays(shapes, other.shapes);
	}
	
	//the legend, made on first use with an item per plot named after its y column
	public LGLegend getLegend() {
		if (legend == null) {
			legend = new LGLegend(plots.length);
			for (int i=0; i<plots.length; i++) {
				legend.addLegendItem(plots[i].isOn() ? columns[plots[i].getYCol()].getName() : "plotIsOff");
			}
		}
		return legend;
	}
	
	public void setLegend(LGLegend legend) {
		this.legend = legend;
	}
	
	public LGAnnotation[] getAnnotations() {
		return annotations;
	}
	
	public void addAnnotation(LGAnnotation a) {
		annotations = (LGAnnotation[])LGUtils.mergeArrays(annotations, new LGAnnotation[] {a});
	}
	
	public void setAnnotation(int i, LGAnnotation a) {
		annotations[i] = a;
	}
	
	public void deleteAnnotation(int i) {
		LGAnnotation[] kept = null;
		for (int j=0; j<annotations.length; j++) {
			if (j != i) kept = (LGAnnotation[])LGUtils.mergeArrays(kept, new LGAnnotation[] {annotations[j]});
		}
		annotations = kept;
	}
	
	public void clearAnnotations() {
		annotations = null;
	}
	
	//sets the range and original range of both axes from the graph's type
	public void setAxesRange(LGAxis haxis, LGAxis vaxis) {
		float[] range = scaling;
		if (type != 2) {
			range = new float[] {Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE};
			for (int i=0; i<plots.length; i++) {
				widen(range, 0, columns[plots[i].getXCol()]);
				widen(range, 2, columns[plots[i].getYCol()]);
			}
			if (type == 0) {
				range[2] = Math.min(range[2], 0);
				range[3] = Math.max(range[3], 0);
			}
		}
		haxis.setMin(range[0]); haxis.setOriginalMin(range[0]);
		haxis.setMax(range[1]); haxis.setOriginalMax(range[1]);
		vaxis.setMin(range[2]); vaxis.setOriginalMin(range[2]);
		vaxis.setMax(range[3]); vaxis.setOriginalMax(range[3]);
		haxis.setResolutionAxis(columns.length > 0 && columns[0].getName().equals("1/resol^2"));
	}
	
	//widens range[at], range[at+1] to take in the values of c
	private static void widen(float[] range, int at, LGColumn c) {
		float[] d = c.getData();
		for (int i=0; i<d.length; i++) {
			if (d[i] == LGColumn.MISSING) continue;
			range[at] = Math.min(range[at], d[i]);
			range[at+1] = Math.max(range[at+1], d[i]);
		}
	}
	
	//sets the colour and stroke of drawing style i, counting round the styles; returns the style
	static int setStyle(Graphics2D g, int i, boolean useCo, boolean useLi) {
		int style = i % LGDrawingStylesUtils.getNStyles();
		g.setColor(useCo ? LGDrawingStylesUtils.getColour(style) : Color.black);
		g.setStroke(useLi ? LGDrawingStylesUtils.getBasicStroke(style) : new BasicStroke());
		return style;
	}
	
	//draws the symbol of the style at (x, y) with a plain stroke
	static void drawSymbol(Graphics2D g, int style, int x, int y) {
		g.setStroke(new BasicStroke());
		LGDrawingStylesUtils.drawSymbol(g, LGDrawingStylesUtils.getSymbol(style), x, y, LGDrawingStylesUtils.getSymbolSize(style));
	}
	
	/**
	 * Draws the plots that are on and the shapes into a w by h area 10 px in from the image's
	 * corner, y upwards as the canvas flips the image. Returns where the legend goes first: x from
	 * the plot's left edge, y from the canvas top.
	 */
	public int[] draw(Graphics2D g, int w, int h, LGAxis haxis, LGAxis vaxis, boolean useCo, boolean useLi, boolean useSy) {
		float xmin = haxis.getMin(), xrange = Math.abs(haxis.getMax()-xmin);
		float ymin = vaxis.getMin(), yrange = Math.abs(vaxis.getMax()-ymin);
		Shape oldclip = g.getClip();
		g.clipRect(10, 10, w+1, h+1);
		for (int i=0; i<plots.length; i++) {
			if (!plots[i].isOn()) continue;
			float[] xs = columns[plots[i].getXCol()].getData();
			float[] ys = columns[plots[i].getYCol()].getData();
			int style = setStyle(g, i, useCo, useLi);
			int lastx = -1, lasty = -1;
			boolean first = true;
			for (int p=0; p<Math.min(xs.length, ys.length); p++) {
				if (xs[p] == LGColumn.MISSING || ys[p] == LGColumn.MISSING) continue;
				int px = 10+Math.round((xs[p]-xmin)/xrange*w);
				int py = 10+Math.round((ys[p]-ymin)/yrange*h);
				if (useSy || scatter) {
					drawSymbol(g, style, px, py);
					setStyle(g, i, useCo, useLi);
				}
				if (!scatter && !first) {
					g.drawLine(lastx, lasty, px, py);
				}
				lastx = px; lasty = py;
				first = false;
			}
		}
		for (int i=0; shapes != null && i<shapes.length; i++) {
			shapes[i].draw(g, w, h, haxis.getMin(), haxis.getMax(), vaxis.getMin(), vaxis.getMax());
		}
		g.setClip(oldclip);
		return new int[] {10, 10};
	}
	
	//the nearest point of a plot that is on, within dx and dy of (x, y); null when none
	public float[] getNearestSpot(float x, float y, float dx, float dy) {
		float[] nearest = null;
		double best = 2;
		for (int i=0; i<plots.length; i++) {
			if (!plots[i].isOn()) continue;
			float[] xs = columns[plots[i].getXCol()].getData();
			float[] ys = columns[plots[i].getYCol()].getData();
			for (int p=0; p<Math.min(xs.length, ys.length); p++) {
				if (xs[p] == LGColumn.MISSING || ys[p] == LGColumn.MISSING) continue;
				double ex = (xs[p]-x)/dx, ey = (ys[p]-y)/dy;
				if (Math.abs(ex) <= 1 && Math.abs(ey) <= 1 && ex*ex+ey*ey < best) {
					best = ex*ex+ey*ey;
					nearest = new float[] {xs[p], ys[p]};
				}
			}
		}
		return nearest;
	}
	
	//the name of the y column of a plot that is on and holds the point (x, y)
	public String getNameOf(float x, float y) {
		for (int i=0; i<plots.length; i++) {
			if (!plots[i].isOn()) continue;
			float[] xs = columns[plots[i].getXCol()].getData();
			float[] ys = columns[plots[i].getYCol()].getData();
			for (int p=0; p<Math.min(xs.length, ys.length); p++) {
				if (xs[p] == x && ys[p] == y) return columns[plots[i].getYCol()].getName();
			}
		}
		return null;
	}

}
