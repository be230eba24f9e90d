package PelteTo.utils;

import PelteTo.datastructs.LGColumn;
import PelteTo.datastructs.LGGraph;
import PelteTo.datastructs.LGShape;
import PelteTo.datastructs.LGTable;
import PelteTo.datastructs.shapes.LGBox;
import PelteTo.datastructs.shapes.LGLine;
import PelteTo.datastructs.shapes.LGOval;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.StringTokenizer;

/**
 * This class contains utilities to read files containing graphs and tables
 * 
 */
public class LGUtils {

	/**
	 * This function merges two arrays of Object types.
	 * Any array can be passed, this function will create a new array with a size big enough 
	 * to contain the data in both passes arrays.
	 * If one of the arrays is null, it will return a copy of the other one...
	 * @param a1 The first array
	 * @param a2 The second array
	 * @return The new (bigger) array, containing the objects in the two input arrays
	 */
	public static Object mergeArrays(Object a1, Object a2) {
		Object na = null;
		if(a1 != null) {
			if(a2 != null) {
				// The result takes a1's component type, so a2's elements must be assignable to it
				// or arraycopy throws ArrayStoreException.
				na = Array.newInstance(a1.getClass().getComponentType(), Array.getLength(a1)+Array.getLength(a2));
				System.arraycopy(a1, 0, na, 0, Array.getLength(a1));
				System.arraycopy(a2, 0, na, Array.getLength(a1), Array.getLength(a2));
			}
			else {
				na = Array.newInstance(a1.getClass().getComponentType(), Array.getLength(a1));
				System.arraycopy(a1, 0, na, 0, Array.getLength(a1));
			}
		}
		else if(a2 != null) {
			na = Array.newInstance(a2.getClass().getComponentType(), Array.getLength(a2));
			System.arraycopy(a2, 0, na, 0, Array.getLength(a2));
		}

		// The result is null only when both inputs are null. A single non-null input is copied
		// into a new array of its own type.
		return na;
	}
	
	/**
	 * Reads a log file, and extracts any tables defined there
	 * @param file the log file
	 * @return the tables extracted from the log file
	 */
	public static LGTable[] readLogFile(File file) {
		FileReader fr = null;
		BufferedReader br = null;
		try {
			fr = new FileReader(file);
			br = new BufferedReader(fr);
		}
		catch(FileNotFoundException e) {
			System.out.println("There was a problem reading "+file.getPath());
			return null;

		}
		String ln = ""; // the line from the log file
		String[] userInput = null;
		boolean inTable = false;
		int nOfDollars = 0;
		try {
			ln = br.readLine();

		}
		catch(IOException e) {
			System.out.println("Something went wrong when reading from BufferedReader");
			closeReader(br);
			return null;
		}

		while(ln != null) { // iterate as long as fr is not finished
			if(ln.contains("$TABLE")) {
				inTable = true;
			}
			if(inTable) {
				if(ln.contains("$$")) {
					if(ln.indexOf("$$") != ln.lastIndexOf("$$")) {
						// Searches for a third "$$" after the first one. "$$ a $$ b $$" counts 3,
						// "$$ a $$" counts 2, and a lone "$$" counts 1.
						if(ln.indexOf("$$", ln.indexOf("$$")+2) != ln.lastIndexOf("$$")) {
							nOfDollars+=3; // there are multiple dollar signs on the line
						}
						else {
							nOfDollars+=2;
						}
					}
					else {
						nOfDollars+=1;
					}
				}
				// A table ends only when the running count equals exactly 4. The closing line is
				// still appended below, because the merge happens after this reset.
				if(nOfDollars == 4) {
					inTable = false;
					nOfDollars = 0;
				}

				// Blank lines are dropped, so extractAll never sees them, and every collected line
				// is trimmed.
				if(!ln.trim().equals("")) {
					// Each merge copies all collected lines into a new array.
					userInput = (String[])LGUtils.mergeArrays(userInput, new String[] {ln.trim()});
				}
			}

			try {
				ln = br.readLine();
			}
			catch(IOException e) {
				System.out.println("Something went wrong when reading from BufferedReader");
			}
		}
		closeReader(br);
		// When no table lines are found, the result is null rather than an empty array.
		if(userInput == null) return null;
		return LGUtils.extractAll(userInput);
	}

