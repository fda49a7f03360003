/*
 * A Button that follows a horizontal drag by setting its RelativeLayout left margin to the touch's
 * raw screen x. onTouchEvent keeps a drag flag, and setX moves the button only while that flag is
 * set and isAnimating is false; the view must have RelativeLayout.LayoutParams.
 */
package com.belraren.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.belraren.chen.tool.Tool;

public class SlidableButton extends Button {
	private boolean isDragging = false;
	private boolean isAnimating = false;
	private String tag = "SlidableButton";
	private Context mContext;
	public SlidableButton(Context _context) {
		super(_context);
		mContext = _context;
	}
	public SlidableButton(Context _context, AttributeSet attr) {
		super(_context, attr);
		mContext = _context;
	}

	
	public boolean onTouchEvent(MotionEvent event)
	  {
	    boolean handled = true;
	    // DOWN clears the drag flag and consumes the event; every other action returns false.
	    if (event.getAction() == MotionEvent.ACTION_DOWN)
	      this.isDragging = false;
	    else
	    {
	      if (event.getAction() == MotionEvent.ACTION_MOVE)
	      {
	        this.isDragging = true;
	    	int x = (int)event.getRawX();
	    	// x is clamped between 10 and the x from Tool.getDisplayMetrics minus 30; with 1080
	    	// there, a raw x of 1070 becomes 1050.
	    	if (x <= 10) x = 10;
	    	else {
	    		 int maxWidth = Tool.getDisplayMetrics(mContext).x;
	    		 if (x > maxWidth - 30) x = maxWidth - 30;
	    	}
	        // Change your views x-position 
	    	this.setX(x);
	      }
	      handled = false;
	    }
	    return handled;
	  }

	
	
	public boolean isAnimating()
	  {
	    return this.isAnimating;
	  }

	public void setDragging(boolean isDragging)
	  {
	    this.isDragging = isDragging;
	  }

	  public boolean isDragging()
	  {
	    return this.isDragging;
	  }
  //use raw
	public void setX(int x)
	  {

		  // This int overload, separate from View.setX(float), moves the button by layout margin
		  // rather than translation and does nothing outside a drag.
		  if (!isDragging || isAnimating) return;
		  Log.i(tag, "x is:"+x);
		  RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.getLayoutParams();
		  lp.leftMargin = x;
		  
		  setLayoutParams(lp);
	  }

}
