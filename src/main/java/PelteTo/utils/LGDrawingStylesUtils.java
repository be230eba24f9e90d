/*
 * Keeps the graph drawing styles in static arrays shared by the whole program, where style i is
 * the colour, dash pattern, line width, symbol type and symbol size at index i of each array.
 * loadDrawingStyles or setDrawingParameters must run before any getter, because the arrays start
 * null. loadDrawingStyles reads a binary prefs file, and saveDrawingStyles writes the same layout:
 * an int style count, then for each style an int palette index, an int dash length and that many
 * floats, then the line width, symbol and symbol size as ints.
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
import java.security.AccessControlException;

public class LGDrawingStylesUtils {
	/**
	 * Fixed palette whose positions are the colour indices stored in the prefs file and returned
	 * by getColourIndex.
	 */
	public static Color[] colours_available = { Color.red, Color.blue, Color.green,
		Color.black, Color.magenta, Color.pink, Color.cyan, Color.orange };
	public static float[][] available_strokes = { {1, 0}, {1, 3}, {3, 3}, {6, 3}, {9, 3},
		{6, 2, 1, 2}, {6, 2, 1, 2, 1, 2}, {9, 2, 3, 2, 1, 2, 3, 2} };

	/**
	 * Names that match colours_available position for position, so getColour(String) can map a
	 * name to its palette colour.
	 */
	private static String[] cols = { "red",
                                     "blue",
                                     "green",
                                     "black",
                                     "magenta",
                                     "pink",
                                     "cyan",
                                     "orange" };
	/**
	 * Current styles; the five arrays are expected to have the same length, which getNStyles takes
	 * from colours.
	 */
	private static Color[] colours;
    private static float[][] strokes;
    private static int[] linewidths;
    private static int[] symbols;
    private static int[] symbolsizes;

	/**
	 * Installs the given arrays as the current styles by reference, so later changes the caller
	 * makes to them show up here.
	 */
	public static void setDrawingParameters( Color[] colours_, float[][] strokes_, int[] linewidths_,
    int[] symbols_, int[] symbolsizes_) {
		colours = colours_;
		strokes = strokes_;
		linewidths = linewidths_;
		symbols = symbols_;
		symbolsizes = symbolsizes_;
	}

	public static int getNStyles() {
		return colours.length;
	}

	/**
	 * Scans the whole palette for the colour of style colour_index, keeping the last match, or -1
	 * if that colour is not in the palette; a style drawn in Color.cyan gives 6.
	 */
	public static int getColourIndex(int colour_index) {
		int ret = -1;
		for(int i=0;i<colours_available.length;i++) {
			if( colours[colour_index].equals(colours_available[i]) ) {
				ret = i;
			}
		}
		return ret;
	}

	public static int getColourIndex(Color colour) {
		int ret = -1;
		for(int i=0;i<colours_available.length;i++) {
			if( colour.equals(colours_available[i]) ) {
				ret = i;
			}
		}
		return ret;
	}

	/**
	 * A dash pattern matches only when its length is the same and every element is exactly equal,
	 * so {6, 3} gives 3 and {6, 4} gives -1.
	 */
	public static int getStrokeIndex(int stroke_index) {
		int ret = -1;
		for(int i=0;i<available_strokes.length;i++) {
			boolean match = true;
			if( strokes[stroke_index].length==available_strokes[i].length ) {
				for(int j=0;j<strokes[stroke_index].length;j++) {
					match = (match &&
                             (strokes[stroke_index][j]==available_strokes[i][j]));
				}
			} else {
				match = false;
			}
			if(match) ret = i;
		}
		return ret;
	}

	// get the colour for graph i
	public static Color getColour( int i ) {
		return colours[i];
	}
	// get the stroke for graph i
    public static float[] getStroke( int i ) {
		return strokes[i];
	}
    public static int getStrokeWidth( int i ) {
		return linewidths[i];
	}
	public static int getSymbol( int i ) {
		return symbols[i];
	}
    public static int getSymbolSize( int i ) {
		return symbolsizes[i];
	}
    /**
     * Builds a Java2D stroke with the style's line width, butt caps, miter joins, miter limit 1,
     * and the style's dash array starting at phase 0.
     */
    public static BasicStroke getBasicStroke(int i) {
		return new BasicStroke(linewidths[i], BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, strokes[i], 0);
	}
	/**
	 * The name lookup is case-sensitive: "green" gives Color.green, while "Green" or an unknown
	 * name gives null.
	 */
	public static Color getColour(String colour) {
		for(int i=0;i<cols.length;i++) {
			if( cols[i].equals(colour) ) {
				return colours_available[i];
			}
		}
		return null;
	}

	// draw symbol type i centred on (cx, cy)
	public static void drawSymbol(Graphics2D g, int i, int cx, int cy, int size) {
		// For size 8, r2 is 4 (half the size) and rx2 is 3, the half-width used by the diagonal
		// crosses and the triangle.
		int rx2 = (int) Math.round(size * 0.375);
		int r2 = (int) Math.round(size * 0.5);
		// Symbol numbers outside 0 to 7 match no case and draw nothing.
		switch(i) {
			case 0: g.fillOval(cx - r2, cy - r2, size, size);
		            break;
		    case 1: g.fillRect(cx - r2, cy - r2, size, size);
		            break;
		    case 2: int[] xp = { cx-r2, cx, cx+r2, cx };
		            int[] yp = { cy, cy+r2, cy, cy-r2 };
		            g.fillPolygon(xp, yp, 4);
		            break;
		    case 3: g.fillRect(cx - r2, cy - 1, size, 2);
		            g.fillRect(cx - 1, cy - r2, 2, size);
		            break;
		    // An X drawn as two diagonals, each paired with a copy shifted by one pixel, so that
		    // each stroke is two pixels thick.
		    case 4: g.drawLine(cx - rx2, cy - rx2, cx + rx2, cy + rx2 - 1);
		            g.drawLine(cx + rx2, cy - rx2, cx - rx2, cy + rx2 - 1);
		            g.drawLine(cx - rx2, cy - rx2 + 1, cx + rx2, cy + rx2);
		            g.drawLine(cx + rx2, cy - rx2 + 1, cx - rx2, cy + rx2);
		            break;
		    case 5: g.drawLine(cx - r2, cy, cx + r2, cy);
		            g.drawLine(cx, cy - r2, cx, cy + r2);
		            g.drawOval(cx - r2, cy - r2, size, size);
		            break;
		    case 6: g.drawLine(cx - rx2, cy - rx2, cx + rx2, cy + rx2 - 1);
		            g.drawLine(cx + rx2, cy - rx2, cx - rx2, cy + rx2 - 1);
		            g.drawLine(cx - rx2, cy - rx2 + 1, cx + rx2, cy + rx2);
		            g.drawLine(cx + rx2, cy - rx2 + 1, cx - rx2, cy + rx2);
		            g.drawOval(cx - r2, cy - r2, size, size);
		            break;
		    // Triangle with its point at cx-r2 and a vertical base at cx+r2 running from cy-rx2 to
		    // cy+rx2.
		    case 7: int[] xp2 = { cx-r2, cx+r2, cx+r2 };
		            int[] yp2 = { cy, cy+rx2, cy-rx2 };
		            g.fillPolygon(xp2, yp2, 3);
		            break;
		}
	}
	/**
	 * Reads styles from the prefs file under CCP4I_TOP; if the environment cannot be read or the
	 * file does not exist or cannot be read whole, eight built-in styles are used, one per palette
	 * colour.
	 */
	public static void loadDrawingStyles() {
		// The operating-system name picks the path: a name containing Windows selects a backslash
		// path in a different subdirectory.
		String OSName = ManagementFactory.getOperatingSystemMXBean().getName();
		String path;
		boolean noAccess = false;
		String ccp4_top = "";
		// If reading the environment fails with AccessControlException, no file is tried and the
		// built-in styles are used.
		try {
			ccp4_top = System.getenv("CCP4I_TOP");
		} catch(AccessControlException e) {
			noAccess = true;
		}
		if(OSName.indexOf("Windows")!=-1) {
			path = ccp4_top+"\\JLogView_\\JLogView_.prefs";
		} else {
			path = ccp4_top+"/PelteTo/PelteTo.prefs";
		}
		File file = new File(path);
		if(!noAccess) {
			if(file.exists()) {
				try (FileInputStream inputStream = new FileInputStream(file)) {
	    			DataInputStream dis = new DataInputStream(inputStream);    			
	    			// The arrays are replaced before the styles are read, so a read that ends
	    			// early leaves them partly filled until the IOException handler installs the
	    			// built-in set.
	    			int nstyles = dis.readInt();
    				colours = new Color[nstyles];
    				strokes = new float[nstyles][];
    				linewidths = new int[nstyles];
    				symbols = new int[nstyles];
    				symbolsizes = new int[nstyles];
	    			for(int i=0;i<nstyles;i++) {  
	    				// Colours are stored as palette positions, not RGB values, so only palette
	    				// colours can be saved and loaded.
	    				colours[i] = colours_available[dis.readInt()];
	    				int slength = dis.readInt();
	    				float[] stroketmp = new float[slength];
	    				for(int j=0;j<slength;j++) stroketmp[j] = dis.readFloat();
	    				strokes[i] = stroketmp;
	    				linewidths[i] = dis.readInt();
	    				symbols[i] = dis.readInt();
	    				symbolsizes[i] = dis.readInt();
	    			}
	    			dis.close();
				} catch(IOException e) {
					System.out.println("problem with IO when reading preferences file");
					// a file that cannot be read whole gives the eight built-in styles
					setDrawingParameters(colours_available.clone(), available_strokes.clone(), new int[] {1, 1, 1, 1, 1, 1, 1, 1},
						new int[] {0, 1, 2, 3, 4, 5, 6, 7}, new int[] {8, 8, 8, 8, 8, 8, 8, 8});
				}
			} else {
				// With no file, the eight built-in styles are used: style i takes palette colour
				// i, dash pattern i and symbol i, with line width 1 and symbol size 8.
				colours = new Color[] {Color.red,
					    					 Color.blue,
					    					 Color.green,
					    					 Color.black,
					    					 Color.magenta,
					    					 Color.pink,
					    					 Color.cyan,
					    					 Color.orange};
					    // The patterns are written as ints and widened to float one element at a
					    // time, so these rows are new arrays, unlike the IOException path, whose
					    // shallow clone shares rows with available_strokes.
					    int[][] strokestmp = {{1, 0},
					    					  {1, 3},
					    					  {3, 3},
					    					  {6, 3},
					    					  {9, 3},
					    					  {6, 2, 1, 2},
					    					  {6, 2, 1, 2, 1, 2},
					    					  {9, 2, 3, 2, 1, 2, 3, 2}};
					    strokes = new float[8][];
					    for(int i=0; i<8; i++) {
					    	strokes[i] = new float[strokestmp[i].length];
					    	for(int j=0; j<strokestmp[i].length; j++) {
					    		strokes[i][j] = strokestmp[i][j];
					    	}
					    }
					    linewidths = new int[] {1, 1, 1, 1, 1, 1, 1, 1};
					    symbols = new int[] {0, 1, 2, 3, 4, 5, 6, 7};
					    symbolsizes = new int[] {8, 8, 8, 8, 8, 8, 8, 8};
			}
		} else {
			// These are the same built-in styles as for a missing file, used when the environment
			// could not be read.
			colours = new Color[] {Color.red,
    					 Color.blue,
    					 Color.green,
    					 Color.black,
    					 Color.magenta,
    					 Color.pink,
    					 Color.cyan,
    					 Color.orange};
			    int[][] strokestmp = {{1, 0},
			    					  {1, 3},
			    					  {3, 3},
			    					  {6, 3},
			    					  {9, 3},
			    					  {6, 2, 1, 2},
			    					  {6, 2, 1, 2, 1, 2},
			    					  {9, 2, 3, 2, 1, 2, 3, 2}};
			    strokes = new float[8][];
			    for(int i=0; i<8; i++) {
			    	strokes[i] = new float[strokestmp[i].length];
			    	for(int j=0; j<strokestmp[i].length; j++) {
			    		strokes[i][j] = strokestmp[i][j];
			    	}
			    }
			    linewidths = new int[] {1, 1, 1, 1, 1, 1, 1, 1};
			    symbols = new int[] {0, 1, 2, 3, 4, 5, 6, 7};
			    symbolsizes = new int[] {8, 8, 8, 8, 8, 8, 8, 8};
		}
	}
	/**
	 * Writes the current styles to the path loadDrawingStyles reads; an IOException is only
	 * reported on standard output.
	 */
	public static void saveDrawingStyles() {
		String OSName = ManagementFactory.getOperatingSystemMXBean().getName();
		String path;
		String ccp4_top = System.getenv("CCP4I_TOP");
		if( OSName.indexOf("Windows")!=-1 ) {
			path = ccp4_top+"\\JLogView_\\JLogView_.prefs";
		} else {
			path = ccp4_top+"/PelteTo/PelteTo.prefs";
		}
		File file = new File(path);
		try (FileOutputStream outputStream = new FileOutputStream(file)) {
			DataOutputStream dos = new DataOutputStream(outputStream);
	    	dos.writeInt(colours.length);

	    	for(int i=0;i<colours.length;i++) {
	    		for(int j=0;j<colours_available.length;j++) {
	    			// Matching is by value against the palette colours.
	    			if(colours_available[j].equals(colours[i])) dos.writeInt(j);
	    		}
	    		// The dash length is written first so the reader knows how many floats follow.
	    		dos.writeInt(strokes[i].length);
	    		for(int j=0;j<strokes[i].length;j++) {
	    			dos.writeFloat(strokes[i][j]);
	    		}
	    		dos.writeInt(linewidths[i]);
	    		dos.writeInt(symbols[i]);
	    		dos.writeInt(symbolsizes[i]);
			}
	    	dos.close();
		} catch(IOException e) {
			System.out.println("problem with IO when saving preferences file");
		}
	}
}