	/**
	 * This function goes through the input file, and extracts all tables, graphs and data from them
	 * @param userInput An array containing all lines of the input 
	 * @return the input tables in an array
	 */
	public static LGTable[] extractAll(String[] userInput) {

		LGTable[] usedTables = null;
		int tableIndex = -1;
		int currColumn = -1;
		int collectedDollars = 0;
		LGGraph[] usedGraphs = null;
		String[] headers = null;
		boolean headersExtracted = false;
		boolean dataExtracted = false;
		String line;

		for(int i = 0; i<userInput.length; i++) {
			boolean startOfTable = false;
			if(userInput[i].contains("$TABLE")) {
				String tableName = LGUtils.extractName(userInput, i);
				usedTables = (LGTable[])LGUtils.mergeArrays(usedTables, new LGTable[] {new LGTable(tableName)});
				tableIndex++;
			}
			if(userInput[i].contains("$GRAPH") || userInput[i].contains("$SCATTER")) {

				int j = i;
				usedGraphs = null;
				headers = null;
				int k;
				line = null;
				boolean graphInfoExtracted = false;
				while(!graphInfoExtracted) {
					line = userInput[j];
					if(line.indexOf(":") != -1) {
						// A descriptor line with a colon but none of these markers continues on
						// the next line, which is joined to it before parsing.
						if(line.indexOf("N:") == -1 && line.indexOf("A:") == -1 && 
								line.indexOf("|") == -1 && line.indexOf("x") == -1) {
							line=line.concat(userInput[j+1]);
							j++;
						}
					}

					// Each pass consumes one graph descriptor from line, so one line can define
					// several graphs. All of them share the header and graph arrays reset above.
					while(line.indexOf(":") != -1) {
						String graphName = LGUtils.extractName(new String[] {line},0);
						int type = -1;
						StringTokenizer plottedCol = null;
						LGGraph thisGraph = null;
						String desCols = null;

						// this pass's descriptor runs to its third colon, as in "$GRAPHS: name :A:"
						String des = line.substring(0, line.indexOf(":", line.indexOf(":", line.indexOf(":")+1)+1)+1);
						if(des.indexOf("N:") == -1 && des.indexOf("A:") == -1 && des.indexOf("NOUGHT:") == -1 && des.indexOf("AUTO:") == -1) {
							// graph descriptor is inline with axis descriptors
							type = 2;
							int start	 	= line.indexOf(":", line.indexOf(":")+1)+1;
							int end 		= line.indexOf(":",start);
							float[] scale = new float[4];
							String axisStr 	= line.substring(start, end);
							String  remL	= line.substring(end+1).trim();
							desCols = remL.substring(0,remL.indexOf(":"));
							line = remL.substring(remL.indexOf(":")+1);
							int m = 0;

							// The axis part holds four numbers split on '|' and 'x'. "0|10x-1|1"
							// gives x from 0 to 10 and y from -1 to 1.
							StringTokenizer st = new StringTokenizer(axisStr, "|x");
							// here the min and max values for the x and y axis are extracted
							while(m < 4) {
								scale[m] = Float.parseFloat(st.nextToken());
								m++;
							}

							plottedCol = new StringTokenizer(desCols,",");
							thisGraph = new LGGraph(graphName, plottedCol.countTokens(), plottedCol.countTokens()-1, type);

							thisGraph.setScaling(scale[0], scale[1], scale[2], scale[3]);

						}
						else {
							int colsBegIdx = -1;
							// "NOUGHT:" gives type 0 like "N:", while "AUTO:" gives type 1 like
							// "A:".
							if(des.indexOf("N:") != -1) {
								type = 0;
								colsBegIdx = line.indexOf("N:")+2;
							}
							else if(des.indexOf("NOUGHT:") != -1) {
								type = 0;
								colsBegIdx = line.indexOf("NOUGHT:")+7;
							}
							else if(des.indexOf("AUTO:") != -1) {
								type = 1;
								colsBegIdx = line.indexOf("AUTO:")+5;
							}
							// graph descriptor is the first descriptor for this graph
							else {
								colsBegIdx = line.indexOf("A:")+2;
								type = 1;
							}
							String axisStr = line.substring(colsBegIdx, line.indexOf(":",colsBegIdx));
							axisStr = axisStr.trim();
							line = line.substring(line.indexOf(":",colsBegIdx)+1);

							desCols = axisStr.replaceAll(":","");
							plottedCol = new StringTokenizer(desCols,",");


							thisGraph = new LGGraph(graphName, plottedCol.countTokens(), plottedCol.countTokens()-1, type);

						}
						if(userInput[i].contains("$SCATTER")) {
							thisGraph.setScatterPlot(true);
						}
						// countTokens reports all tokens, since none were consumed. The first
						// listed column is the x axis and each other column is plotted against it,
						// so "1,2,3" gives plots (0,1) and (0,2).
						for (k = 0; k < plottedCol.countTokens()-1; k++) {
							thisGraph.addPlot(0, k+1);
						}

						String toHeaders = desCols.replaceAll(",", " ");
						// For "1,2,3" this stores " 1 2 3 ". extractColumn and extractData rely on
						// the surrounding spaces.
						headers = (String[])LGUtils.mergeArrays(headers, new String[] {" "+toHeaders+" "});
						usedGraphs = (LGGraph[])LGUtils.mergeArrays(usedGraphs, new LGGraph[] {thisGraph});
					}
					if(userInput[j].contains("$$")) 
						graphInfoExtracted = true;
					j++;
				}
			}


			if(userInput[i].contains("$$")) {
				// A line with two or more "$$" seen while the count is still 0 opens the table and
				// carries the headers inline, between its first and last "$$".
				if(userInput[i].indexOf("$$") != userInput[i].lastIndexOf("$$")) {
					// there are at least two dollarsigns on the line
					if(collectedDollars == 0)
						startOfTable = true;
					if(userInput[i].indexOf("$$", userInput[i].indexOf("$$")+2) != userInput[i].lastIndexOf("$$")) {
						// there are multiple dollar signs on the line
						collectedDollars+=3;
					}
					else {
						collectedDollars+=2;
					}
				}
				else {
					collectedDollars++;
				}
			}

			// table headers are defined here
			if((collectedDollars == 1 || startOfTable) && !headersExtracted) {
				// Headers are read once per table. They come either from between the "$$" pair on
				// one line, or from after a lone opening "$$" through the text before the next
				// line holding "$$".
				if(userInput[i].indexOf("$$") != userInput[i].lastIndexOf("$$")) {				
					currColumn = LGUtils.extractColumn(userInput[i].substring(userInput[i].indexOf("$$")+2, userInput[i].lastIndexOf("$$")).trim(), usedGraphs, headers, 1);
				}
				else {
					currColumn = 1;
					if(userInput[i].indexOf("$$") < userInput[i].length()-2) {
						currColumn = LGUtils.extractColumn(userInput[i].substring(userInput[i].indexOf("$$")+2).trim(), usedGraphs, headers, 1);
					}
					int l = i+1;
					while(!userInput[l].contains("$$")) {
						currColumn = LGUtils.extractColumn(userInput[l].trim(), usedGraphs, headers, currColumn);
						l++;
					}
					String lastPart = userInput[l].substring(0, userInput[l].indexOf("$$")).trim();
					if(!lastPart.equals("")) {
						currColumn = LGUtils.extractColumn(lastPart, usedGraphs, headers, currColumn);
					}
				}
				headersExtracted = true;
			}
			// shape descriptions: <type(line,box,oval)> followed by four coordinates, a colour and the index of the target graph
			if(userInput[i].contains(":SHAPE")) {
				// The tokens after the last colon are the shape type (line, box or oval), four
				// coordinates, a colour name and an index into this table's graphs.
				StringTokenizer props = new StringTokenizer(userInput[i].substring(userInput[i].lastIndexOf(":")+1), " ");
				String shapeType = props.nextToken();
				LGShape shapeToAdd = null;
				float[] ctns = new float[4];
				for(int kk = 0; kk < 4; kk++) {
					ctns[kk] = Float.parseFloat(props.nextToken());				
				}
				if(shapeType.equals("line")) {
					shapeToAdd = new LGLine(ctns[0],ctns[1],ctns[2],ctns[3]);
				}

				if(shapeType.equals("box")) {
					shapeToAdd = new LGBox(ctns[0],ctns[1],ctns[2],ctns[3]);
				}
				if(shapeType.equals("oval")) {
					shapeToAdd = new LGOval(ctns[0],ctns[1],ctns[2],ctns[3]);
				}
				shapeToAdd.setColour(LGDrawingStylesUtils.getColour(props.nextToken()));
				usedGraphs[Integer.parseInt(props.nextToken())].addShape(shapeToAdd);
			}

			// all data is added to the graph(s) here!
			if(collectedDollars == 3 && !dataExtracted) {
				// Data starts after the last "$$" on the line where the count reaches 3. It runs
				// up to the text before the next "$$" line, and currColumn from the header step
				// bounds the column cycle.
				if(userInput[i].lastIndexOf("$$") < userInput[i].length()-2) {
					LGUtils.extractData(userInput[i].substring(userInput[i].lastIndexOf("$$")+2).trim(), usedGraphs, headers, currColumn);
				}
				int l = i+1;
				while(!userInput[l].contains("$$")) {
					LGUtils.extractData(userInput[l].trim(), usedGraphs, headers, currColumn);
					l++;
				}
				String lastPart = userInput[l].substring(0, userInput[l].indexOf("$$")).trim();
				if(!lastPart.equals("")) {
					LGUtils.extractData(lastPart, usedGraphs, headers, currColumn);
				}
				dataExtracted = true;
			}

			// end of table is defined here
			if(collectedDollars == 4) {
				// Per-table state is reset here, but usedGraphs and headers are replaced only when
				// the next graph descriptor is read. A table whose graphs are all empty is dropped.
				usedTables[tableIndex].setGraphs(usedGraphs);	
				boolean out = true;
				for(int m = 0; m<usedGraphs.length; m++) {
					out = out && usedGraphs[m].isEmpty();			
				}
				if(out) {
					usedTables = tableIndex == 0 ? null : Arrays.copyOf(usedTables, tableIndex);
					tableIndex--;
				}
				collectedDollars = 0;
				headersExtracted = false;
				currColumn = -1;
				dataExtracted = false;
			}
		}
		return usedTables;
	}
	
