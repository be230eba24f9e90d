/*
 * A window for editing the list of drawing styles, with one LGStyle row per style, seeded from
 * LGDrawingStylesUtils. Apply copies each row's colour, line pattern, width, symbol and size into
 * LGDrawingStylesUtils as parallel arrays. Save & Close does the same, then calls its save and
 * hides the window. Add and Delete grow or shrink the styles array and rebuild the content pane
 * through refreshDisplay, which also renumbers the delete selector. The Delete button is disabled
 * by the constructor or by a deletion when the count is eight, and is enabled by Add once the
 * count exceeds eight.
 */
package PelteTo.interfaces;

import PelteTo.utils.LGDrawingStylesUtils;
import PelteTo.utils.LGUtils;
import PelteTo.widgets.LGStyle;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LGCustomStyle extends JFrame implements ActionListener {
	private JPanel styleinfo;
	private JPanel stylepanel;
	private LGStyle[] styles;
	private JPanel adddelpanel;
	private JButton addstyle, delstyle;
	private JComboBox delindex;
	private JButton apply, save, close;
	private JPanel bottompanel;
	
	public LGCustomStyle() {
		super();
		styles = new LGStyle[LGDrawingStylesUtils.getNStyles()];
		setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
		// The extra grid row holds the column-heading strip above the style rows.
		stylepanel = new JPanel(new GridLayout(styles.length+1, 1, 0, 0));
		
		JPanel temppanel;
		// A null layout places each column heading at a fixed pixel position.
		styleinfo = new JPanel(); styleinfo.setLayout(null);
		JLabel temp = new JLabel("<html><u>Colour:</u></html>"); temp.setBounds(100, 12, 50, 20); styleinfo.add(temp);
		temp = new JLabel("<html><u>Line style:</u></html>"); temp.setBounds(195, 12, 80, 20); styleinfo.add(temp);
		temp = new JLabel("<html><u><font size=1>width:<font></u></html>"); temp.setBounds(280, 12, 30, 20);  styleinfo.add(temp);
		temp = new JLabel("<html><u>Symbol:</u></html>"); temp.setBounds(330, 12, 60, 20); styleinfo.add(temp);
		temp = new JLabel("<html><u>Size:</u></html>"); temp.setBounds(430, 12, 60, 20); styleinfo.add(temp);
		delindex = new JComboBox();
		stylepanel.add(styleinfo);
		
		for (int i=0; i<styles.length; i++) {
			temppanel = new JPanel(new FlowLayout());
			temppanel.add(new JLabel(Integer.toString(i+1)));
			styles[i] = new LGStyle();
			// Row i is seeded with the stored colour, stroke, symbol, width and symbol size of
			// style i.
			int tempopt = LGDrawingStylesUtils.getColourIndex(i);
			int templinestyle = LGDrawingStylesUtils.getStrokeIndex(i);
			int tempsymbol = LGDrawingStylesUtils.getSymbol(i);
			int tempwidth = LGDrawingStylesUtils.getStrokeWidth(i);
			int tempsize = LGDrawingStylesUtils.getSymbolSize(i);
			styles[i].setSelection(tempopt, templinestyle, tempsymbol, tempwidth, tempsize);
			temppanel.add(styles[i]);
			stylepanel.add(temppanel);
			// The items are the 1-based row numbers, so the selected combo index equals the array
			// index of the style to delete.
			delindex.addItem(Integer.toString(i+1));
		}
		add(stylepanel);
		
		adddelpanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		delstyle = new JButton("Delete Style :");
		addstyle = new JButton("Add New Style");
		addstyle.addActionListener(this); delstyle.addActionListener(this);
		// Starting with eight styles leaves Delete disabled until a style is added.
		if (styles.length == 8) { delstyle.setEnabled(false); }
		adddelpanel.add(addstyle); adddelpanel.add(delstyle); adddelpanel.add(delindex);
		add(adddelpanel);
		
		bottompanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		apply = new JButton("Apply");
		save = new JButton("Save & Close");
		close = new JButton("Close");
		apply.addActionListener(this); save.addActionListener(this); close.addActionListener(this);
		bottompanel.add(close); bottompanel.add(save); bottompanel.add(apply);
		add(bottompanel);
		
		setVisible(false);
		this.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		this.setSize(500, 550);
		this.setResizable(false);
		this.setTitle("Customize PelteTo Drawing Styles");
	}
	
	private void refreshDisplay() {
		getContentPane().removeAll();
		delindex.removeAllItems();
		// The height grows with the row count: 240, plus 30 per row including the heading, plus 5
		// per style; for example, 9 styles give 240 + 300 + 45 = 585.
		this.setSize(500, 240+(30*(styles.length+1))+5*styles.length);
		
		JPanel temppanel;
		stylepanel = new JPanel(new GridLayout(styles.length+1, 1));
		// The same heading panel and the existing LGStyle objects are added again, so selections
		// made in the rows carry over into the rebuilt grid.
		stylepanel.add(styleinfo);
		for (int i=0; i<styles.length; i++) {
			temppanel = new JPanel(new FlowLayout());
			temppanel.add(new JLabel(Integer.toString(i+1)));
			delindex.addItem(Integer.toString(i+1));
			temppanel.add(styles[i]);
			stylepanel.add(temppanel);
		}
		add(stylepanel);
		// The same add/delete and button panels are added again in their original order below the
		// style grid.
		add(adddelpanel);
		add(bottompanel);
	}
	
	private void applyParameters() {

		// Parallel arrays: index i of each one holds row i's settings, in display order.
		Color[] c = new Color[styles.length];
		float[][] linestyle = new float[styles.length][];
		int[] symbols = new int[styles.length];
		int[] width = new int[styles.length];
		int[] size = new int[styles.length];
		for (int i=0; i<styles.length; i++) {
			c[i] = styles[i].getSelectedColour();
			linestyle[i] = styles[i].getSelectedStroke();
			width[i] = styles[i].getChosenLineWidth();
			symbols[i] = styles[i].getSelectedSymbol();
			size[i] = styles[i].getChosenSymbolSize();
		}
		LGDrawingStylesUtils.setDrawingParameters(c, linestyle, width, symbols, size);
	}
	
	/**
	 * Lets an outer frame also react to Apply, alongside this window's own handler.
	 */
	public void addTopFrameActionListener(ActionListener p) {
		apply.addActionListener(p);
	}
	
	public JButton getApplyButton() {
		return apply;
	}
	
	public void actionPerformed(ActionEvent ae) {
		// Each branch compares the event source with one button. Close only hides the frame and
		// leaves the stored styles as they were last applied.
		if (ae.getSource() == close) { this.setVisible(false); }
		if (ae.getSource() == apply) { applyParameters(); }
		if (ae.getSource() == save) { 
			applyParameters();
			// Applying first means the save call runs after the current rows have been handed to
			// LGDrawingStylesUtils.
			LGDrawingStylesUtils.saveDrawingStyles(); 
			this.setVisible(false);
		}
		if (ae.getSource() == addstyle) { 
			// The new row is appended with LGStyle's own default selection, not with a stored
			// style.
			styles = (LGStyle[])LGUtils.mergeArrays(styles, new LGStyle[] {new LGStyle()});
			refreshDisplay();
			if (styles.length > 8) { delstyle.setEnabled(true); }
		}
		if (ae.getSource() == delstyle) { 
			// Copies every style except the selected one; for example, with 9 styles and "3"
			// chosen, temp[0..1] = styles[0..1] and temp[2..7] = styles[3..8].
			LGStyle[] temp = new LGStyle[styles.length-1];
			for (int i=0; i<delindex.getSelectedIndex(); i++) {
				temp[i] = styles[i];
			}
			for (int i=delindex.getSelectedIndex(); i<temp.length; i++ ) {
				temp[i] = styles[i+1];
			}
			styles = temp; 
			refreshDisplay();
			if (styles.length == 8) { delstyle.setEnabled(false); }
		}
	}

}
