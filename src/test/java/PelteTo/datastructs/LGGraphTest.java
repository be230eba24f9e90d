/*
 * Exercises LGGraph, its legend and LGAnnotation by drawing into 220x220 white images and checking
 * single pixels or every pixel. flatLines builds a graph whose column 0 holds x = 0 and 10 and
 * whose column i+1 holds the constant i+1, with one plot per column against column 0. The axes
 * helper lets the graph pick both axis ranges. The draw helper renders a 200x200 plot area, which
 * the pixel checks take to begin 10 pixels in. Drawing styles are loaded once before the tests
 * because plot colours come from them.
 */
package PelteTo.datastructs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import PelteTo.utils.LGDrawingStylesUtils;
import PelteTo.widgets.LGAxis;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.BeforeClass;
import org.junit.Test;

public class LGGraphTest {
	
	@BeforeClass
	public static void styles() {
		LGDrawingStylesUtils.loadDrawingStyles();
	}
	
	// x from 0 to 10; plot i is the flat line y = i+1
	private static LGGraph flatLines(int n) {
		LGGraph g = new LGGraph("flat", n+1, n, 0);
		g.addColumn("x");
		g.addDataInColumn(0, 0);
		g.addDataInColumn(0, 10);
		for (int i=0; i<n; i++) {
			g.addColumn("y"+i);
			// Two equal values make each y column a flat line at i+1 across both x points.
			g.addDataInColumn(i+1, i+1);
			g.addDataInColumn(i+1, i+1);
			g.addPlot(0, i+1);
		}
		return g;
	}
	
	private static BufferedImage image() {
		BufferedImage img = new BufferedImage(220, 220, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 220, 220);
		return img;
	}
	
	private static BufferedImage draw(LGGraph g, LGAxis h, LGAxis v, boolean useCo) {
		BufferedImage img = image();
		// With useCo true each plot gets its style colour, and with false it is drawn in black, as
		// the first test checks.
		g.draw(img.createGraphics(), 200, 200, h, v, useCo, false, false);
		return img;
	}
	
	private static LGAxis[] axes(LGGraph g) {
		LGAxis[] a = {new LGAxis(false), new LGAxis(true)};
		g.setAxesRange(a[0], a[1]);
		return a;
	}
	
	@Test
	public void plotsTakeStyleColoursCountingRoundOrBlack() {
		LGGraph g = flatLines(9);
		LGAxis[] a = axes(g);
		// type 0: y from 0 to 9, plot i on row 10+(i+1)*200/9
		BufferedImage img = draw(g, a[0], a[1], true);
		// Plot 0 is red, plot 1 blue, and plot 8, the ninth, comes back to plot 0's red.
		assertEquals(Color.red.getRGB(), img.getRGB(100, 32));
		assertEquals(Color.blue.getRGB(), img.getRGB(100, 54));
		assertEquals(Color.red.getRGB(), img.getRGB(100, 210));
		assertEquals(Color.black.getRGB(), draw(g, a[0], a[1], false).getRGB(100, 54));
	}
	
	@Test
	public void drawingIsClippedToTheAxisRange() {
		LGGraph g = flatLines(1);
		LGAxis[] a = axes(g);
		a[0].setMin(2); a[0].setMax(4);
		a[1].setMin(1.1f); a[1].setMax(5.1f);
		// the line y = 1 lies below the zoomed range, on row 5 of the image
		BufferedImage img = draw(g, a[0], a[1], true);
		// Every pixel stays white, so the out-of-range line is not painted and nothing else is
		// drawn either.
		for (int x=0; x<220; x++) {
			for (int y=0; y<220; y++) {
				assertEquals(Color.white.getRGB(), img.getRGB(x, y));
			}
		}
	}
	
