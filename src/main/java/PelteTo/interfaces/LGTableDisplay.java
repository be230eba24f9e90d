/*
 * Renders one graph of a table as an HTML table inside a scrollable label, in a frame that starts
 * hidden and is only hidden, not disposed, when closed, so the same window can be shown again.
 * showTableofGraph escapes the titles and column names, builds a header row and then one row per
 * value index, and then shows the frame.
 */
package PelteTo.interfaces;

import PelteTo.datastructs.LGColumn;
import PelteTo.datastructs.LGGraph;
import PelteTo.datastructs.LGTable;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

public class LGTableDisplay extends JFrame {
	private JLabel text;
	public LGTableDisplay() {
		getContentPane().setLayout(new BorderLayout());
		text = new JLabel();
		JScrollPane pane = new JScrollPane(text);
		getContentPane().add(pane, BorderLayout.CENTER);
		this.setVisible(false);
		this.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		this.setSize(640,480);
	}
	
	/**
	 * Requires the graph to have at least one column, and every column to hold at least as many
	 * values as the first, because the row count comes from cols[0].
	 */
	public void showTableofGraph(LGTable table, String graph_title) {
		LGGraph graph = table.getGraph(graph_title);
		text.setText("");
		String string = "<html><h2><u> Table Title:</u> "+table.getName().replace("<", "&lt;").replace(">", "&gt;")+"</h2>";
		
		string = string.concat("<h3><u> Graph Title:</u> "+graph_title.replace("<", "&lt;").replace(">", "&gt;")+"</h3>");
		
		LGColumn[] cols = graph.getColumns();
		string = string.concat("</ul><table border='1' bordercolor='black' bgcolor='white'>");
		string = string.concat("<table border='0' cellspacing='5' cellpadding='3'><tr align='center'>");
		
		float[][] values = new float[cols.length][cols[0].getLength()];
		for (int i=0; i<cols.length; i++) {
			// Columns named 1/resol^2 are headed Resolution, and each of their values v is shown
			// as 1/sqrt(v); for example 0.25 is shown as 2.0.
			if (cols[i].getName().equals("1/resol^2")) {
				string = string.concat("<td><i><u>Resolution:</u></i></td>");
			} else {
				string = string.concat("<td><i><u>"+cols[i].getName().replace("<", "&lt;").replace(">", "&gt;")+":</u></i></td>");
			}
			values[i] = cols[i].getData();
		}
		string = string.concat("</tr>");
		for (int i=0; i<cols[0].getLength(); i++) {
			string = string.concat("<tr>");
			for (int j=0; j<cols.length; j++) {
				// A LGColumn.MISSING value is shown as a centred asterisk instead of a number.
				if (values[j][i]!=LGColumn.MISSING) {
					if (cols[j].getName().equals("1/resol^2")) {
						string = string.concat("<td>"+Float.toString((float)(1/Math.sqrt(values[j][i])))+"</td>");
					} else {
						string = string.concat("<td>"+Float.toString(values[j][i])+"</td>");						
					}
				} else {
					string = string.concat("<td align='center'> * </td>");
				}
			}
			string = string.concat("</tr>");
		}
		string = string.concat("</table></table></html>");

		text.setText(string);
		this.setVisible(true);
	}
}
