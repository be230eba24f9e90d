package PelteTo.interfaces;

import PelteTo.datastructs.LGLegend;
import PelteTo.widgets.LGFontChooser;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A customized JFrame to edit the details of a LGLegend instance.
 * The contents of this frame can be checked manually before applying them to a LGLegend instance.
 * Any methods you edit here should have a corresponding method in LGLegend and be appropriately implemented.
 * We recommend using LGFontChooser as it encapsulates commonly used features of editing text.
 * This component uses a BoxLayout.
 *
 * @see LGEditTitleAxes
 */
public class LGEditLegend extends JFrame implements ItemListener, ChangeListener, MouseMotionListener, MouseListener {
    private LGFontChooser choosefont;
    private JTextField[] itemnames;
    private JPanel items;
    private JPanel itemstitle;
    /**
     * Legend offset in canvas coordinates, not preview pixels.
     */
    private int posX; //position of top-left corner
    private int posY; //position of top-left corner
    /**
     * Last drag point inside the preview, or -1 when the current press did not start on the legend
     * box.
     */
    private int mouseX, mouseY;
    private int Cwidth; //size of canvas
    private int Cheight; //size of canvas
    private int Lwidth; //size of legend
    private int Lheight; //size of legend
    private JButton apply;
    private JButton cancel;
    private Image offscreen;
    private Graphics g;