	@Test
	public void nearestSpotIsTheNearestOfPlotsThatAreOn() {
		LGGraph g = flatLines(2);
		// From (9.8, 1.7) the spot (10, 2) on y1 is 0.3 away in y and (10, 1) on y0 is 0.7 away,
		// so y1 wins; from (9.8, 1.4) the distances are 0.6 and 0.4, so y0 wins.
		assertArrayEquals(new float[] {10, 2}, g.getNearestSpot(9.8f, 1.7f, 0.5f, 1), 0);
		assertEquals("y1", g.getNameOf(10, 2));
		assertArrayEquals(new float[] {10, 1}, g.getNearestSpot(9.8f, 1.4f, 0.5f, 1), 0);
		g.switchPlot(1, false);
		assertArrayEquals(new float[] {10, 1}, g.getNearestSpot(9.8f, 1.7f, 0.5f, 1), 0);
		// (5, 1) lies on plot 0's line, yet data exist only at x = 0 and 10, so no spot falls
		// within 0.5 and the result is null.
		assertNull(g.getNearestSpot(5, 1, 0.5f, 0.5f));
	}
	
	@Test
	public void legendLeavesOutPlotsThatAreOffAndStaysInside() {
		LGGraph g = flatLines(2);
		LGLegend legend = g.getLegend();
		assertEquals("y0", legend.getItemName(0));
		// (-1, -1) is the position before setInitialPosition places the legend.
		assertArrayEquals(new int[] {-1, -1}, legend.getPosition());
		Dimension both = legend.getSize();
		g.switchPlot(1, false);
		// A switched-off plot keeps its item index, but its name becomes the marker plotIsOff.
		assertEquals("plotIsOff", legend.getItemName(1));
		assertTrue(legend.getSize().height < both.height);
		// Asked to start at x = 200 in a 220-wide area, the legend is pushed left so its right
		// edge meets 220.
		legend.setInitialPosition(200, 10, 220, 220);
		assertEquals(220-legend.getSize().width, legend.getPosition()[0]);
		BufferedImage img = image();
		legend.draw(img.createGraphics(), true, false, false);
		// one row: its sample line runs through the middle of the box
		assertEquals(Color.red.getRGB(), img.getRGB(legend.getPosition()[0]+20, legend.getPosition()[1]+5+(legend.getSize().height-10)/2));
		// Plot 1 is blue, so finding no blue pixel confirms the switched-off plot is left out of
		// the drawn legend.
		for (int x=0; x<220; x++) {
			for (int y=0; y<220; y++) {
				assertTrue(img.getRGB(x, y) != Color.blue.getRGB());
			}
		}
	}
	
	@Test
	public void deletingAnAnnotationKeepsTheOthersInOrder() {
		LGGraph g = flatLines(1);
		for (int i=0; i<3; i++) {
			g.addAnnotation(new LGAnnotation(Color.red, new Font("SansSerif", Font.PLAIN, 10), i, i, 0, "a"+i));
		}
		g.deleteAnnotation(1);
		assertEquals("a0", g.getAnnotations()[0].getText());
		assertEquals("a2", g.getAnnotations()[1].getText());
		g.deleteAnnotation(0);
		g.deleteAnnotation(0);
		// Once the last annotation is deleted the array becomes null, not empty.
		assertNull(g.getAnnotations());
	}
	
	@Test
	public void annotationTurnsAboutItsStartAndLeavesGraphicsUnturned() {
		BufferedImage img = image();
		Graphics2D g = img.createGraphics();
		new LGAnnotation(Color.blue, new Font("SansSerif", Font.BOLD, 16), 100, 50, 90, "WWWW").draw(g);
		// draw must undo the rotation it applied before returning.
		assertTrue(g.getTransform().isIdentity());
		// turned a quarter clockwise, the text runs down from (100, 50)
		boolean below = false;
		for (int x=0; x<220; x++) {
			for (int y=0; y<220; y++) {
				boolean blue = img.getRGB(x, y) == Color.blue.getRGB();
				assertTrue(!blue || (x >= 100 && y >= 50));
				// A blue pixel more than 40 rows below the start shows the text runs downward
				// rather than across.
				below |= blue && y > 90;
			}
		}
		assertTrue(below);
	}
}
