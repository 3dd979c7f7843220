package com.quasalia.tacomensajero2013.ux;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.quasalia.tacomensajero2013.R;

import java.util.ArrayList;

/**
 * Resizes views so that they take up their available space,
 * regardless of screen size.
 * 
 */
public class ScreenAdjustment {
	/**
	 * Owned by the activity's views; adjust() reads from it and changes them in place.
	 */
	private Activity context;
	private Display display;
	/**
	 * Static, so every instance shares it; each adjust() call on a small screen replaces it. Index
	 * order: 0 day-number text size, 1 month and day-type text size, 2 day-number top margin, 3
	 * moon bottom margin.
	 */
	private static ArrayList<Integer> newSizes;
	public static final int MINIMUM_HEIGHT_VERY_SMALL = 430;
	public static final int MINIMUM_HEIGHT_SMALL = 480;
	public static final int DAY_NUMBER_ADJUSTMENT_VERY_SMALL = 88;
	public static final int DAY_NUMBER_ADJUSTMENT_SMALL = 108;
	public static final int MONTH_AND_DAYTYPE_NUMBER_ADJUSTMENT_VERY_SMALL = 18;
	public static final int MONTH_AND_DAYTYPE_NUMBER_ADJUSTMENT_SMALL = 22;
	public static final int DAY_MARGIN_ADJUSTMENT_VERY_SMALL = 72;
	public static final int DAY_MARGIN_ADJUSTMENT_SMALL = 75;
	public static final int MOON_MARGIN_ADJUSTMENT_VERY_SMALL = 75;
	public static final int MOON_MARGIN_ADJUSTMENT_SMALL = 95;
	public static final int DAY_NUMBER_MARGIN_OFFSET = 17;
	
	
	/**
	 * Constructor for ScreenAdjustment.
	 * @param c Activity that will have its views resized.
	 */
	public ScreenAdjustment(Activity c) {
		context = c;
		display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Runs at construction, so the activity's layout must already be set or the view lookups
		// below find nothing.
		adjust();
	}
	
	/**
	 * Resizes and adjusts views for small screens.
	 */
	public void adjust() {
		// Heights up to 430 px get the very small set and 431 to 480 px the small set. Anything
		// taller keeps the layout's own sizes.
		if(display.getHeight() <= MINIMUM_HEIGHT_VERY_SMALL) { //very small screens
			newSizes = new ArrayList<Integer>();
			newSizes.add(DAY_NUMBER_ADJUSTMENT_VERY_SMALL);
			newSizes.add(MONTH_AND_DAYTYPE_NUMBER_ADJUSTMENT_VERY_SMALL);
			newSizes.add(DAY_MARGIN_ADJUSTMENT_VERY_SMALL);
			newSizes.add(MOON_MARGIN_ADJUSTMENT_VERY_SMALL);
		}
		else if(display.getHeight() <= MINIMUM_HEIGHT_SMALL) { //small screens
			newSizes = new ArrayList<Integer>();
			newSizes.add(DAY_NUMBER_ADJUSTMENT_SMALL);
			newSizes.add(MONTH_AND_DAYTYPE_NUMBER_ADJUSTMENT_SMALL);
			newSizes.add(DAY_MARGIN_ADJUSTMENT_SMALL);
			newSizes.add(MOON_MARGIN_ADJUSTMENT_SMALL);
		}
		else {
			return;
		}
		
		
		TextView monthTextView = (TextView) context.findViewById(R.id.monthTextView),
			dayTypeTextView = (TextView) context.findViewById(R.id.dayTypeTextView),
			dayNumberTextView = (TextView) context.findViewById(R.id.dayNumberTextView),
			moonTextView = (TextView) context.findViewById(R.id.moonTextView);
		ViewGroup.MarginLayoutParams mlpMoon = (ViewGroup.MarginLayoutParams) moonTextView.getLayoutParams();
		ViewGroup.MarginLayoutParams mlpDayNumber = (ViewGroup.MarginLayoutParams) dayNumberTextView.getLayoutParams();
		
		// The indexes must follow the order the values were added above.
		mlpMoon.setMargins(0, 0, 0, newSizes.get(3));
		mlpDayNumber.setMargins(0, newSizes.get(2), 0, 0);
		// The float overload takes scaled pixels (sp).
		monthTextView.setTextSize(newSizes.get(1));
		dayTypeTextView.setTextSize(newSizes.get(1));
		dayNumberTextView.setTextSize(newSizes.get(0));
		moonTextView.setLayoutParams(mlpMoon);
		dayNumberTextView.setLayoutParams(mlpDayNumber);
		
	}
	
	/**
	 * Adjusts the day number's margins based on the
	 * amount of rows taken up by moon info.
	 * @param context Activity to be adjusted.
	 */
	public static void adjustDayNumberMargins(Activity context) {
		TextView dayNumberTextView = (TextView) context.findViewById(R.id.dayNumberTextView);
		ViewGroup.MarginLayoutParams mlpDayNumber = (ViewGroup.MarginLayoutParams) dayNumberTextView.getLayoutParams();
		TextView moonTextView = (TextView) context.findViewById(R.id.moonTextView);
		
		// A line break in the moon text means it fills more than one row, so the day number moves
		// down 17 more. The offset adds to the current top margin, so each call with a two-row
		// moon stacks again, for example 75 then 92 then 109.
		if(moonTextView.getText().toString().contains("\n")) {
			mlpDayNumber.setMargins(0, mlpDayNumber.topMargin + DAY_NUMBER_MARGIN_OFFSET, 0, 0);
		}
		else {
			mlpDayNumber.setMargins(0, mlpDayNumber.topMargin, 0, 0);
		}
	}
	
	/*
	 * Gets the screen height of the device.
	 * @return int of the device's screen height.
	 */
	public static int getDisplayHeight(Context con) { 
		Display display = ((WindowManager) con.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		return display.getHeight();
	}
	
	/*
	 * Gets the screen width of the device.
	 * @return int of the device's screen width.
	 */
	public static int getDisplayWidth(Context con) { 
		Display display = ((WindowManager) con.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		return display.getWidth();
	}
}
