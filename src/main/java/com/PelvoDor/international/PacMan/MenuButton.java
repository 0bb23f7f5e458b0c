/*
 * Draws a menu button from three background drawables with an overlay on top, and plays a short
 * flash after a press before notifying an OnDoneListener. init must supply the overlay and
 * setOnDoneListener must be called before a press finishes. setSelected starts the flash, and
 * onDraw both advances the frame tick and schedules its own redraw while the button has focus.
 */
package com.PelvoDor.international.PacMan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

class MenuButton extends Button {
    public  int     mTick;
    public  long    frameTimer    = 0;
    public  Drawable overlay;
    public boolean wasPressed         = false;
	private OnDoneListener  odl;

    /**
     * Each background is drawn at its intrinsic size from the view's top-left corner, because the
     * constructor sets its bounds at (0,0).
     */
    public Drawable ui1           = getResources().getDrawable(R.drawable.gad_img_wide_ui_1);
    public Drawable ui2           = getResources().getDrawable(R.drawable.gad_img_wide_ui_2);
    public Drawable ui3           = getResources().getDrawable(R.drawable.gad_img_wide_ui_3);

    public MenuButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mTick = 0;

        ui1.setBounds(0, 0, ui1.getIntrinsicWidth(),ui1.getIntrinsicHeight());
        ui2.setBounds(0, 0, ui2.getIntrinsicWidth(),ui2.getIntrinsicHeight());
        ui3.setBounds(0, 0, ui3.getIntrinsicWidth(),ui3.getIntrinsicHeight());
        
    }

    /**
     * Places the overlay flush left and centred vertically on ui1's height; for example, a
     * 40-pixel ui1 and a 20-pixel overlay give top 10 and bottom 30. onDraw draws the overlay on
     * every call, so init must run first.
     */
    public void init(Drawable target){
    	overlay = target;
    	overlay.setBounds(
    			0, 
    			(ui1.getIntrinsicHeight()-overlay.getIntrinsicHeight())/2, 
    			overlay.getIntrinsicWidth(),
    			(ui1.getIntrinsicHeight()+overlay.getIntrinsicHeight())/2
    		);
    }

	public void setOnDoneListener(OnDoneListener odl){
		this.odl = odl;
	}
    
    public void setSelected() {
        // Only the first call of a press restarts the tick, so repeated calls do not lengthen the
        // flash.
        if(wasPressed==false) {
            resetAnim();
        }
        wasPressed = true;
    }
    
    public void resetAnim() {
        this.mTick = 0;
    }

	@Override
	public  void onDraw(Canvas p_PaintCanvas)
	{
	    if(this.hasFocus()) {
	        //set up the tick
	        //then draw according to it
	        if(this.wasPressed) {
	            // Starting from tick 0 the flash shows ui3, ui2, ui3, ui2, ui3. The fifth frame
	            // clears the press and calls the listener, which must already be set.
	            if((this.mTick%5)==0) {
	            	ui3.draw(p_PaintCanvas);
	            } else
	            if((this.mTick%5)==1) {
	            	ui2.draw(p_PaintCanvas);
	            } else
	            if((this.mTick%5)==2) {
	            	ui3.draw(p_PaintCanvas);
	            } else
	            if((this.mTick%5)==3) {
	            	ui2.draw(p_PaintCanvas);
	            } else
	            if((this.mTick%5)==4) {
	            	ui3.draw(p_PaintCanvas);
	            	this.wasPressed = false;
	            	odl.onDone();
	            }
	        } else {
            	ui2.draw(p_PaintCanvas);
	        }
	    } else {
	        //draw the background.
        	ui1.draw(p_PaintCanvas);

	    }
        
        // The tick advances at most once per 100 ms while focused redraws come every 30 ms, so
        // each flash frame lasts at least 100 ms.
        if( (System.currentTimeMillis() - this.frameTimer )> 100 ) {
            this.mTick++;
            this.frameTimer = System.currentTimeMillis();
        }
        overlay.draw(p_PaintCanvas);
        
        if(this.hasFocus()) {
            //wait a while before drawing again.
            this.postInvalidateDelayed(30);
        }
    }
}
