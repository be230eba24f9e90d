/*
 * Draws one axis of a plot, vertical or horizontal, into a Graphics2D: a white strip, the axis
 * line, numbered tick marks and an optional label. The owner sets the visible range with setMin
 * and setMax, and sets the thickness of the perpendicular axis with setOtherAxisSize before each
 * draw, because both the line's extent and the tick positions are offset by that thickness. draw
 * asks ticks for candidate values and keeps those inside min..max. It maps each kept value
 * linearly onto the pixel span and leaves out labels that would crowd the previous one. In
 * resolution mode ticks are spaced evenly in 1/sqrt(value) and labelled with that transformed
 * value, and resetAxisRange restores the bounds given to setOriginalMin and setOriginalMax.
 */
package PelteTo.widgets;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;

import javax.swing.JLabel;

public class LGAxis {

    /**
     * True for the y axis drawn down the left edge, false for the x axis along the bottom.
     */
    private boolean isVertical;
    /**
     * When set, tick values are chosen evenly in 1/sqrt space and labels show 1/sqrt(tick) rather
     * than the tick itself.
     */
    private boolean isResolution;

    /**
     * min and max are the visible range used by draw; origmin and origmax are read only by
     * resetAxisRange.
     */
    private float min,max,origmin,origmax;
    /**
     * axissize is the thickness in pixels reserved for this axis (40, or 60 with a label);
     * otheraxissize is the perpendicular axis's thickness, which shifts where this axis starts and
     * ends.
     */
    private int axissize,otheraxissize;

    private String axisLabel;
    private Color axisLabelColour;
    private Font axisLabelFont;

    private Image offscreen;
    private Graphics g;

    public LGAxis(boolean isVertical){
        this.isVertical=isVertical;
        this.isResolution=false;
        this.min=0;
        this.max=1;
        this.origmin=0;
        this.origmax=1;
        this.otheraxissize=40;
        this.axissize=40;
	this.axisLabel="";
	this.axisLabelColour=Color.black;
    }
    
    public void setResolutionAxis(boolean isResolution){
	this.isResolution=isResolution;
    }

    public boolean isResolutionAxis(){
	return isResolution;
    }
    
    /**
     * Copies text, colour and font from the label; a non-empty text widens the reserved strip from
     * 40 to 60 pixels, and an empty one also turns off label drawing in draw.
     */
    public void setLabel(JLabel lab){
	this.axisLabel=lab.getText();
	this.axisLabelColour=lab.getForeground();
	this.axisLabelFont=lab.getFont();

	if (axisLabel.equals("")){
	    axissize=40;
	} else {
	    axissize=60;
	}
    }
    
    public void setOtherAxisSize(int otheraxissize){
        this.otheraxissize=otheraxissize;
    }
    
    public int getAxisSize(){
        return axissize;
    }

    /**
     * Inclusive test that works whichever bound is larger; the argument order is value, max, min.
     */
    private boolean isInRange(float n, float max,float min){
        if (max>min){
            return n>=min&&n<=max;
        } else {
            return n>=max&&n<=min;
        }
    }
    
    /**
     * Estimates how many characters the label of n needs, used only to shrink the tick font; the
     * fraction counts as one digit when its hundredths digit is zero, otherwise two. For 123.25
     * the fraction gives 25, so two, and 123 gives three, total 5; for 2.5 the hundredths value 50
     * gives one, total 2.
     */
    private int countDigits(float n){
        int digits_before_point=0;
        int digits_after_point=0;
        
        int temp;
        if (n>0){
            temp = (int) Math.floor(n);
        } else {
            // possible negative => add a - sign
            digits_before_point=digits_before_point+1;
            temp = (int) Math.ceil(n);
        }
        
        //count postdecimal place characters
        if (n-temp!=0){
            if ((float) Math.floor((n-(float)Math.floor(n))*100)%10==0){
                digits_after_point=digits_after_point+1;
            } else {
                digits_after_point=digits_after_point+2;
            }
        }
        
        // A zero integer part still prints a single 0.
        if (temp==0){
            digits_before_point=digits_before_point+1;
        }
        
        // Counts the decimal digits of the integer part by repeated division by ten.
        while (temp>=1){
            digits_before_point=digits_before_point+1;
            temp=temp/10;
        }
        
        return digits_before_point+digits_after_point;
        
    }
    
