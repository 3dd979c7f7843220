package com.quasalia.tacomensajero2013.ux;

/**
 * Listens to "simple" gestures, which do not specify pixel-
 * exact movements through the screen, only "gross" motions that
 * use a lot of the screen.
 *
 */
public interface ISimpleGestureListener {
	
	/**
	 * Performed when the user swipes left or right on the screen.
	 * @param direction int that corresponds to the direction of
	 * the detected swipe.
	 */
	public void onSwipe(int direction);
	
	/**
	 * Performed when the user double-taps on the screen.
	 */
	public void onDoubleTap();
}
