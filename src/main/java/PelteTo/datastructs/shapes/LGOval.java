/*
 * An oval outline fitted inside the box spanned by the two stored points, with width x2-x1 and
 * height y2-y1.
 */
package PelteTo.datastructs.shapes;

import PelteTo.datastructs.LGShape;

import java.awt.Graphics;

public class LGOval extends LGShape {
	
	public LGOval(float x1, float y1, float x2, float y2) {
		coords = new float[] {x1, y1, x2, y2};
	}
	
	@Override
	protected void drawShape(Graphics g, int x1, int y1, int x2, int y2) {
		g.drawOval(x1, y1, x2-x1, y2-y1);
	}

}