    public void draw(Graphics2D g,int width,int height){
	g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // Asks for about five intervals; the returned values can lie outside the range and are
        // filtered below.
        float[] ticks=ticks(5);
        float range=max-min;
        int last_point=-1;
	Font origf=g.getFont();
	if (isVertical) {
	    g.setColor(Color.white);
	    g.fillRect(0,0,axissize,height);
	    g.setColor(Color.black);
	    // The line runs from 10 px below the top down to where the horizontal axis strip and its
	    // padding begin.
	    g.drawLine(axissize-5,10,axissize-5,height-(otheraxissize+10));
	} else {
	    g.setColor(Color.white);
	    // The strip starts after the vertical axis plus 10 px of padding; the line stops 15 px
	    // short of the right edge.
	    g.fillRect(otheraxissize+10,height-axissize,width-otheraxissize,axissize);
	    g.setColor(Color.black);
	    g.drawLine(otheraxissize+10,height-(axissize-5),width-15,height-(axissize-5));
	}
        for (int i=0;i<ticks.length;i++){
            if (isInRange(ticks[i],max,min)){                
                int x = -1;
                int y = -1;
                int draw_at = 0;
                float label = 0;
		if (isResolution) {
		    label=(float)(1/Math.sqrt(ticks[i]));
		} else {
		    label = ticks[i];
		}
                boolean is_int=false;
                // Minimum pixel gap from the previous tick before a mark and label are drawn;
                // integers get 15 because their text is shorter. The tick at index 0 is always
                // drawn, and last_point is updated even for skipped ticks, so the gap is measured
                // from the previous in-range tick.
                int separation=20;
                if (label-Math.floor(label)==0){
                    is_int=true;
                    separation=15;
                }
		// The font shrinks one point for every two characters beyond three: 5 characters give 11
		// pt, 7 give 10 pt.
		int font_height=12;
		int digits=countDigits(label);
		while (digits-2>1){
		    digits=digits-2;
		    font_height--;
		}
		g.setFont(new Font(origf.getFamily(),origf.getStyle(),font_height));
		
                if (isVertical){
                    // Maps min to height-(otheraxissize+10) and max to 10, the ends of the axis
                    // line; height 400 and otheraxissize 40 give 350 and 10. The text baseline
                    // sits 5 px below the tick mark.
                    int temp_height=height-(otheraxissize+20);
                    y=height-(otheraxissize+10)-Math.round(((ticks[i]-min)/range)*temp_height)+5;
                    x=axissize-37;
                    draw_at=y-5;
                } else {
                    // Maps min to otheraxissize+10 and max to width-15, the ends of the axis line;
                    // the text starts 10 px left of the mark, 30 px below the top of the strip.
                    int temp_width=width-(otheraxissize+25);
                    x=otheraxissize+Math.round(((ticks[i]-min)/range)*temp_width);
                    y=height-(axissize-30);
                    draw_at=x+10;                   
                }
                if (Math.abs(last_point-draw_at)>separation||i==0){
                    if (isVertical){
                        // A 5 px mark ending on the axis line at axissize-5.
                        g.drawLine(x+27,draw_at,x+32,draw_at);
                    } else {
                        // The mark starts on the axis line, 5 px below the strip's top, and hangs
                        // 5 px below it.
                        g.drawLine(draw_at,y-20,draw_at,y-25);                       
                    }
                    if (is_int){
                        g.drawString(Integer.toString((int) label),x,y);
                    } else {
                        g.drawString(Float.toString(label),x,y);
                    }
                }
                last_point=draw_at;
            }            
        }
        
        //draw the label
        if (!axisLabel.equals("")){
            // A rough width of 10 px per character, used only to centre the label.
            int width_of_string=axisLabel.length()*10;
	    
	    g.setFont(axisLabelFont);
            g.setColor(axisLabelColour);
            if (isVertical){
		
                // Turns a quarter turn counter-clockwise about the text start so the label reads
                // bottom to top, then turns back so later drawing on the same Graphics is not
                // rotated.
                g.rotate(-(Math.PI/2),15,50+((height-width_of_string)/2));
                g.drawString(axisLabel,15,50+((height-width_of_string)/2));
                g.rotate((Math.PI/2),15,50+((height-width_of_string)/2));
            } else {
                g.drawString(axisLabel,(width-width_of_string)/2,height-10);
            }
            g.setColor(Color.black);
        }

	// Restores the caller's font; the colour is left black.
	g.setFont(origf);
	
       
    }
    
