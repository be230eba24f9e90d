package PelteTo.datastructs;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;

/**
 * A text placed on the canvas at a pixel position, turned by a rotation in degrees.
 */
public class LGAnnotation {
	
	private Color colour;
	private Font font;
	private int x, y;      //canvas pixels where the text starts
	private int rotation;  //degrees, clockwise on screen
	private String text;
	
	public LGAnnotation(Color colour, Font font, int x, int y, int rotation, String text) {
		this.colour = colour;
		this.font = font;
		this.x = x;
		this.y = y;
		this.rotation = rotation;
		this.text = text;
	}
	
	public Color getColour() {
		return colour;
	}
	
	public Font getFont() {
		return font;
	}
	
	public int[] getPos() {
		return new int[] {x, y};
	}
	
	public int getRotation() {
		return rotation;
	}
	
	public String getText() {
		return text;
	}
	
	//draws the text turned about its starting point, as LGAnnotate's preview does
	public void draw(Graphics2D g) {
		double angle = rotation * Math.PI / 180.00;
		g.setColor(colour);
		g.setFont(font);
		g.rotate(angle, x, y);
		g.drawString(text, x, y);
		g.rotate(-angle, x, y);
	}

}