    /**
     * A JFrame that can allow editing every aspect of the LGLegend instance.
     */
    public LGEditLegend() {
        super();
        setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

        items = new JPanel();
        itemstitle = new JPanel(new FlowLayout(FlowLayout.LEFT));
        itemstitle.add(new JLabel("<html><h3><u>Legend Items:</u></h3></html>"));
        add(itemstitle);
        add(items);

        JPanel i3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        i3.add(new JLabel("<html><h3><u>Legend Font Details:<u></h3></html>"));
        add(i3);
        choosefont = new LGFontChooser(false);
        // Font chooser item and change events come back to this frame, which restyles the item
        // fields.
        choosefont.addListeners(this, this);
        add(choosefont);

        JPanel i6 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        i6.add(new JLabel("<html><h3><u>Legend Position on Display:<u></h3></html>"));
        add(i6);
        // Empty space where drawPlacing paints the preview. Its 160x160 size must match the box
        // drawn there.
        add(Box.createRigidArea(new Dimension(160, 160)));

        JPanel p1 = new JPanel(new FlowLayout(FlowLayout.CENTER));
        apply = new JButton("Apply");
        cancel = new JButton("Close");
        p1.add(apply);
        p1.add(cancel);
        add(p1);

        addMouseMotionListener(this);
        addMouseListener(this);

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
     * Draws the frame into an offscreen image, adds the legend placing preview, then copies it to the screen.
     *
     * @param graphics Graphics object.
     */
    public void paint(Graphics graphics) {
        // A new offscreen image is made on every paint. Components are drawn into it first, so the
        // preview ends up on top of them.
        offscreen = createImage(this.getWidth(), this.getHeight());
        g = offscreen.getGraphics();
        g.clearRect(0, 0, getWidth(), getHeight());
        super.paint(g);

        Graphics2D g2 = (Graphics2D) g;
        drawPlacing(g2);
        graphics.drawImage(offscreen, 0, 0, this);
        g.dispose();

    }

    /**
     * Updates the interface by repainting it.
     *
     * @param g Graphics object.
     */
    public void update(Graphics g) {
        paint(g);
    }

    /**
     * Returns an instance of Legend with the settings detailed into this frame's elements.
     *
     * @return LGLegend object
     */
    public LGLegend getLegend() {
        // loadLegendDetails must run first, since itemnames is only created there.
        LGLegend legend = new LGLegend(itemnames.length);
        legend.setFont(choosefont.getChosenFont());
        legend.setPosition(posX, posY);
        for (int i = 0; i < itemnames.length; i++) {
            legend.addLegendItem(itemnames[i].getText());
        }
        return legend;
    }

    /**
     * Can set the values of the elements of this frame to what already exists in an instance of LGLegend.
     *
     * @param legend LGLegend object whose details are to be displayed.
     */
    public void loadLegendDetails(LGLegend legend) {
        items.removeAll();
        itemnames = new JTextField[legend.countItems()];
        items.setLayout(new GridLayout(legend.countItems(), 1, 0, 0));
        for (int i = 0; i < itemnames.length; i++) {
            JPanel i2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
            itemnames[i] = new JTextField(legend.getItemName(i), 40);
            itemnames[i].setForeground(Color.black);
            // Items named "plotIsOff" are shown but cannot be edited.
            if (legend.getItemName(i).equals("plotIsOff")) {
                itemnames[i].setEnabled(false);
            } else {
                itemnames[i].setEnabled(true);
            }
            i2.add(itemnames[i]);
            items.add(i2);
        }

        if (legend.getFont() != null)
            choosefont.setChosenFont(legend.getFont());
        else {
            // Falls back to the first field's font, so a legend without a font needs at least one
            // item.
            choosefont.setChosenFont(itemnames[0].getFont());
        }
        posX = legend.getPosition()[0];
        posY = legend.getPosition()[1];
        Lwidth = (int) legend.getSize().getWidth();
        Lheight = (int) legend.getSize().getHeight();
        // Resizing is allowed only for this call. The height grows 30 px per item, e.g. 3 items
        // give 525x540.
        setResizable(true);
        setSize(525, 450 + 30 * (itemnames.length));
        setResizable(false);
    }

    /**
     * Sets the size of the bounds of the canvas that is used to draw the graphics on the Swing component.
     * This is to resize the positions and draw the graphics as required.
     *
     * @param w width of the canvas
     * @param h height of the canvas
     */
    public void setCanvasSize(int w, int h) {
        Cwidth = w;
        Cheight = h;
    }

    /**
     * Preview box 160x160 at x 10, 230 px above the frame bottom. Scale is 160 / canvas size, so
     * setCanvasSize must be called first. Example: canvas 640 wide gives 0.25, and posX 200 draws
     * at x 10 + 50 = 60.
     */
    private void drawPlacing(Graphics2D g2) {
        g2.setColor(Color.white);
        g2.fillRect(10, this.getHeight() - 230, 160, 160);
        float resizeX = 160f / Cwidth;
        float resizeY = 160f / Cheight;
        g2.setColor(Color.lightGray);
        g2.fillRect(10 + Math.round(posX * resizeX), this.getHeight() - 230 + Math.round(posY * resizeY),
                Math.round(Lwidth * resizeX), Math.round(Lheight * resizeY));
    }

    public void itemStateChanged(ItemEvent e) {
        for (int i = 0; i < itemnames.length; i++) {
            itemnames[i].setFont(choosefont.getChosenFont());
        }
        repaint();
    }

    public void stateChanged(ChangeEvent e) {
        for (int i = 0; i < itemnames.length; i++) {
            itemnames[i].setFont(choosefont.getChosenFont());
        }
        repaint();
    }

    public void mouseMoved(MouseEvent me) {
    }

    public void mouseDragged(MouseEvent me) {
        float resizeX = 160f / Cwidth;
        float resizeY = 160f / Cheight;
        // Moves only while a left-button press began on the legend box. Pixel moves are scaled
        // back to canvas units, e.g. 10 px at scale 0.25 adds 40 to posX.
        if (mouseX != -1 && mouseY != -1) {
            posX = posX + Math.round((me.getX() - mouseX) / resizeX);
            posY = posY + Math.round((me.getY() - mouseY) / resizeY);
            mouseX = me.getX();
            mouseY = me.getY();
        }
        repaint();
    }

    public void mouseClicked(MouseEvent me) {
    } //Won't do anything.

    public void mouseEntered(MouseEvent me) {
    }

    public void mouseExited(MouseEvent me) {
    }

    public void mousePressed(MouseEvent me) {
        if (me.getButton() == MouseEvent.BUTTON1) {
            float resizeX = 160f / Cwidth;
            float resizeY = 160f / Cheight;
            // Must stay the same rectangle drawPlacing fills, or presses will miss the drawn box.
            Rectangle op = new Rectangle(10 + Math.round(posX * resizeX), this.getHeight() - 230 + Math.round(posY * resizeY),
                    Math.round(Lwidth * resizeX), Math.round(Lheight * resizeY));
            if (op.contains(me.getX(), me.getY())) {
                mouseX = me.getX();
                mouseY = me.getY();
            } else {
                mouseX = -1;
                mouseY = -1;
            }
        } else {
            mouseX = -1;
            mouseY = -1;
        }
    }

    public void mouseReleased(MouseEvent me) {
    }
}
