package PelteTo.interfaces;

import PelteTo.widgets.LGFontChooser;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A customized JFrame to edit the details of the graph title and axis labels, each a JLabel.
 * <p/>
 * The contents of this frame can be checked manually before applying them to those JLabels.
 * Any methods you edit here should have a corresponding method in that class and be appropriately implemented.<br>
 * We recommend using LGFontChooser as it encapsulates commonly used features of editing text.
 * This component uses various LGFontChooser components in a BoxLayout.
 *
 * @see LGEditLegend
 */
public class LGEditTitleAxes extends JFrame implements ItemListener, ChangeListener {
    /**
     * One chooser each for the title, X label and Y label. Any chooser event restyles all three
     * fields.
     */
    private LGFontChooser titlefont, Xfont, Yfont;
    private JTextField title;
    private JTextField Xlabel;
    private JTextField Ylabel;
    private JButton apply, cancel;

    /**
     * A JFrame to edit the titles and axes labels on the LGGraph.
     */
    public LGEditTitleAxes() {
        super();
        setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

        JPanel i1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        i1.add(new JLabel("<html><h3><u>Graph Title:</u></h3></html>"));
        add(i1);
        JPanel i2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        title = new JTextField("", 50);
        i2.add(title);
        add(i2);
        titlefont = new LGFontChooser(true);
        titlefont.addListeners(this, this);
        add(titlefont);

        JPanel i3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        i3.add(new JLabel("<html><h3><u>X Axis Label:<u></h3></html>"));
        add(i3);
        JPanel i4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        Xlabel = new JTextField("", 30);
        i4.add(Xlabel);
        add(i4);
        Xfont = new LGFontChooser(true);
        Xfont.addListeners(this, this);
        add(Xfont);

        JPanel i5 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        i5.add(new JLabel("<html><h3><u>Y Axis Label:<u></h3></html>"));
        add(i5);
        JPanel i6 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        Ylabel = new JTextField("", 30);
        i6.add(Ylabel);
        add(i6);
        Yfont = new LGFontChooser(true);
        Yfont.addListeners(this, this);
        add(Yfont);

        JPanel p1 = new JPanel(new FlowLayout(FlowLayout.CENTER));
        apply = new JButton("Apply");
        cancel = new JButton("Close");
        p1.add(apply);
        p1.add(cancel);
        add(p1);

        // Fixed size; the layout is not rebuilt, so the window does not resize.
        setSize(675, 400);
        setResizable(false);
        setVisible(false);
    }

    /**
     * Adds an action listener to the buttons in this dialog.
     *
     * @param ac An ActionListener
     */
    public void addinActionListener(ActionListener ac) {
        apply.addActionListener(ac);
        cancel.addActionListener(ac);
    }

    /**
     * Gets the reference to the apply button.
     *
     * @return JButton .
     */
    public JButton getApplyButton() {
        return apply;
    }

    /**
     * Gets the reference to the cancel button.
     *
     * @return JButton .
     */
    public JButton getCancelButton() {
        return cancel;
    }

    /**
     * Gets the edited text (if any) of the Graph Title.
     *
     * @return JLabel The title as a JLabel.
     */
    public JLabel getGraphTitle() {
        // The title is wrapped in HTML here. loadDetails expects this exact wrapper, while the
        // axis labels stay plain text.
        JLabel converted = new JLabel("<html><center><h4>" + title.getText() + "</h4></center></html>");
        converted.setFont(titlefont.getChosenFont());
        converted.setForeground(titlefont.getChosenColour());
        return converted;
    }

    /**
     * Gets the edited text (if any) of the X Axis Label.
     *
     * @return JLabel The X Axis Label as a JLabel.
     */
    public JLabel getXLabel() {
        JLabel converted = new JLabel(Xlabel.getText());
        converted.setFont(Xfont.getChosenFont());
        converted.setForeground(Xfont.getChosenColour());
        return converted;
    }

    /**
     * Gets the edited text (if any) of the Y Axis Label.
     *
     * @return JLabel The Y Axis Label as a JLabel.
     */
    public JLabel getYLabel() {
        JLabel converted = new JLabel(Ylabel.getText());
        converted.setFont(Yfont.getChosenFont());
        converted.setForeground(Yfont.getChosenColour());
        return converted;
    }

    /**
     * Can set the values of the elements of this frame to what already exists in 3 other JLabels.
     *
     * @param title Title as a JLabel
     * @param xlab  X Axis label JLabel
     * @param ylab  Y Axis label JLabel
     */
    public void loadDetails(JLabel title, JLabel xlab, JLabel ylab) {
        // strip the HTML wrapper added by getGraphTitle()
        this.title.setText(title.getText().substring(18, title.getText().length() - 21));
        titlefont.setChosenFont(title.getFont());
        titlefont.setChosenColour(title.getForeground());
        // Axis labels are copied as is because getXLabel and getYLabel add no markup.
        Xlabel.setText(xlab.getText());
        Xfont.setChosenFont(xlab.getFont());
        Xfont.setChosenColour(xlab.getForeground());
        Ylabel.setText(ylab.getText());
        Yfont.setChosenFont(ylab.getFont());
        Yfont.setChosenColour(ylab.getForeground());
    }

    /**
     * Item events copy both font and colour to the text fields.
     */
    public void itemStateChanged(ItemEvent e) {
        this.title.setFont(titlefont.getChosenFont());
        this.title.setForeground(titlefont.getChosenColour());
        this.Xlabel.setFont(Xfont.getChosenFont());
        this.Xlabel.setForeground(Xfont.getChosenColour());
        this.Ylabel.setFont(Yfont.getChosenFont());
        this.Ylabel.setForeground(Yfont.getChosenColour());
        repaint();
    }

    /**
     * Change events copy fonts only. Field colours keep whatever the last item event set.
     */
    public void stateChanged(ChangeEvent e) {
        this.title.setFont(titlefont.getChosenFont());
        this.Xlabel.setFont(Xfont.getChosenFont());
        this.Ylabel.setFont(Yfont.getChosenFont());
        repaint();
    }
}
