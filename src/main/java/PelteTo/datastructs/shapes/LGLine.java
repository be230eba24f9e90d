/*
 * A straight segment between the two stored points, drawn once they have been scaled to canvas
 * pixels.
 */
package PelteTo.datastructs.shapes;

import PelteTo.datastructs.LGShape;

import java.awt.Graphics;

public class LGLine extends LGShape {
	
	public LGLine(float x1, float y1, float x2, float y2) {
		coords = new float[] {x1, y1, x2, y2};
	}
	
	@Override
	protected void drawShape(Graphics g, int x1, int y1, int x2, int y2) {
		g.drawLine(x1, y1, x2, y2);
	}

}
