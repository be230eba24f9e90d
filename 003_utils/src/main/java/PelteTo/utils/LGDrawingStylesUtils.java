/*
 * Keeps one shared set of numbered plot styles in five parallel static arrays, where each style
 * has a colour, a dash pattern, a line width, a symbol code and a symbol size. loadDrawingStyles
 * fills these arrays from a binary preferences file under the CCP4I_TOP directory, or with eight
 * built-in styles when that file is absent, and setDrawingParameters can replace them directly.
 * Callers read a style by its number through the getters, or get a ready BasicStroke, and
 * drawSymbol paints the marker for a symbol code. saveDrawingStyles writes the arrays back in the
 * same layout that the loader reads.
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

public class LGDrawingStylesUtils {

	/**
	 * The position of a colour in this palette is the number stored in the preferences file and
	 * the number returned by getColourIndex.
	 */
	public static Color[] colours_available = {Color.red, Color.blue, Color.green, Color.black, Color.magenta, 
		Color.pink, Color.cyan, Color.orange};
	
	/**
	 * Each array gives alternating drawn and skipped lengths for a BasicStroke dash, so {1, 0}
	 * leaves no gaps and draws a solid line.
	 */
	public static float[][] available_strokes = { {1.0f, 0.0f}, {1.0f,3.0f}, {3.0f,3.0f}, {6.0f,3.0f}, {9.0f,3.0f}, 
		{6.0f,2.0f,1.0f,2.0f}, {6.0f,2.0f,1.0f,2.0f,1.0f,2.0f}, {9.0f,2.0f,3.0f,2.0f,1.0f,2.0f,3.0f,2.0f}  };
	
	/**
	 * These names line up by position with colours_available, so "green" gives index 2 and
	 * Color.green.
	 */
	private static String[] cols = { "red", "blue", "green", "black", "magenta", "pink", "cyan", "orange" };
	
	/**
	 * Style i is made of entry i of each of these five arrays, so they must all have the same
	 * length.
	 */
	private static Color[] colours;
	private static float[][] strokes;
	private static int[] linewidths;
	private static int[] symbols;
	private static int[] symbolsizes;
	
	/**
	 * The five arrays are stored as given, so the caller must keep them the same length and must
	 * fill them before any getter is used.
	 */
	public static void setDrawingParameters(Color[] colours, float[][] strokes, int[] linewidths, 
			int[] symbols, int[] symbolsizes) {
		LGDrawingStylesUtils.colours = colours;
		LGDrawingStylesUtils.strokes = strokes;
		LGDrawingStylesUtils.linewidths = linewidths;
		LGDrawingStylesUtils.symbols = symbols;
		LGDrawingStylesUtils.symbolsizes = symbolsizes;
	}
	
	public static int getNStyles() {
		return colours.length;
	}

	/**
	 * This finds the palette position of style i's colour, and returns -1 when that colour is not
	 * in the palette.
	 */
	public static int getColourIndex(int i) {
		int ret = -1;
		for ( int j = 0; j < colours_available.length; j++ ) {
			if ( colours[i].equals(colours_available[j]) ) {
				return j;
			}
		}
		return ret;
	}
	
	public static int getColourIndex(Color col) {
		int ret = -1;
		for ( int i = 0; i < colours_available.length; i++ ) {
			if ( col.equals(colours_available[i]) ) {
				return i;
			}
		}
		return ret;
	}
	
	/**
	 * Two patterns match only if they have the same length and every element is exactly equal, so
	 * {3, 3} gives 2 while {3, 3, 0} gives -1.
	 */
	public static int getStrokeIndex(int i) {
		int ret = -1;
		for ( int j = 0; j < available_strokes.length; j++ ) {
			boolean equal = true;
			if ( strokes[i].length == available_strokes[j].length ) {
				for ( int k = 0; k<strokes[i].length; k++ ) {
					if ( equal && (strokes[i][k] == available_strokes[j][k]) ) {
						
					} else {
						equal = false;
					}
				}
			} else {
				equal = false;
			}
			if ( equal ) {
				return j;
			}
		}
		return ret;
	}
	
	public static Color getColour(int i) {
		return colours[i];
	}
	
	public static float[] getStroke(int i) {
		return strokes[i];
	}
	
	public static int getStrokeWidth(int i) {
		return linewidths[i];
	}
	
	public static int getSymbol(int i) {
		return symbols[i];
	}
	
	public static int getSymbolSize(int i) {
		return symbolsizes[i];
	}
	
	/**
	 * Butt caps, miter joins, a miter limit of 1 and a dash phase of 0 are fixed, so only the
	 * width and the dash pattern differ between styles.
	 */
	public static BasicStroke getBasicStroke(int i) {
		return new BasicStroke(linewidths[i], BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f, strokes[i], 0f);
	}
	
	/**
	 * Matching is exact and case-sensitive, so "Red" or null gives null.
	 */
	public static Color getColour(String s) {
		Color ret = null;
		for ( int i = 0; i < cols.length; i++ ) {
			if ( cols[i].equals(s) ) {
				return colours_available[i];
			}
		}
		return ret;
	}
	
	/**
	 * The width is the full size of the symbol in pixels, and a symbol code outside 0 to 7 draws
	 * nothing.
	 */
	public static void drawSymbol(Graphics2D g2, int symbol, int x, int y, int width) {
		// With width 8, half is 4 and quart is round(3.0) = 3.
		int quart = (int)Math.round(0.375*width);
		int quart2 = (int)Math.round(0.25*width);
		int half = (int)Math.round(0.5*width);
		switch (symbol) {
		case 0:
			 g2.fillOval(x - half, y - half, width, width);
			break;
		case 1:
			g2.fillRect(x - half, y - half, width, width);
			break;
		// This draws a diamond whose four points lie half a width left, below, right and above the
		// centre.
		case 2: 
			g2.fillPolygon(new int[]{x - half, x, x + half, x}, 
					new int[]{y, y + half, y, y - half}, 
					4);
			break;
		case 3:
			// This draws a plus sign made of two filled bars, each 2 pixels thick.
			g2.fillRect(x - half, y -1, width, 2);
			g2.fillRect(x - 1, y - half, 2, width);
			break;
		// The two diagonals are each drawn twice, one pixel apart vertically, so the cross is
		// thicker than a single line.
		case 4: 
			g2.drawLine(x - quart, y - quart, x + quart, y + quart - 1);
			g2.drawLine(x + quart, y - quart, x - quart, y + quart - 1);
			g2.drawLine(x - quart, y - quart + 1, x + quart, y + quart);
			g2.drawLine(x + quart, y - quart + 1, x - quart, y + quart);
			break;
		case 5:
			g2.drawLine(x - half, y, x + half, y);
			g2.drawLine(x, y - half, x, y + half);
			g2.drawOval(x - half, y - half, width, width);
			break;
		case 6: 
			g2.drawLine(x - quart, y - quart, x + quart, y + quart - 1);
			g2.drawLine(x + quart, y - quart, x - quart, y + quart - 1);
			g2.drawLine(x - quart, y - quart + 1, x + quart, y + quart);
			g2.drawLine(x + quart, y - quart + 1, x - quart, y + quart);
			g2.drawOval(x - half, y - half, width, width);
			break;
		case 7:
			// This draws a triangle that points left, with its tip at x - half and its base at x +
			// half spanning y ± quart.
			g2.fillPolygon(new int[]{x - half, x + half, x + half}, 
					new int[]{y, y + quart, y - quart}, 
					3);
			break;
		}
	}
	
	/**
	 * The file is a big-endian stream that holds a style count, then for each style a palette
	 * index, a dash length, that many floats, a width, a symbol and a size.
	 */
	public static void loadDrawingStyles() {
		
		String opsys = ManagementFactory.getOperatingSystemMXBean().getName();
        String user = System.getenv("CCP4I_TOP");

        String filename;
        // The operating system name picks both the path separator and the folder and file name
        // under CCP4I_TOP.
        if (opsys.indexOf("Windows") != -1) {
            filename = user+"\\JLogView_\\JLogView_.prefs";
        } else {
        	filename = user+"/PelteTo/PelteTo.prefs";
        }
        
        File prefs_file = new File(filename);
        if ( prefs_file.exists() ) {
        
        	
			try (FileInputStream fin = new FileInputStream(prefs_file)) {
	     	    DataInputStream dist = new DataInputStream(fin);
	     	   // The arrays are replaced before the file is fully read, so a read error partway
	     	   // through leaves them partly filled until the catch sets the defaults.
	     	   int ncol = dist.readInt();
	     	   colours = new Color[ncol];
	     	   strokes = new float[ncol][];
	     	   linewidths = new int[ncol];
	     	   symbols = new int[ncol];
	     	   symbolsizes = new int[ncol];
	     	   for ( int i = 0; i < ncol; i++ ) {
	     		   // The stored number is used directly as a palette position, so it must lie
	     		   // between 0 and 7.
	     		   colours[i] = colours_available[dist.readInt()];
	     		   int nstroke = dist.readInt();
	     		   float[] temp = new float[nstroke];
	     		   for ( int j = 0; j < nstroke; j++ ) {
	     			   temp[j] = dist.readFloat();
	     		   }
	     		   strokes[i] = temp;
	     		   linewidths[i] = dist.readInt();
	     		   symbols[i] = dist.readInt();
	     		   symbolsizes[i] = dist.readInt();
	     	   }
	     	    dist.close();
	     	    
			} catch (IOException e) {
				System.out.println("problem with IO when reading preferences file");
				// A file that cannot be read whole gives the eight defaults below.
				setDrawingParameters(colours_available.clone(), available_strokes.clone(), new int[]{1, 1, 1, 1, 1, 1, 1, 1},
						new int[]{0, 1, 2, 3, 4, 5, 6, 7}, new int[]{8, 8, 8, 8, 8, 8, 8, 8});
			}	     	    
        } else {
        	// These defaults repeat the palette and dash patterns above in the same order, so with
        	// no file style i uses palette colour i and symbol i.
        	colours = new Color[]{Color.red, Color.blue, Color.green, Color.black, Color.magenta, Color.pink, Color.cyan, Color.orange};
        	strokes =	new float[][]{	{1.0f, 0.0f}, {1.0f,3.0f}, {3.0f,3.0f},
        								{6.0f,3.0f}, {9.0f,3.0f}, //longer dash dash
        								{6.0f,2.0f,1.0f,2.0f},  //dot dash
        								{6.0f,2.0f,1.0f,2.0f,1.0f,2.0f}, //double dotted
        								{9.0f,2.0f, 3.0f,2.0f, 1.0f,2.0f, 3.0f,2.0f}};
        	linewidths = new int[]{1, 1, 1, 1, 1, 1, 1, 1};
        	symbols = new int[]{0, 1, 2, 3, 4, 5, 6, 7};
        	symbolsizes = new int[]{8, 8, 8, 8, 8, 8, 8, 8};
        }
	}

	/**
	 * This writes the layout that loadDrawingStyles reads, and it needs the style arrays to be set
	 * before it is called.
	 */
	public static void saveDrawingStyles() {
	
		String opsys = ManagementFactory.getOperatingSystemMXBean().getName();
	    String user = System.getenv("CCP4I_TOP");
	
			String filename;
	        if (opsys.indexOf("Windows") != -1) {
	            filename = user+"\\JLogView_\\JLogView_.prefs";
	        } else {
	        	filename = user+"/PelteTo/PelteTo.prefs";
	        }
		
	    File log_file = new File(filename);
	    try (FileOutputStream fout = new FileOutputStream(log_file)) {
		     	 DataOutputStream dost = new DataOutputStream(fout);
		     	 
		     	 // The style count comes from the colours array, and the other four arrays are
		     	 // read at the same positions.
		     	 dost.writeInt(colours.length);
		     	 for ( int i = 0; i < colours.length; i++ ) {
		     		 for ( int j = 0; j < colours_available.length; j++ ) {
		     			 // The palette is matched by equals, so an equal colour made elsewhere
		     			 // is found too.
		     			 if ( colours_available[j].equals(colours[i]) ) {
		     				 dost.writeInt(j);
		     			 }
		     		 }
		     		 dost.writeInt(strokes[i].length);
		     		 for ( int j = 0; j < strokes[i].length; j++ ) {
		     			 dost.writeFloat(strokes[i][j]);
		     		 }
		     		 dost.writeInt(linewidths[i]);
		     		 dost.writeInt(symbols[i]);
		     		 dost.writeInt(symbolsizes[i]);
		     	 }
		     	 dost.close();
		     	 
  		} catch (IOException e) {
  			System.out.println("problem with IO when saving preferences file");
		}
	}
}
