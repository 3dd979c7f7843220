package com.quasalia.tacomensajero2013.ux;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns the touches of an activity into "simple" gestures: swipes across a
 * good part of the screen and double taps, passed on to an
 * ISimpleGestureListener.
 */
public class SimpleGestureFilter extends GestureDetector.SimpleOnGestureListener {
	/**
	 * Direction codes passed to onSwipe, named by the way the finger moves.
	 */
	public static final int SWIPE_UP = 1;
	public static final int SWIPE_DOWN = 2;
	public static final int SWIPE_LEFT = 3;
	public static final int SWIPE_RIGHT = 4;

	private Activity context;
	private ISimpleGestureListener listener;
	private GestureDetector detector;

	/**
	 * Constructor for SimpleGestureFilter.
	 * @param context Activity whose touches are filtered.
	 * @param listener ISimpleGestureListener told of every gesture found.
	 */
	public SimpleGestureFilter(Activity context, ISimpleGestureListener listener) {
		this.context = context;
		this.listener = listener;
		detector = new GestureDetector(context, this);
	}

	public void onTouchEvent(MotionEvent me) {
		detector.onTouchEvent(me);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1 == null)
			return false;
		float dx = e2.getX() - e1.getX(), dy = e2.getY() - e1.getY();
		// A swipe must cross a quarter of the screen's width.
		int minDistance = ScreenAdjustment.getDisplayWidth(context) / 4;

		if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) >= minDistance)
			listener.onSwipe(dx < 0 ? SWIPE_LEFT : SWIPE_RIGHT);
		else if (Math.abs(dy) >= minDistance)
			listener.onSwipe(dy < 0 ? SWIPE_UP : SWIPE_DOWN);
		else
			return false;
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		listener.onDoubleTap();
		return true;
	}
}
