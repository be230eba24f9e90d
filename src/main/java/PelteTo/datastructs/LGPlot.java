package PelteTo.datastructs;

import java.awt.BasicStroke;
import java.awt.Color;

/**
 * Settings for one plotted series: which columns give its x and y values and how it is drawn.
 */
public class LGPlot {
	
	private int xcol, ycol;             //the x and y values respectively, for plotting
	private BasicStroke linestyle;      //the selected linestyle
	private int symbolstyle;            //the selected symbol style
	private int symbolsize;             //the selected symbol size
	private Color colour;               //the selected colour of the plot
	private boolean hasCustomDrawing;   //whether this plot has unique drawing style
	private boolean on;                 //if true then this plot should be drawn
	
	/**
	 * A new plot starts switched on and not customized; colour, stroke, symbol style and symbol
	 * size stay null or 0 until set.
	 */
	public LGPlot(int xcol, int ycol) {
		this.xcol = xcol;
		this.ycol = ycol;
		hasCustomDrawing = false;
		on = true;
	}
	
	//checks whether this plot is on
	public boolean isOn() {
		return on;
	}
	
	//turns this plot on or off depending on input parameter
	public void switchOn(boolean on) {
		this.on = on;
	}
	
	//gets the column number of the x values of this plot
	public int getXCol() {
		return xcol;
	}
	
	//gets the column number of the y values of this plot
	public int getYCol() {
		return ycol;
	}
	
	//sets the column number of the x values for this plot
	public void setXCol(int n) {
		xcol = n;
	}
	
	//sets the column number of the y values for this plot
	public void setYCol(int n) {
		ycol = n;
	}
	
	//sets the plotting colour
	public void setColour(Color colour) {
		this.colour = colour;
	}
	
	//gets the selected plotting colour
	public Color getColour() {
		return colour;
	}
	
	//sets the linestyle for this plot
	public void setStroke(float[] dashparams, int width) {
		// Phase 0 starts the dash pattern at its first entry on every line.
		int phase = 0;
		int linecap = BasicStroke.CAP_BUTT;
		int linejoin = BasicStroke.JOIN_MITER;
		// 1 is the smallest miter limit BasicStroke accepts; lower values throw
		// IllegalArgumentException.
		float miterlimit = 1f;
		// A null dashparams gives a solid line; an empty or all-zero dash array, or a negative
		// width, makes BasicStroke throw IllegalArgumentException.
		linestyle = new BasicStroke(width, linecap, linejoin, miterlimit, dashparams, phase);
	}
	
	//gets the linestyle of this plot
	public BasicStroke getStroke() {
		return linestyle;
	}
	
	//sets the symbol style
	public void setSymbolStyle(int style) {
		symbolstyle = style;
	}
	
	//gets the symbol style
	public int getSymbolStyle() {
		return symbolstyle;
	}
	
	//sets the size of the data symbol
	public void setSymbolSize(int size) {
		symbolsize = size;
	}
	
	//gets the size of symbol
	public int getSymbolSize() {
		return symbolsize;
	}
	
	//checks whether this plot has custom drawing style
	public boolean drawingIsCustomized() {
		return hasCustomDrawing;
	}
	
	//sets this plot to custom drawing
	public void setCustomizedDrawing(boolean b) {
		hasCustomDrawing = b;
	}
	
}
