/*
 * Keeps a shared set of drawing styles in parallel static arrays, each indexed by style number:
 * colour, dash pattern, line width, symbol shape and symbol size. The arrays start null, so
 * loadDrawingStyles or setDrawingParameters must run before any getter. loadDrawingStyles reads
 * the styles from a binary preferences file, and saveDrawingStyles writes them back in the same
 * order: a style count, then for each style a colour index, a dash length, the dash floats, the
 * width, the symbol and the size. drawSymbol paints one point marker for a symbol number.
 */
package PelteTo.utils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.management.OperatingSystemMXBean;
import java.security.AccessControlException;

public class LGDrawingStylesUtils {

	/**
	 * A colour's position here is the colour index stored in the preferences file. cols names the
	 * colours in the same order, so getColour("green") gives position 2, which is Color.green.
	 */
	public static Color [] colours_available = {Color.red, Color.blue, Color.green, Color.black, Color.magenta, Color.pink, Color.cyan, Color.orange};
	/**
	 * Each entry is a BasicStroke dash pattern of alternating drawn and blank lengths. {1f, 0f}
	 * has no gap, so it draws a solid line.
	 */
	public static float[][] available_strokes = {{1f, 0f}, {1f, 3f}, {3f, 3f}, {6f, 3f}, {9f, 3f}, {6f, 2f, 1f, 2f}, {6f, 2f, 1f, 2f, 1f, 2f},
		{9f, 2f, 3f, 2f, 1f, 2f, 3f, 2f}};

	// Current colours, strokes, line widths and symbols/symbol sizes
	private static Color[] colours;
	
	/**
	 * All five style arrays share one index. getNStyles counts only colours, so the other four
	 * arrays must be at least as long.
	 */
	private static float[][] strokes;
	
	private static int[] linewidths;
	
	private static int[] symbols;
	
	private static int[] symbolsizes;
	
	private static String[] cols = {"red", "blue", "green", "black", "magenta", "pink", "cyan", "orange"};
	
	
	/**
	 * Stores the caller's array references, so later changes the caller makes to those arrays show
	 * through in every getter.
	 */
	public static void setDrawingParameters(Color[] col, float[][] str, int[] lw, int[] sym, int[] syms) {
		colours = col;
		strokes = str;
		linewidths = lw;
		symbols = sym;
		symbolsizes = syms;
	}
	
	public static int getNStyles() {
		return colours.length;
	}
	
	/**
	 * Returns the position of style i's colour in colours_available, or -1 if the colour is not
	 * there. Matching uses equals, so any Color with the same value counts.
	 */
	public static int getColourIndex(int i) {
		int ind = -1;
		
		for (int j=0; j<colours_available.length; j++) {
			if (colours[i].equals(colours_available[j])) {
				ind = j;
				break;
			}
		}
		
		return ind;
	}
	
	public static int getColourIndex(Color col) {
		int ind = -1;
		
		for (int i=0; i<colours_available.length; i++) {
			if (col.equals(colours_available[i])) {
				ind = i;
				break;
			}
		}
		
		return ind;
	}
	
	
	/**
	 * Compares the lengths first, then each element with ==. For example, {6f, 2f, 1f, 2f} matches
	 * position 5, while a pattern that differs in length or in any value gives -1.
	 */
	public static int getStrokeIndex(int ind) {		
		int strInd = -1;
		boolean found;

		for (int j=0; j<available_strokes.length; j++) {

			found = true;
			if (strokes[ind].length == available_strokes[j].length) {
				for (int i=0; i<strokes[ind].length; i++) {
					found = found && (strokes[ind][i] == available_strokes[j][i]);
				}
			} else {
				found = false;
			}

			if (found) {
				strInd = j;
				break;
			}				
		}		
		return strInd;	
	}
	
	
	public static Color getColour(int ind) {
		return colours[ind];
	}
	
	public static float[] getStroke(int ind) {
		return strokes[ind];
	}
	
	public static int getStrokeWidth(int ind) {
		return linewidths[ind];
	}
	
	public static int getSymbol(int ind) {
		return symbols[ind];
	}
	
	public static int getSymbolSize(int ind) {
		return symbolsizes[ind];
	}
	
