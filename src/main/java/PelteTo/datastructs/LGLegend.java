package PelteTo.datastructs;

import PelteTo.utils.LGUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;

/**
 * The legend of a graph: one item per plot, drawn as a box with a sample of each plot's style and
 * the item's name. An item named "plotIsOff" stands for a plot that is switched off and is left out.
 */
public class LGLegend {
	
	private static final Font DEFAULT_FONT = new Font("SansSerif", Font.PLAIN, 12);
	// measures text without a Graphics, as the legend editor asks for the size before any paint
	private static final FontRenderContext FRC = new FontRenderContext(null, true, true);
	
	private String[] names;  //item i belongs to plot i
	private Font font;       //null until set
	private int[] position;  //top-left corner on the canvas, -1 until placed
	
	//n is the number of items that will be added
	public LGLegend(int n) {
		names = null;
		font = null;
		position = new int[] {-1, -1};
	}
	
	public void addLegendItem(String name) {
		names = (String[])LGUtils.mergeArrays(names, new String[] {name});
	}
	
	public int countItems() {
		return names == null ? 0 : names.length;
	}
	
	public String getItemName(int i) {
		return names[i];
	}
	
	public void setItemName(int i, String name) {
		names[i] = name;
	}
	
	public Font getFont() {
		return font;
	}
	
	public void setFont(Font font) {
		this.font = font;
	}
	
	public int[] getPosition() {
		return position;
	}
	
	public void setPosition(int x, int y) {
		position = new int[] {x, y};
	}
	
	//puts the legend at (x, y), moved back inside a w by h area where it would stick out
	public void setInitialPosition(int x, int y, int w, int h) {
		Dimension size = getSize();
		setPosition(Math.max(0, Math.min(x, w-size.width)), Math.max(0, Math.min(y, h-size.height)));
	}
	
	private Font usedFont() {
		return font != null ? font : DEFAULT_FONT;
	}
	
	private int rowHeight() {
		return (int)Math.ceil(usedFont().getLineMetrics("Ag", FRC).getHeight())+2;
	}
	
	//the size of the box: a 40 px sample and the widest name, a row per shown item
	public Dimension getSize() {
		int textwidth = 0;
		int rows = 0;
		for (int i=0; i<countItems(); i++) {
			if (!names[i].equals("plotIsOff")) {
				textwidth = Math.max(textwidth, (int)Math.ceil(usedFont().getStringBounds(names[i], FRC).getWidth()));
				rows++;
			}
		}
		return new Dimension(50+textwidth, 10+rows*rowHeight());
	}
	
	//draws the box with a sample in the style plot i is drawn in, followed by the item's name
	public void draw(Graphics2D g, boolean useCo, boolean useLi, boolean useSy) {
		Dimension size = getSize();
		int rh = rowHeight();
		int ascent = (int)usedFont().getLineMetrics("Ag", FRC).getAscent();
		g.setColor(Color.white);
		g.fillRect(position[0], position[1], size.width, size.height);
		g.setColor(Color.black);
		g.drawRect(position[0], position[1], size.width, size.height);
		g.setFont(usedFont());
		int top = position[1]+5;
		for (int i=0; i<countItems(); i++) {
			if (names[i].equals("plotIsOff")) continue;
			int y = top+rh/2;
			int style = LGGraph.setStyle(g, i, useCo, useLi);
			g.drawLine(position[0]+5, y, position[0]+35, y);
			if (useSy) {
				LGGraph.drawSymbol(g, style, position[0]+20, y);
			}
			g.setColor(Color.black);
			g.drawString(names[i], position[0]+40, top+ascent);
			top += rh;
		}
	}

}