    /** this method takes the range to be plotted for the given axis and 
     *  determines suitable values (i.e. ticks) for marking the axis
     */
    
    private float[] ticks(int v){
        //initial est of intervals
        double[] units=new double[8];
        // Candidate step multipliers; the chosen interval is one of these times a power of ten.
        units[0]=1;
        units[1]=2;
        units[2]=3;
        units[3]=5;
        units[4]=7;
        units[5]=11;
        units[6]=13;
        units[7]=17;
        
        //determine all the values we need
        float first=-1;
        float last=-1;
        int intervals=-1;
        int min_int=0;
        float range=0;

	// Span in the space the ticks are spaced in; for resolution it is 1/sqrt(max) minus
	// 1/sqrt(min), negative when max > min > 0, with the constant 18 in place of 1/sqrt(min) when
	// min is 0.
	if (isResolution) {
	    if (min==0){
		range=(float)((1/Math.sqrt(max))-18);
	    } else {
		range=(float)((1/Math.sqrt(max))-(1/Math.sqrt(min)));
	    }
	} else {
	    range=max-min;
	}
        // Target step: for v 5 the span is split into four.
        range=range/(v-1);
        
        //determine ints
        //largest fit for smallest unit
        double largest_fit=1;
        // Keeps the largest power of ten from 1e-12 to 1e12 below the step; if none is below it,
        // as for any negative step, it stays 1.
        for (int p=-12;p<=12;p++){
            if (Math.pow(10,p)*units[0]<range){
                largest_fit=Math.pow(10,p);
            }
        }
        double interval=largest_fit*units[0];
        //now test remaining units (2,3,5,7,11,13,17)
        for (int u=1;u<units.length;u++){
            if (largest_fit*units[u]<range){
                interval=largest_fit*units[u];
            }
        }
        
        // first and last are tick indices, each bound divided by the interval and rounded; the
        // example gives 0 and 5.
        if (isResolution) {
	    if (min==0){ // could have 0 res
		first=(int) Math.round(18/interval);
	    } else { 
		first=(int) Math.round(1/Math.sqrt(min)/interval);
	    }
	    last=(int) Math.round(1/Math.sqrt(max)/interval);
        } else {
	    first=(int) Math.round(min/interval);
	    last=(int) Math.round(max/interval);
	}
	
        // Inclusive count of indices, 6 in the example: 0, 20, ..., 100.
        intervals=Math.abs((int)first-(int)last)+1;
        
        float[] points=new float[intervals];
        for (int p=0;p<intervals;p++){
            // A negative span counts down from first so the points follow the axis direction.
            if (range<0){
                points[p]=(float) ((first-p)*interval);    
            } else {
                points[p]=(float) ((first+p)*interval);    
            }
            // Turns the 1/sqrt-spaced value k*interval back into axis units as 1/(k*interval)^2;
            // draw recovers k*interval from it for the label.
            if (isResolution) {
                points[p]=1.0f/(points[p]*points[p]);
            }
        }
        
        return points;
    }

    public float getMax(){
        return max;
    }

    public float getMin(){
        return min;
    }

    public void setMax(float max){
        this.max=max;
    }

    public void setMin(float min){
        this.min=min;
    }
    /**
     * Stored only for resetAxisRange; the current range is unchanged.
     */
    public void setOriginalMax(float omax){
        this.origmax=omax;
    }

    public void setOriginalMin(float omin){
        this.origmin=omin;
    }

    public void resetAxisRange(){
	this.min=origmin;
	this.max=origmax;
    }

}