	// extracts the name between the first two colons of the line at [lineIndex], falling back to the next line when needed
	private static String extractName(String[] userString, int lineIndex) {

		int firstColon = userString[lineIndex].indexOf(":");
		int secondColon = userString[lineIndex].indexOf(":", firstColon+1);
		String name = "";
		// With only one colon on the line, the name continues onto the next line up to its first
		// colon, joined with a space. With none, it is taken between the next line's first two
		// colons. Either case needs a following line.
		if(firstColon == secondColon || secondColon == -1) {
			if(userString.length > 1) {
				if(firstColon != -1) {
					name = userString[lineIndex].substring(firstColon+1).trim();
					int endIdx = userString[lineIndex+1].indexOf(":");
					name = name.concat(" "+userString[lineIndex+1].substring(0, endIdx).trim()).trim();
				}
				else {
					int endIdx = userString[lineIndex+1].indexOf(":");
					int sstart = userString[lineIndex+1].indexOf(":", endIdx+1);
					name = userString[lineIndex+1].substring(endIdx+1, sstart).trim();

				}
			}
		}
		else {
			name = userString[lineIndex].substring(firstColon+1, secondColon).trim();
		}
		return name;
	}

	/**
	 * Placeholder for extracting the graph information from the log file;
	 * it currently does nothing.
	 */
	private static void extractGraphInfos(String[] userString, int lineIndex, LGGraph[] lgG, String[] sep) {

	}
	/**
	 * This method finds graphs that should be appended with the data from the column
	 * strSep contains, for each graph, a string that defines the columns that belong to that graph
	 * if a graph has columns 1,2 and 3 plotted, " 1 2 3 " is expected
	 * the headers are extracted in the order 1,2,3,...,n
	 * @return the number of the column following the last extracted one
	 */

