/*
 * A frame for entering an annotation's text, font, colour, position and rotation, with a live
 * sample drawn near its lower-left corner. Changes in the font chooser or in any of the three
 * spinners trigger a repaint. paint then draws the form and the sample into an off-screen image
 * before copying it to the screen. The caller sets the position ranges with setBasicParams,
 * listens to the buttons through addinActionListener and reads the result with getAnnotation.
 * loadAnnotationDetails switches the button row to Update/Delete for editing, and resetValues
 * switches it back to Add/Cancel.
 */
package PelteTo.interfaces;

import PelteTo.datastructs.LGAnnotation;
import PelteTo.widgets.LGFontChooser;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class LGAnnotate extends JFrame implements ItemListener, ChangeListener {
	
	private LGFontChooser choosefont;
	private JTextField annotation;
	private JSpinner posX, posY; //the x, y values of the origin or the coordinates
	private JSpinner rotate; //rotation angle in degrees
	private JButton apply, update, delete, cancel;
	private JPanel bottom;
	
	//previewing
	private Image offscreen;
	private Graphics g;
	
	public LGAnnotate() {
		// Nine rows, one for each add below: four headings, the text row, the font chooser, the
		// position row, a spacer and the button row.
		setLayout(new GridLayout(9,1));

		//constructing textfield to set annotation title
		add(new JLabel("<html><h3><u>Annotation Text:<u></h3></html>"));
		annotation = new JTextField("", 60);
		JPanel crow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		crow1.add(annotation);
		add(crow1);

		//constructing fontchooser
		add(new JLabel("<html><h3><u>Annotation Font Details:<u></h3></html>"));
		choosefont = new LGFontChooser(true);
		// Registers this frame for both the chooser's item events and its change events, so any
		// font or colour change repaints the preview.
		choosefont.addListeners(this, this);
		add(choosefont);

		//spinners to set origin of drawing and rotation
		add(new JLabel("<html><h3><u>Annotation Position and Rotation:<u></h3></html>"));
		JPanel crow2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		posX = new JSpinner();
		posY = new JSpinner();
		// Rotation is in whole degrees from 0 to 360 and starts at 0.
		rotate = new JSpinner(new SpinnerNumberModel(0, 0, 360, 1));
		crow2.add(new JLabel("x:")); crow2.add(posX);
		crow2.add(new JLabel("y:")); crow2.add(posY);
		crow2.add(new JLabel("rotation:")); crow2.add(rotate);
		add(crow2);

		//preview panel
		add(new JLabel("<html><h3><u>Preview:<u></h3></html>"));
		
		//Panel with "apply" and "cancel" buttons
		bottom = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		// Update and Delete are created here but are only placed in the button row by
		// loadAnnotationDetails.
		apply = new JButton("Add Annotation");
		update = new JButton("Update");
		delete = new JButton("Delete Annotation");
		cancel = new JButton("Cancel");
		// Fills the row under the Preview heading; the sample itself is painted by drawPreview
		// onto the frame, not inside a component.
		add(Box.createRigidArea(new Dimension(50, 25)));
		bottom.add(apply);
		bottom.add(cancel);
		add(bottom);

		posX.addChangeListener(this);
		posY.addChangeListener(this);
		rotate.addChangeListener(this);
		setSize(700, 400);
		setTitle("Annotation Details");
		setVisible(false);
	}
	
	public void setBasicParams(int x1, int y1, int x2, int y2) {
		// The spinners allow 0 up to x2 or y2 and start at x1 or y1. SpinnerNumberModel throws
		// IllegalArgumentException when the start value is outside its range, so x1 must lie in
		// 0..x2 and y1 in 0..y2.
		posX.setModel(new SpinnerNumberModel(x1, 0, x2, 1));
		posY.setModel(new SpinnerNumberModel(y1, 0, y2, 1));
	}
	
	/**
	 * One listener receives all four buttons and tells them apart through the getters below.
	 */
	public void addinActionListener(ActionListener p) {
		apply.addActionListener(p);
		update.addActionListener(p);
		delete.addActionListener(p);
		cancel.addActionListener(p);
	}
	
	public JButton getApplyButton() {
		return apply;
	}
	
	public JButton getCancelButton() {
		return cancel;
	}
	
	public JButton getUpdateButton() {
		return update;
	}
	
	public JButton getDeleteButton() {
		return delete;
	}
	
	//double-buffered painting of the frame and the preview
	public void paint(Graphics g) {
		// A new image the size of the frame is created on every paint, so the buffer always
		// matches the current size.
		offscreen = createImage(getWidth(), getHeight());
		this.g = offscreen.getGraphics();
		this.g.clearRect(0, 0, this.getWidth(), this.getHeight());
		// The Swing components are painted into the buffer first, so the preview drawn next sits
		// on top of them.
		super.paint(this.g);
		drawPreview((Graphics2D)this.g);
		g.drawImage(offscreen, 0, 0, this);
		this.g.dispose();
	}
	
	/**
	 * Sends update straight to paint, so every repaint goes through the buffered path.
	 */
	public void update(Graphics g) {
		paint(g);
	}
	
	public LGAnnotation getAnnotation() {
		Font f = choosefont.getChosenFont();
		Color c = choosefont.getChosenColour();
		// Each call builds a new annotation from the values the widgets hold at that moment.
		int rotation = ((SpinnerNumberModel)rotate.getModel()).getNumber().intValue();
		int plotposX = ((SpinnerNumberModel)posX.getModel()).getNumber().intValue();
		int plotposY = ((SpinnerNumberModel)posY.getModel()).getNumber().intValue();
		return new LGAnnotation(c, f, plotposX, plotposY, rotation, annotation.getText());
	}
	
	public void loadAnnotationDetails(LGAnnotation a) {
		annotation.setText(a.getText());
		choosefont.setChosenFont(a.getFont());
		choosefont.setChosenColour(a.getColour());
		// The rotation model is replaced instead of having its value set; the position spinners
		// are left unchanged.
		rotate.setModel(new SpinnerNumberModel(a.getRotation(), 0, 360, 1));
		// Swaps the buttons so that an existing annotation offers Update and Delete instead of
		// Add.
		bottom.removeAll();
		bottom.add(update);
		bottom.add(delete);
		bottom.add(cancel);
	}
	
	public void resetValues() {
		annotation.setText("");
		choosefont.resetValues();
		rotate.setModel(new SpinnerNumberModel(0, 0, 360, 1));
		// Restores the Add/Cancel row used for a new annotation.
		bottom.removeAll();
		bottom.add(apply);
		bottom.add(cancel);
	}
	
	private void drawPreview(Graphics2D g) {
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(Color.white);
		// A white backing box, 100 by 75 pixels, ending 10 pixels above the frame's bottom edge,
		// placed behind the sample text.
		g.fillRect(10, this.getHeight()-85, 100, 75);
		g.setColor(choosefont.getChosenColour());
		g.setFont(choosefont.getChosenFont());
		// Degrees are converted to radians (90 gives PI/2), and the turn is made about the text's
		// own start point, so the sample pivots in place.
		g.rotate(((SpinnerNumberModel)rotate.getModel()).getNumber().intValue() * Math.PI / 180.00, 40.00, this.getHeight()-40);
		g.drawString("AbCd", 40, this.getHeight()-40);
	}
	
	@Override
	public void itemStateChanged(ItemEvent ie) {
		// Both listeners only repaint, so the preview follows every font, colour, position or
		// rotation change.
		repaint();
	}
	
	@Override
	public void stateChanged(ChangeEvent ce) {
		repaint();
	}

}
