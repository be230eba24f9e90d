/*
 * Each shape holds two data-space corner points and draws itself on a canvas. draw scales both
 * points into pixels with a fixed 10-pixel margin, sets the colour, then passes the pixel corners
 * to the subclass's drawShape.
 */
package PelteTo.datastructs;

import java.awt.Color;
import java.awt.Graphics;

abstract public class LGShape {
	
	protected float[] coords;
	protected Color colour;
	
	public void draw(Graphics g, int canwidth, int canheight, 
						float xmin, float xmax, float ymin, float ymax) {
		// Each value is scaled by its axis span; for example, xmin 0, xmax 100, canwidth 400 and
		// coords[0] 25 give 10 + 100 = 110.
		int x1 = 10 + Math.round(((coords[0] - xmin) / Math.abs(xmax-xmin)) * canwidth);
		int y1 = 10 + Math.round(((coords[1] - ymin) / Math.abs(ymax-ymin)) * canheight);
		int x2 = 10 + Math.round(((coords[2] - xmin) / Math.abs(xmax-xmin)) * canwidth);
		int y2 = 10 + Math.round(((coords[3] - ymin) / Math.abs(ymax-ymin)) * canheight);
		g.setColor(colour);
		drawShape(g, x1, y1, x2, y2);
	}
	
	public void setColour(Color c) {
		this.colour = c;
	}
	
	//to define what drawing function to use depending on the shape
	abstract protected void drawShape(Graphics g, int x1, int y1, int x2, int y2);

}
