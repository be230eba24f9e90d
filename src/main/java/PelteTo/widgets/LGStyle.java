package PelteTo.widgets;

import PelteTo.utils.LGDrawingStylesUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**Widget to select styles for the graphs ie. colours, line types, symbols.
*/
public class LGStyle extends JPanel implements ItemListener, ChangeListener {
	private JComboBox colours;
	private JComboBox lines;
	private JComboBox symbols;
	private JSpinner lineWidth;
	private JSpinner symbSize;
	private Image offscreen;
	private Graphics g;
	
	public LGStyle() {
		super();
		this.setOpaque(false);
		this.setLayout(new FlowLayout());
		
		// The order must match LGDrawingStylesUtils.colours_available, because the selected index
		// indexes that array.
		colours= new JComboBox(new String[] {"red", "blue", "green", "black", "magenta", "pink", "cyan", "orange"});
		
		// The order must match LGDrawingStylesUtils.available_strokes, whose entries become the
		// dash arrays in drawPreview.
		lines= new JComboBox(new String[] {"____", ". . .", "_ _ _", "__ __ __", "___ ___", "__ . __", "__ . . __",
			"___ _ . _ ."});
			
		lineWidth= new JSpinner(new SpinnerNumberModel(1, 1, 5 ,1));
		
		// The selected index is passed unchanged to LGDrawingStylesUtils.drawSymbol as the symbol
		// type.
		symbols= new JComboBox(new String[] {"circle", "square", "diamond", "plus", "cross", "roundPlus", "roundCross",
			"triangle"});
			
		symbSize= new JSpinner(new SpinnerNumberModel(8, 4, 16 ,1));
		
		// This keeps a 50 x 20 slot free ahead of the menus for the preview box that drawPreview
		// paints at (5, 5).
		this.add(Box.createRigidArea(new Dimension(50, 20)));
		this.add(colours);
		this.add(lines);
		this.add(lineWidth);
		this.add(symbols);
		this.add(symbSize);
		
		colours.addItemListener(this);
		lines.addItemListener(this);
		symbols.addItemListener(this);
		lineWidth.addChangeListener(this);
		symbSize.addChangeListener(this);	
	}
	/**Draws the menues and calls method drawPreview to draw the examples of the selected
	* symbol, line type and width.
	*/	
	public void paint(Graphics g0) {
		// Everything is drawn into a fresh image of the panel's current size and copied to the
		// screen in one step, so the preview is painted over the menus without flicker.
		offscreen= createImage(this.getWidth(), this.getHeight());
		g= offscreen.getGraphics();
		g.clearRect(0, 0, this.getWidth(), this.getHeight());
		super.paint(g);
		drawPreview((Graphics2D)g);
		g0.drawImage(offscreen, 0, 0, this);
		g.dispose();
	}
	/**Overridden to avoid flicker when repainting.
	*/	
	public void update(Graphics g0) {
		// This skips the default background clear before painting.
		paint(g0);
	}
	/**Sets the values of the menues.
	* @param colourindex the index of the chosen colour in the menu
	* @param linetype the index of the chosen line type in the menu
	* @param symbol the index of the chosen symbol type in menu
	* @param linewidth the width for drawing the line
	* @param symbsize the size for drawing the symbols
	*/		
	public void setSelection(int colourindex, int linetype, int symbol, int linewidth, int symbsize) {
		// Each index must lie within 0..7 for its menu, otherwise setSelectedIndex throws
		// IllegalArgumentException.
		colours.setSelectedIndex(colourindex);
		lines.setSelectedIndex(linetype);
		symbols.setSelectedIndex(symbol);
		lineWidth.setValue(linewidth);
		symbSize.setValue(symbsize);
	}
	/**Returns the colour selected by the user.
	* @return the colour
	*/	
	public Color getSelectedColour() {
		int index= colours.getSelectedIndex();
		return LGDrawingStylesUtils.colours_available[index];
	}
	/**Returns the line type selected by the user.
	* @return type of the line
	*/	
	public float[] getSelectedStroke() {
		int index= lines.getSelectedIndex();
		return LGDrawingStylesUtils.available_strokes[index];
	}
	/**Returns the width selected by the user.
	* @return width of the line
	*/	
	public int getChosenLineWidth() {
		SpinnerNumberModel val= (SpinnerNumberModel)lineWidth.getModel();
		return val.getNumber().intValue();
	}
	/**Returns the symbol type selected by the user.
	* @return symbol
	*/	
	public int getSelectedSymbol() { return  symbols.getSelectedIndex(); }
	/**Returns the symbol size selected by the user.
	* @return symbol size
	*/	
	public int getChosenSymbolSize() {
		SpinnerNumberModel val= (SpinnerNumberModel)symbSize.getModel();
		return val.getNumber().intValue();
	}
	/**Draws examples of the line and the symbol selected by the user.
	*/	
	private void drawPreview(Graphics2D g) {
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	
		g.setColor(Color.white);
		g.fillRect(5, 5, 50, 20);
		g.setColor(LGDrawingStylesUtils.colours_available[colours.getSelectedIndex()]);
	
		// A default stroke keeps the symbols solid and one pixel wide, whatever dash and width
		// were chosen.
		g.setStroke(new BasicStroke());		
		SpinnerNumberModel val= (SpinnerNumberModel)symbSize.getModel();
		int symbolsize= val.getNumber().intValue();
	
		// The symbols sit at x 13 and x 47, the two ends of the preview line.
		LGDrawingStylesUtils.drawSymbol(g, symbols.getSelectedIndex(), 13, 15, symbolsize);
		LGDrawingStylesUtils.drawSymbol(g, symbols.getSelectedIndex(), 47, 15, symbolsize);
	
		val= (SpinnerNumberModel)lineWidth.getModel();
		int lw= val.getNumber().intValue();
		g.setStroke(new BasicStroke(lw, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER , 1f, LGDrawingStylesUtils.available_strokes[lines.getSelectedIndex()], 0));
		// Each end is pulled in by half the width so the line stays between the symbols; for
		// example, width 5 draws from 15 to 45, since 5/2 is 2.
		g.drawLine(13+lw/2, 15, 47-lw/2, 15);		
	}
	public void itemStateChanged(ItemEvent ev) { this.repaint(); }
	public void stateChanged(ChangeEvent ch) { this.repaint(); }	
}