	private static int extractColumn(String text, LGGraph[] graphs, String[] strSep, int colNum) {
		// Each token is the name of column m and is added to every graph whose header entry lists
		// m. With headers {" 1 2 ", " 1 3 "} and "t a b" from column 1, t goes to both graphs, a
		// to the first and b to the second, and 4 is returned.
		int m = colNum;
		String name;
		StringTokenizer st = new StringTokenizer(text, " ");
		while(st.hasMoreTokens()) {
			name = st.nextToken();
			// This removes "$$" stuck to a name, as in "b$$".
			name = name.replace("$$", "");
			for(int j = 0; j < strSep.length; j++) {		
				if(strSep[j].indexOf(" "+String.valueOf(m)+" ") != -1) {
					graphs[j].addColumn(name);			
				}
			}
			m++;
		}
		return m;
	}

	private static void extractData(String text, LGGraph[] usedGraphs, String[] headers, int colNum) {
		int currColumn = 1;
		StringTokenizer st = new StringTokenizer(text, " \t");
		while(st.hasMoreTokens()) {
			String data = st.nextToken();
			for(int m = 0; m<headers.length; m++) {
				// Header entries are padded with spaces, so " 1 " matches column 1 only and never
				// part of " 11 ". rowCounter then gives that column's position within the graph.
				if(headers[m].indexOf(" "+String.valueOf(currColumn)+" ") != -1) {
					StringTokenizer cl = new StringTokenizer(headers[m]);
					int rowCounter = 0;
					while(cl.hasMoreTokens()) {
						String nextEl = cl.nextToken();
						if(nextEl.equals(String.valueOf(currColumn))) {
							try {
								usedGraphs[m].addDataInColumn(rowCounter, Float.parseFloat(data));
							}
							catch(NumberFormatException e) {
								// Tokens that are not numbers are stored as this sentinel, so
								// later values keep their column positions.
								usedGraphs[m].addDataInColumn(rowCounter, LGColumn.MISSING);
							}
						}
						rowCounter++;
					}
				}
			}
			currColumn++;
			// colNum is one past the last header column, so tokens cycle through columns 1 to
			// colNum-1. With three headers, "0 5 7 1 6 8" goes to columns 1,2,3,1,2,3, so a row
			// may span lines.
			if(currColumn ==  colNum)
				currColumn	= 1;
		}		
	}
	public static LGTable readXmgrFile(File file) {
		FileReader fr = null;
		BufferedReader br = null;
		try {
			fr = new FileReader(file);
			br = new BufferedReader(fr);
		}
		catch(FileNotFoundException e) {
			System.out.println("oops something went wrong when reading the xmgr file!!");
			return null;
		}
		// the table is named after the file and each data set becomes a graph s0, s1, ...
		LGTable table = new LGTable(file.getName());
		LGGraph set = null;
		int nOfSets = 0;
		String line;
		try {
			while((line = br.readLine()) != null) {
				line = line.trim();
				// "@" lines are settings, "#" lines comments, and "&" closes a data set
				if(line.startsWith("&")) {
					if(set != null) table.addGraph(set);
					set = null;
				}
				else if(!line.equals("") && !line.startsWith("@") && !line.startsWith("#")) {
					StringTokenizer f = new StringTokenizer(line);
					int nOfCol = f.countTokens();
					// a set's first line fixes its columns, as in readDatFile
					if(set == null) {
						set = new LGGraph("s"+Integer.toString(nOfSets++), nOfCol, nOfCol-1, 1);
						for(int i = 0; i < nOfCol; i++) {
							set.addColumn("Column_"+Integer.toString(i));
							if(i > 0)
								set.addPlot(0, i);
						}
					}
					for(int col = 0; col < nOfCol; col++) {
						set.addDataInColumn(col, Float.parseFloat(f.nextToken()));
					}
				}
			}
		}
		catch(IOException e) {
			System.out.println("Something went wrong when reading from BufferedReader");
			closeReader(br);
			return null;
		}
		closeReader(br);
		if(set != null) table.addGraph(set);
		return table.getGraphs() == null ? null : table;
	}
	public static LGTable readDatFile(File file){
		FileReader fr = null;
		BufferedReader br = null;

		try { // prepare access to the file and its contents
			fr = new FileReader(file);
			br = new BufferedReader(fr);
		}
		catch(FileNotFoundException e) {
			System.out.println("oops something went wrong when reading the dat file!!");
			return null;
		}
		String line;
		try {
			line = br.readLine();
		}
		catch(IOException e) {
			System.out.println("Something went wrong when reading from BufferedReader");
			closeReader(br);
			return null;
		}
		// an empty file holds no table
		if(line == null) {
			closeReader(br);
			return null;
		}
		StringTokenizer f = new StringTokenizer(line);
		LGTable table = new LGTable("Unnamed table");

		int nOfCol = f.countTokens();
		int i;
		// The first line fixes the column count. Column 0 is the x axis and every other column
		// gets a plot against it.
		LGGraph zeroGraph = new LGGraph("Unnamed graph", nOfCol, nOfCol-1, 1);

		for(i = 0; i < nOfCol; i++) {
			zeroGraph.addColumn("Column_"+Integer.toString(i));
			if(i > 0)
				zeroGraph.addPlot(0, i); // plot zero column against i (the other column)
		}

		while(line != null) {
			int col = 0;
			int totalTokens = f.countTokens();
			// Values go to columns by position, starting at 0. A non-numeric token throws
			// NumberFormatException out of this method.
			while(col < totalTokens) {
				String nextValue	= f.nextToken();
				float data 		= Float.parseFloat(nextValue);
				zeroGraph.addDataInColumn(col, data);
				col++;
			}
			try {
				line = br.readLine();
			}
			catch(IOException e) {
				System.out.println("Something went wrong when reading from BufferedReader");
				closeReader(br);
				return null;
			}
			if(line != null)
				f = new StringTokenizer(line);
		}
		closeReader(br);
		table.addGraph(zeroGraph);
		return table;
	}
	
	// closes a reader once a file has been read
	private static void closeReader(BufferedReader br) {
		try {
			br.close();
		}
		catch(IOException e) {
			System.out.println("Something went wrong when closing the BufferedReader");
		}
	}

}
