package PelteTo.widgets;

import PelteTo.utils.LGDrawingStylesUtils;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeListener;

/**Widget that lets the user select the fonts to be drawn in the graphs.
*/
public class LGFontChooser extends JPanel {
	private JComboBox colours, fonts, fontstyle;
	private JSpinner fontsize;
	
	public LGFontChooser(boolean withColours) {
		super();
		setLayout(new FlowLayout(FlowLayout.LEFT));
			
		// The order of these names must match LGDrawingStylesUtils.colours_available, because the
		// selected index is used directly as an index into that array.
		colours= new JComboBox(new String[] {"red", "blue", "green", "black", "magenta", "pink", "cyan", "orange"});
		fontsize= new JSpinner(new SpinnerNumberModel(10, 8, 24, 1));
		fonts= new JComboBox();
		
		String fontnames[] = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		// If there are no font families, this menu stays empty and getChosenFont passes a null
		// family name.
		for(int i= 0; fontnames!= null && i<fontnames.length; i++)
			fonts.addItem(fontnames[i]);
		
		// The index order is fixed: getChosenFont and setChosenFont map 0..3 to plain, italic,
		// bold and bold with italic.
		fontstyle= new JComboBox(new String[] {"Normal", "Italic", "Bold", "Italic & Bold"});
		
		add(new JLabel("font:"));
		add(fonts);
		add(new JLabel("style:"));
		add(fontstyle);
		add(new JLabel("size:"));
		add(fontsize);
		if(withColours) { add(new JLabel("colour:")); add(colours); }
	}
	/**Adds the listeners to the menus and the size spinner.
	*/	
	public void addListeners(ChangeListener chlistener, ItemListener itemlistener) {
		colours.addItemListener(itemlistener);
		fonts.addItemListener(itemlistener);
		fontstyle.addItemListener(itemlistener);
		fontsize.addChangeListener(chlistener);
	}
	/**Returns the font selected by the user.
	* @return the selected font
	*/	
	public Font getChosenFont() {
		int style;
		switch(fontstyle.getSelectedIndex()) {
			case 0: style= Font.PLAIN; break;
			case 1: style= Font.ITALIC; break;
			case 2: style= Font.BOLD; break;
			// BOLD (1) plus ITALIC (2) gives 3, the combined style. Index -1, meaning nothing is
			// selected, falls back to plain.
			case 3: style= Font.BOLD + Font.ITALIC; break;
			default:
				style= Font.PLAIN; break;
		}		
		SpinnerNumberModel val= (SpinnerNumberModel)fontsize.getModel();
		return new Font((String)fonts.getSelectedItem(), style, val.getNumber().intValue());
				
	}
	/**Returns the colour selected by the user.
	* @return the selected colour
	*/	
	public Color getChosenColour() {
		int index= colours.getSelectedIndex();
		return LGDrawingStylesUtils.colours_available[index];
	}
	/**Sets the colour to be selected in the drawn menu.
	*/	
	public void setChosenColour(Color newColour) {
		int index= LGDrawingStylesUtils.getColourIndex(newColour);
		colours.setSelectedIndex(index);
	}
	/**Sets the font to be selected in the drawn menu.
	*/	
	public void setChosenFont(Font newFont) {
		// This menu is not editable, so a family that is not in the list leaves the previous
		// family selected.
		fonts.setSelectedItem(newFont.getFamily());
	
		int index;
		switch(newFont.getStyle()) {
			case Font.PLAIN: index= 0; break;
			case Font.ITALIC: index= 1; break;
			case Font.BOLD: index= 2; break;
			case Font.ITALIC + Font.BOLD: index= 3; break;
			default:
				index= 0; break;
		}
	
		fontstyle.setSelectedIndex(index);
		// The size must lie within 8..24, or the SpinnerNumberModel constructor throws
		// IllegalArgumentException. Listeners added by addListeners stay on the spinner when its
		// model is replaced.
		fontsize.setModel(new SpinnerNumberModel(newFont.getSize(), 8, 24, 1));			
	}
	/**Resets the values of the widgets to the values: colour 0 (red), font family 0,
	* font style normal and font size 10.   
	*/	
	public void resetValues() {
		fonts.setSelectedIndex(0);
		colours.setSelectedIndex(0);
		fontstyle.setSelectedIndex(0);
		fontsize.setModel(new SpinnerNumberModel(10, 8, 24, 1));		
	}	
}
