/*
 * A Swing panel that plots one LGGraph between a horizontal and a vertical LGAxis, and handles
 * zooming, annotation, saving and printing. paint rebuilds an off-screen image every time from the
 * axes, the graph drawn into its own image and flipped so y grows upward, the annotations and the
 * legend. It then copies that image to the screen and adds a red crosshair and any zoom rectangle
 * directly on screen. paint, getRealCoords, getSpotNear and mouseReleased share one pixel layout:
 * the plot spans width-(v_axis_width+25) pixels starting at v_axis_width+10, and
 * height-(h_axis_height+20) pixels starting h_axis_height+10 above the bottom. Clicks open the
 * LGAnnotate dialog, whose buttons come back through actionPerformed; saveAsImage and print reuse
 * the last off-screen image, so they need a prior paint.
 */
package PelteTo.widgets;

import PelteTo.datastructs.LGAnnotation;
import PelteTo.datastructs.LGGraph;
import PelteTo.datastructs.LGLegend;
import PelteTo.interfaces.LGAnnotate;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LGCanvas extends JPanel implements MouseListener,Printable,ActionListener{
    
    private LGAxis h_axis;
    private LGAxis v_axis;
    /**
     * Thickness in pixels of each axis strip, refreshed from the axes at the start of every paint.
     */
    private int h_axis_height;
    private int v_axis_width;
    
    private LGLegend legend;
    
    /**
     * offscreen holds the whole canvas as last painted and is the source for saving and printing;
     * graph is the plot area before it is flipped into offscreen; g draws into offscreen during
     * paint.
     */
    private Image offscreen;
    private Image graph;
    private Graphics g;
    
    /**
     * Last pointer position, supplied from outside through setMousePos; it places the crosshair
     * and the free corner of the zoom rectangle.
     */
    private int mouseX,mouseY;
    
    private LGGraph current_graph;
    private LGAnnotate addannotation;
    /**
     * -1 when no annotation matched; actionPerformed uses it for update and delete.
     */
    private int nearestnote; // what annotation was clicked on
    
    /**
     * Null unless a zoom drag is under way, then the press point as {x, y}.
     */
    private int[] zoombox;
    
    /**
     * useCo, useLi and useSy are passed on to the graph and legend drawing; the rest switch canvas
     * features on or off.
     */
    private boolean zoomactive,annotateactive,drawRedLines,useCo,useLi,useSy,drawLegend,useAxisLabels;
    
    private BufferedImage img;
    
    /**
     * Listens to its own mouse events and to the annotation dialog's buttons.
     */
    public LGCanvas(){
        setBackground(Color.white);
        setSize(400,400);
        setMinimumSize(getSize());
        
        h_axis=new LGAxis(false);
        v_axis=new LGAxis(true);
        h_axis_height=40;
        v_axis_width=40;
        
        current_graph=null;
	zoombox=null;
	zoomactive=false;
	annotateactive=false;
	drawRedLines=true;
	useCo=true;
	useLi=false;
	useSy=false;
	useAxisLabels=true;
	drawLegend=true;
	this.addMouseListener(this);
	addannotation=new LGAnnotate();
	addannotation.addinActionListener(this);
	nearestnote=-1;
    }
    
    /**
     * Hands both axes to the graph and copies its axis labels onto them, which also sets each axis
     * strip's thickness.
     */
    public void setGraph(LGGraph graph){
        this.current_graph=graph;
	current_graph.setAxesRange(h_axis,v_axis);
	h_axis.setLabel(this.current_graph.getXLabel());
	v_axis.setLabel(this.current_graph.getYLabel());
    }

    public LGGraph getGraph(){
	return current_graph;
    }
    
    /**
     * Needs a graph to have been set; the same holds for setLegend, removeGraphAnnotations,
     * switchAxisLabels with true, and setGraphTitle.
     */
    public LGLegend getLegend(){
        return current_graph.getLegend();
    }
    
    public void setLegend(LGLegend legend){
        current_graph.setLegend(legend);
    }

    public void removeGraphAnnotations(){
	current_graph.clearAnnotations();
	repaint();
    }
    public void setMousePos(int mouseX,int mouseY){
        this.mouseX=mouseX;
        this.mouseY=mouseY;
    }

    public void setUseRedLines(boolean useredlines) {
	this.drawRedLines=useredlines;
    }

    public void setUseColours(boolean useall){
	this.useCo=useall;
    }
    
    public void setUseLineStyles(boolean useall){
	this.useLi=useall;
    }

    public void setUseSymbols(boolean useall){
	this.useSy=useall;
    }

    public void switchLegend(boolean useleg){
	this.drawLegend=useleg;
    }

     /**
      * Empty labels shrink both axis strips to 40 px and stop their label drawing; nothing is
      * repainted here.
      */
     public void switchAxisLabels(boolean use){
	this.useAxisLabels=use;
	if (use){
	    h_axis.setLabel(current_graph.getXLabel());
	    v_axis.setLabel(current_graph.getYLabel());
	} else {
	    h_axis.setLabel(new JLabel(""));
	    v_axis.setLabel(new JLabel(""));
	}
     }

    public JLabel getGraphTitle(){
	if (current_graph!=null){
	    // Wraps the name as a centred h4 heading in HTML, in the graph's colour and font; with no
	    // graph an empty label comes back.
	    JLabel gTit=new JLabel("<html><center><h4>"+current_graph.getName()+"</h4></center></html>");
	    gTit.setForeground(current_graph.getNameColour());
	    gTit.setFont(current_graph.getNameFont());
	    return gTit;
	} else {
	    return new JLabel();
	}
    }

    public void setGraphTitle(JLabel newTitle){
	// Strips the 18-character "<html><center><h4>" prefix and the 21-character
	// "</h4></center></html>" suffix that getGraphTitle adds, so the text must have exactly that
	// form: "<html><center><h4>Plot</h4></center></html>" gives "Plot".
	current_graph.setName(newTitle.getText().substring(18,newTitle.getText().length()-21));
	current_graph.setNameFont(newTitle.getFont());
	current_graph.setNameColour(newTitle.getForeground());
    }
    
    /* Stop flicker and draw graph image onto canvas */
    public void paint(Graphics g){
        // A fresh image of the current size on every paint, so resizing is picked up.
        offscreen = createImage(this.getWidth(), this.getHeight());
        this.g = offscreen.getGraphics();
        this.g.clearRect(0,0,this.getWidth(),this.getHeight());
        super.paint(this.g);
        // Sizes are read and exchanged before drawing, because each axis offsets itself by the
        // other's thickness.
        h_axis_height=h_axis.getAxisSize();
        v_axis_width=v_axis.getAxisSize();

        h_axis.setOtherAxisSize(v_axis_width);
        v_axis.setOtherAxisSize(h_axis_height);

        h_axis.draw((Graphics2D) this.g,getWidth(),getHeight());
        v_axis.draw((Graphics2D) this.g,getWidth(),getHeight());
        
        if (current_graph!=null){
            legend=current_graph.getLegend();
            // The plot image leaves out the axis strips; the graph draws into
            // width-(v_axis_width+25) by height-(h_axis_height+20), the same spans the axes use
            // for ticks, and returns offsets for placing the legend.
            graph=createImage(this.getWidth()-v_axis_width,this.getHeight()-h_axis_height);
            Graphics temp=graph.getGraphics();
            temp.setColor(Color.white);
            temp.fillRect(0,0,this.getWidth()-v_axis_width,this.getHeight()-h_axis_height);
            
	    
            int[] l_offsets=current_graph.draw((Graphics2D) temp,this.getWidth()-(v_axis_width+25),this.getHeight()-(h_axis_height+20),h_axis,v_axis,useCo,useLi,useSy);
	    
            // The source rectangle runs from its bottom row to its top row, so the copy is flipped
            // vertically and lands right of the vertical axis and above the horizontal one.
            this.g.drawImage(graph,v_axis_width,0,this.getWidth(),this.getHeight()-h_axis_height,0,this.getHeight()-h_axis_height,this.getWidth()-v_axis_width,0,this);
            temp.dispose();
		 
	    //draw annotations
	    LGAnnotation[] annotations=current_graph.getAnnotations();
	    // Annotations are drawn after the flip, in canvas pixel coordinates; a null array draws
	    // none.
	    for (int ann=0;annotations!=null&&ann<annotations.length;ann++){
		annotations[ann].draw((Graphics2D) this.g);
	    }
	    
	    if (drawLegend){
		LGLegend thislegend=current_graph.getLegend();
		// A legend at (-1,-1) has not been placed; it is positioned once from the graph's offsets
		// and then keeps its position across repaints.
		if (thislegend.getPosition()[0]==-1&&thislegend.getPosition()[1]==-1){
		    thislegend.setInitialPosition(v_axis_width+10+l_offsets[0],l_offsets[1],this.getWidth()-v_axis_width,this.getHeight()-h_axis_height);
		}
		thislegend.draw((Graphics2D) this.g, useCo, useLi, useSy);
	    }
        }
        
        // The crosshair and zoom rectangle go onto the screen Graphics after this copy, so they
        // never appear in saved or printed images.
        g.drawImage(offscreen,0,0,this);
        this.g.dispose();
	if (drawRedLines){
	    g.setColor(Color.red);
	    // Both crosshair lines pass through the pointer and reach 10 px into the neighbouring axis
	    // strip.
	    g.drawLine(v_axis_width-10,mouseY,this.getWidth(),mouseY);
	    g.drawLine(mouseX,0,mouseX,this.getHeight()-(h_axis_height-10));
	}
	if (zoombox!=null){
	    g.setColor(Color.black);
	    // Orders the corners between the press point and the pointer so the rectangle's width and
	    // height are never negative.
	    int[] drawbox=new int[4];
	    if (zoombox[0]>mouseX){
		drawbox[0]=mouseX;
		drawbox[2]=zoombox[0]-mouseX;
	    } else {
		drawbox[0]=zoombox[0];
		drawbox[2]=mouseX-zoombox[0];
	    }
	    if (zoombox[1]>mouseY){
		drawbox[1]=mouseY;
		drawbox[3]=zoombox[1]-mouseY;
	    } else {
		drawbox[1]=zoombox[1];
		drawbox[3]=mouseY-zoombox[1];
	    }
	    
	    g.drawRect(drawbox[0],drawbox[1],drawbox[2],drawbox[3]);
	}
    }
    
    /**
     * Inverts the layout paint uses: with width 400 and v_axis_width 40 the plot is 335 px wide,
     * so x 50 maps to the axis minimum and x 385 to its maximum; y is measured up from the bottom.
     * Only x is converted to 1/sqrt on a resolution axis.
     */
    public float[] getRealCoords(int x,int y){
        float[] coords=new float[2];
        coords[0]=h_axis.getMin()+((x-(v_axis_width+10))/(this.getWidth()-(v_axis_width+25.0f)))*
	    (h_axis.getMax()-h_axis.getMin());
        int ypos=this.getHeight()-y;
        coords[1]=v_axis.getMin()+((ypos-(h_axis_height+10))/(this.getHeight()-(h_axis_height+20.0f)))*
	    (v_axis.getMax()-v_axis.getMin());
	
	if (h_axis.isResolutionAxis()){
	    coords[0]=(float) (1/Math.sqrt(coords[0]));
	}

        return coords;
        
    }


    public float[] getSpotNear(int x,int y){
	if (current_graph!=null){
	    // The tolerances are 4 pixels expressed in axis units; the position uses the getRealCoords
	    // mapping without the resolution conversion.
	    float tolerancex=4.0f/(this.getWidth()-(v_axis_width+25.0f))*(h_axis.getMax()-h_axis.getMin());
	    float tolerancey=4.0f/(this.getHeight()-(h_axis_height+20.0f))*(v_axis.getMax()-v_axis.getMin());
	    float posx=h_axis.getMin()+((x-(v_axis_width+10))/(this.getWidth()-(v_axis_width+25.0f)))*
		(h_axis.getMax()-h_axis.getMin());
	    float posy=v_axis.getMin()+((this.getHeight()-y-(h_axis_height+10))/
						(this.getHeight()-(h_axis_height+20.0f)))*
		(v_axis.getMax()-v_axis.getMin());

	    return current_graph.getNearestSpot(posx,posy,tolerancex,tolerancey);
	    
	}

	return null;
    }

    public boolean XisResolutionAxis(){
	return h_axis.isResolutionAxis();
    }
    
    public String getColumnNameOf(float x, float y){
	if (current_graph!=null){
	    return current_graph.getNameOf(x,y);
	}
	return null;
    }
    
    public void update(Graphics g1){
        paint(g1);
    }
    
    public void setZoomActive(boolean useact){
	this.zoomactive=useact;
    }
    
    public void setAnnotateActive(boolean useact){
	this.annotateactive=useact;
    }

    /**
     * Builds an image 30 px taller than the canvas, with the title label in the top 30 px and the
     * last off-screen canvas below it.
     */
    private void prepareImage(JLabel graphTitle){
	img = new BufferedImage(this.getWidth(), this.getHeight()+30, BufferedImage.TYPE_INT_RGB);
        img.getGraphics().setColor(Color.white);
	img.getGraphics().fillRect(0,0,this.getWidth(), this.getHeight()+30);
	graphTitle.setBounds(0,0,this.getWidth(),30);
	graphTitle.setHorizontalAlignment(JLabel.CENTER);
	graphTitle.paint(img.getGraphics());
	img.getGraphics().drawImage(offscreen,0,30,this);
    }
 
    // true once the image is written
    public boolean saveAsImage(String format,File filename){
	prepareImage(getGraphTitle());
	try {
	    // ImageIO.write gives false when no writer matches the format; an IOException is printed
	    // and also gives false.
	    return ImageIO.write(img, format,filename);
	} catch (IOException ex){
	    System.out.println("Problem when writing image: "+ex.toString());
	    return false;
	}
    }

    public int print(Graphics g, PageFormat pf, int page)
    {
	prepareImage(getGraphTitle());
	g.translate((int) pf.getImageableX(), (int) pf.getImageableY());
	float sx=0;
	float sy=0;
	// The target box is twice the canvas width by twice its height plus 60, twice the titled
	// image. If the page holds it the scale is 0.5; otherwise both axes take the smaller of
	// width/(2*width) and height/(2*height+60), keeping the aspect. A 468 by 648 area and a 400 by
	// 400 canvas give 0.585 and about 0.753, so 0.585 and about 234 by 252 pixels.
	if (pf.getImageableWidth()<2*this.getWidth()||pf.getImageableHeight()<2*this.getHeight()+60){
	    sx=(float) (pf.getImageableWidth()/(2*this.getWidth()));
	    sy=(float) (pf.getImageableHeight()/(2*this.getHeight()+60));
	    if (sx>sy){
		sx=sy;
	    } else {
		sy=sx;
	    }
	} else {
	    sx=0.5f;
	    sy=0.5f;
	}
	g.drawImage(img,0,0,Math.round(this.getWidth()*sx),Math.round((this.getHeight()+30)*sy), this);
	// The plot fills page 0 only, so a print job ends after it.
	return page == 0 ? PAGE_EXISTS : NO_SUCH_PAGE;
    }
    
    public void mouseClicked(MouseEvent e){
	// Annotate mode lasts for one click: the dialog opens at the click point and the mode is
	// switched off.
	if (e.getButton()==MouseEvent.BUTTON1&&annotateactive){
	    if (current_graph!=null){
		addannotation.setBasicParams(e.getX(),e.getY(),this.getWidth(),this.getHeight());
		addannotation.setVisible(true);
	    }
	    annotateactive=false;
	} else {
	    // check if an existing annotation was clicked on
	    if (current_graph!=null){
		LGAnnotation[] annotations=current_graph.getAnnotations();
		nearestnote=-1;
		for (int ann=0;annotations!=null&&ann<annotations.length;ann++){
		    int[] pos=annotations[ann].getPos();

		    // A match needs both distances under 25 px; when several match, the last one in the
		    // array wins, and the dialog opens preloaded with it at its stored position.
		    if (Math.abs(e.getX()-pos[0])<25&&Math.abs(e.getY()-pos[1])<25){
			nearestnote=ann;
		    }
		}
		if (nearestnote!=-1){
		    addannotation.loadAnnotationDetails(annotations[nearestnote]);
		    int[] pos=annotations[nearestnote].getPos();
		    addannotation.setBasicParams(pos[0],pos[1],this.getWidth(),this.getHeight());
		    addannotation.setVisible(true);
		}
	    }
	}

	// A right click first goes through the annotation search above, then resets.
	if (e.getButton()==MouseEvent.BUTTON3){ // reset axes to their original range
	    h_axis.resetAxisRange();
	    v_axis.resetAxisRange();
	    repaint();
	}
    }
    
    public void mouseEntered(MouseEvent e){
        
    }

    public void mouseExited(MouseEvent e){
        
    }

    public void mousePressed(MouseEvent e){
        // A selection starts only in zoom mode and only when none is open; zoom mode stays on
        // after a zoom.
        if (zoombox==null&&zoomactive){
	    // start a zoom selection at the press point
	    zoombox=new int[]{e.getX(),e.getY()};
	}
    }
    
    public void mouseReleased(MouseEvent e){
	if (zoombox!=null){
	    int x=e.getX();
	    int y=e.getY();
	    int[] selOrig=new int[4];
	    // Turns both corners into pixel offsets from the plot's lower-left corner, flipping y; the
	    // horizontal extent uses mouseX from setMousePos rather than the release event.
	    if (zoombox[0]>x){
		selOrig[0]=mouseX-(v_axis_width+10);
		selOrig[2]=zoombox[0]-(v_axis_width+10);
	    } else {
		selOrig[0]=zoombox[0]-(v_axis_width+10);
		selOrig[2]=mouseX-(v_axis_width+10);
	    }
	    if (zoombox[1]>y){
		selOrig[1]=this.getHeight()-zoombox[1]-(h_axis_height+10);
		selOrig[3]=this.getHeight()-y-(h_axis_height+10);
	    } else {
		selOrig[1]=this.getHeight()-y-(h_axis_height+10);
		selOrig[3]=this.getHeight()-zoombox[1]-(h_axis_height+10);
	    }
	    float old_range_h=h_axis.getMax()-h_axis.getMin();
	    float old_range_v=v_axis.getMax()-v_axis.getMin();
            
	    // Maps the offsets onto the current ranges as getRealCoords does: on a 335 px wide plot,
	    // offsets 0 and 167 on a 0..100 axis give 0 and about 49.9.
	    float new_h_min=h_axis.getMin()+(selOrig[0]/(1.0f*(this.getWidth()-(v_axis_width+25))))*old_range_h;
	    float new_h_max=h_axis.getMin()+(selOrig[2]/(1.0f*(this.getWidth()-(v_axis_width+25))))*old_range_h;
	    float new_v_min=v_axis.getMin()+(selOrig[1]/(1.0f*(this.getHeight()-(h_axis_height+20))))*old_range_v;
	    float new_v_max=v_axis.getMin()+(selOrig[3]/(1.0f*(this.getHeight()-(h_axis_height+20))))*old_range_v;
            
	    // a click without a drag spans no range and leaves the axes as they are
	    if (selOrig[0]!=selOrig[2]&&selOrig[1]!=selOrig[3]){
		h_axis.setMin(new_h_min);
		h_axis.setMax(new_h_max);
		v_axis.setMin(new_v_min);
		v_axis.setMax(new_v_max);
	    }
            
	    // Cleared in every case so the next press can start a new selection.
	    zoombox=null;
	    repaint();
	}
    }


    public void actionPerformed(ActionEvent e){
	// Each button is matched by its source: apply adds, update replaces and delete removes the
	// annotation at nearestnote; any action then hides and clears the dialog and repaints.
	if (e.getSource()==addannotation.getApplyButton()&&current_graph!=null) {
	    current_graph.addAnnotation(addannotation.getAnnotation());
	}
	if (e.getSource()==addannotation.getUpdateButton()&&current_graph!=null) {
	    current_graph.setAnnotation(nearestnote,addannotation.getAnnotation());
	}
	if (e.getSource()==addannotation.getDeleteButton()&&current_graph!=null){
	    current_graph.deleteAnnotation(nearestnote);
	}
	addannotation.setVisible(false);
	addannotation.resetValues();
	repaint();
    }
}
