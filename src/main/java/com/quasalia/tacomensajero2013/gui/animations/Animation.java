/*
 * Sets up a sliding entrance for the main screen's layouts; constructing an Animation is the whole
 * action, and the object keeps no state. The constructor picks a TranslateAnimation for the
 * direction constant and runs it for DURATION milliseconds inside an AnimationSet. That set is
 * wrapped in a LayoutAnimationController with no delay between children. The controller goes on
 * the rear layout or on both calendar layouts, depending on isRearViewShown.
 */
package com.quasalia.tacomensajero2013.gui.animations;

import android.app.Activity;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.quasalia.tacomensajero2013.R;

public class Animation {

	/**
	 * Slide length in milliseconds.
	 */
	private static final int DURATION = 300;   	
	
	public static final int TOP_BOTTOM = 0;  
	public static final int BOTTOM_TOP = 1;   
	public static final int LEFT_RIGHT = 2;   
	public static final int RIGHT_LEFT = 3;           
	
	public Animation(Activity con, int direction, boolean isRearViewShown)
	{
		android.view.animation.Animation tAnim=null;
		AnimationSet set = new AnimationSet(true);  
		
		LinearLayout layoutCalendar1=(LinearLayout)con.findViewById(R.id.mainActivityLinearLayout1);
		LinearLayout layoutCalendar2=(LinearLayout)con.findViewById(R.id.mainActivityLinearLayout2);
		LinearLayout layoutRear = (LinearLayout)con.findViewById(R.id.rearLinearLayout);
		
		// Offsets are fractions of the parent's size and always end at 0, so each view slides into
		// place. For example, TOP_BOTTOM starts one parent height above and moves down, and
		// RIGHT_LEFT starts one parent width to the right and moves left.
		switch (direction){
		case TOP_BOTTOM: 
			tAnim  = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,TranslateAnimation.RELATIVE_TO_PARENT,0.0f, TranslateAnimation.RELATIVE_TO_PARENT, -1f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
			break;
		case BOTTOM_TOP:
        	tAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,TranslateAnimation.RELATIVE_TO_PARENT, 1f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
			break;
		
		case LEFT_RIGHT:
			tAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, -1f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
			break;
		
		case RIGHT_LEFT:
			tAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 1f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
			break;
		}
		
		tAnim.setDuration(DURATION); 
		set.addAnimation(tAnim);    
		
		LayoutAnimationController controller = new LayoutAnimationController(set, 0.0f);
		
		if(isRearViewShown)
		{
			layoutRear.setLayoutAnimation(controller); 
		} else {
			layoutCalendar1.setLayoutAnimation(controller); 
			layoutCalendar2.setLayoutAnimation(controller); 
		}
	}
}