	// Make Stroke class from float[]
	public static BasicStroke getBasicStroke(int ind) {		
		// Uses the style's line width with butt caps, miter joins, a miter limit of 1 and a dash
		// phase of 0.
		return new BasicStroke(linewidths[ind], BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f, strokes[ind], 0f);
	}
	
	/**
	 * The match is case-sensitive, and an unknown name returns null.
	 */
	public static Color getColour(String str) {
		Color col = null;

		for (int i=0; i<cols.length; i++) {
			if (cols[i].equals(str)) {
				col = colours_available[i];
				break;
			}
		}

		return col;
	}
	

	// This method creates a drawing for the different symbols for data points
	public static void drawSymbol(Graphics2D g2, int shape, int x, int y, int size) {		
		// The offsets scale with size. For size 8, s1 is 3 (three eighths) and s3 is 4 (half), so
		// the filled circle spans x-4 to x+4.
		int s1 = (int) Math.round(size*0.375);
		int s2 = (int) Math.round(size*0.25);
		int s3 = (int) Math.round(size*0.5);

		// Shape numbers outside 0 to 7 draw nothing.
		switch (shape) {
		case 0: // circle
			g2.fillOval(x-s3, y-s3, size, size);
			break;			
		case 1: // square
			g2.fillRect(x-s3, y-s3, size, size);							
			break;
		case 2: // diamond
			g2.fillPolygon(new int[] {x-s3, x, x+s3, x}, new int[] {y, y+s3, y, y-s3}, 4);
			break;
		case 3: // cross
			// The two bars are 2 pixels thick and span the full size.
			g2.fillRect(x-s3, y-1, size, 2);							
			g2.fillRect(x-1, y-s3, 2, size);
			break;	
		case 4: // x
			// Each diagonal is drawn twice, one pixel apart, so it looks two pixels thick. With s1
			// = 3 the lines run from (x-3, y-3) to (x+3, y+2) and from (x-3, y-2) to (x+3, y+3).
			g2.drawLine(x-s1, y-s1, x+s1, y+s1-1);							
			g2.drawLine(x+s1, y-s1, x-s1, y+s1-1);
			g2.drawLine(x-s1, y-s1+1, x+s1, y+s1);							
			g2.drawLine(x+s1, y-s1+1, x-s1, y+s1);
			break;		
		case 5: // circled cross
			g2.drawLine(x-s3, y, x+s3, y);							
			g2.drawLine(x, y-s3, x, y+s3);

			g2.drawOval(x-s3, y-s3, size, size);
			break;
		case 6: // circled x
			g2.drawLine(x-s1, y-s1, x+s1, y+s1-1);							
			g2.drawLine(x+s1, y-s1, x-s1, y+s1-1);
			g2.drawLine(x-s1, y-s1+1, x+s1, y+s1);							
			g2.drawLine(x+s1, y-s1+1, x-s1, y+s1);

			g2.drawOval(x-s3, y-s3, size, size);
			break;
		case 7: // triangle
			// The apex points left at (x-s3, y) and the base is vertical on the right. For size 8
			// the base runs from (x+4, y-3) to (x+4, y+3).
			g2.fillPolygon(new int[] {x-s3, x+s3, x+s3}, new int[] {y, y+s1, y-s1}, 3);
			break;
		}
	}
	
	
	public static void loadDrawingStyles() {		
		
		// Get OS name to determine the correct path to settings file
		OperatingSystemMXBean ob = ManagementFactory.getOperatingSystemMXBean();
		String osname = ob.getName();

		// Get environment string to find path to PelteTo directory		
		String loc="";
		boolean exceptions = false;

		
		try {
			// If reading the environment is refused, the flag makes the code skip the file and use
			// the defaults. An unset variable returns null, and string concatenation then starts
			// the path with "null".
			loc = System.getenv("CCP4I_TOP");
		} catch (AccessControlException s) {
			exceptions=true;
		}
		
		String file = "";
		
		// Set the correct path to settings file
		if (osname.indexOf("Windows") != -1) {
			// The directory and file name depend on whether the OS name contains "Windows".
			file = loc+"\\JLogView_\\JLogView_.prefs";
		} else {
			file = loc+"/PelteTo/PelteTo.prefs";
		}

		File dpfile = new File(file);

		if (dpfile.exists() && !exceptions) {

			try (FileInputStream fis = new FileInputStream(dpfile)) {
				DataInputStream dis = new DataInputStream(fis);

				// The count read here sizes every array. If the file ends early, DataInputStream
				// throws EOFException, an IOException, and the catch replaces the partly filled
				// arrays.
				int nstyles = dis.readInt();

				colours = new Color[nstyles];
				strokes = new float[nstyles][];				

				linewidths = new int[nstyles];
				symbols = new int[nstyles];
				symbolsizes = new int[nstyles];

				for (int i=0; i<nstyles; i++) {
					// The stored value is used as a position in colours_available, so it must be
					// between 0 and 7.
					colours[i] = colours_available[dis.readInt()];

					int strlength = dis.readInt();
					float[] stroke = new float[strlength];

					for (int j=0; j<strlength; j++) {
						stroke[j] = dis.readFloat();
					}
					strokes[i] = stroke;

					linewidths[i] = dis.readInt();
					symbols[i] = dis.readInt();
					symbolsizes[i] = dis.readInt();
				}

				dis.close();				
			} catch (IOException s) {
				System.out.println("problem with IO when reading preferences file");
				// A file that cannot be read whole gives the eight defaults below.
				setDrawingParameters(colours_available.clone(), available_strokes.clone(), new int[] {1, 1, 1, 1, 1, 1, 1, 1},
						new int[] {0, 1, 2, 3, 4, 5, 6, 7}, new int[] {8, 8, 8, 8, 8, 8, 8, 8});
			}			
		} else {
			// The defaults are fresh arrays, one style per available colour. Style i gets symbol
			// i, width 1 and size 8.
			colours = new Color[] {Color.red, Color.blue, Color.green, Color.black, Color.magenta, Color.pink, Color.cyan, Color.orange};
			strokes = new float[][]{{1f, 0f}, {1f, 3f}, {3f, 3f}, {6f, 3f}, {9f, 3f}, {6f, 2f, 1f, 2f},	{6f, 2f, 1f, 2f, 1f, 2f},
					{9f, 2f, 3f, 2f, 1f, 2f, 3f, 2f}};
			linewidths = new int[] {1, 1, 1, 1, 1, 1, 1, 1};
			symbols = new int[] {0, 1, 2, 3, 4, 5, 6, 7};
			symbolsizes = new int[] {8, 8, 8, 8, 8, 8, 8, 8};
		}		
	}

	
	public static void saveDrawingStyles() {
		// Get OS name to determine the correct path to settings file
				OperatingSystemMXBean ob = ManagementFactory.getOperatingSystemMXBean();
				String osname = ob.getName();

				// Get environment string to find path to PelteTo directory		
				String loc = System.getenv("CCP4I_TOP");
				String file = "";
				
				// Set the correct path to settings file
				if (osname.indexOf("Windows") != -1) {
					file = loc+"\\JLogView_\\JLogView_.prefs";
				} else {
					file = loc+"/PelteTo/PelteTo.prefs";
				}

				File dpfile = new File(file);

				// FileOutputStream creates the file or truncates an existing one before the styles
				// are written.
				try (FileOutputStream fos = new FileOutputStream(dpfile)) {
					DataOutputStream dos = new DataOutputStream(fos);

					dos.writeInt(colours.length);

					for (int i=0; i<colours.length; i++){					
						for (int j=0; j<colours_available.length; j++) {
							// Colours are matched by equals, and the matching position in
							// colours_available is written as the colour index that
							// loadDrawingStyles reads back.
							if (colours_available[j].equals(colours[i])) {
								dos.writeInt(j);
							}
						}					

						// The dash length is written before its floats so that loadDrawingStyles
						// knows how many floats to read.
						dos.writeInt(strokes[i].length);					

						for (int j=0; j<strokes[i].length; j++){					
							dos.writeFloat(strokes[i][j]);
						}

						dos.writeInt(linewidths[i]);
						dos.writeInt(symbols[i]);
						dos.writeInt(symbolsizes[i]);
					}

					dos.close();
				} catch (IOException s) {
					System.out.println("problem with IO when saving preferences file");
				}
	}
	
}
