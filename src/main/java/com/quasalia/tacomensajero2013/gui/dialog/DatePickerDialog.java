package com.quasalia.tacomensajero2013.gui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;

import com.quasalia.tacomensajero2013.MainActivity;
import com.quasalia.tacomensajero2013.R;
import com.quasalia.tacomensajero2013.logic.CalendarFormatter;

import java.util.Calendar;

/**
 * Represents a dialog used to obtain a date.
 */
public class DatePickerDialog extends Dialog {

	/**
	 * Receives the chosen date; only month and day come from the picker, and the year is always
	 * the first entry of MainActivity.YEARS.
	 */
	private CalendarFormatter cf;
	private DatePicker datePicker;

	/**
	 * Constructs a new DatePickerDialog given its context and a calendar 
	 * formatter. 
	 * @param c The context used by the dialog.
	 * @param cf The calendar formatter that will set the date once obtained.
	 */
	public DatePickerDialog(Context c, CalendarFormatter cf) {
		super(c);
		this.cf = cf;
	}

	@Override
	public void onCreate(Bundle savedInstance) {
		// setup
		this.getWindow().requestFeature(Window.FEATURE_LEFT_ICON);
		// requestFeature must run before setContentView, or the window rejects the left icon
		// feature.
		this.setContentView(R.layout.date_picker_layout);
		this.setTitle(R.string.menu_search_date);
		this.getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.ic_dialog_menu_generic);

		// hide the year selector
		removeYearView();

		// fields
		Button setDateButton = (Button) findViewById(R.id.setDateButton);
		Button setTodayDateButton = (Button) findViewById(R.id.setTodayDateButton);
		Button cancelDateButton = (Button) findViewById(R.id.cancelDateButton);
		datePicker = (DatePicker) findViewById(R.id.datePicker);

		// set button listeners
		setDateButton.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) { setDate(); } 
		});
		setTodayDateButton.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) { setTodayDate(); } 
		});
		cancelDateButton.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) { dismissDialog(); } 
		});
	}

	/**
	 * Removes the year view from the dialog since the calendar only has one 
	 * year.
	 */
	private void removeYearView() {
		// Runs before onCreate assigns the field further down, so the picker is looked up here as
		// well.
		datePicker = (DatePicker) findViewById(R.id.datePicker);
		// Which child is the year field depends on the platform's DatePicker layout. Any
		// exception, such as a missing child, leaves the picker unchanged.
		ViewGroup datePickerView = (ViewGroup) datePicker.getChildAt(0);
		try {
			datePickerView.getChildAt(2).setVisibility(View.GONE);
		} catch (Exception e) {
			// doesn't matter
		}
	}

	/**
	 * Sets the date in the calendar formatter.
	 */
	private void setDate() {
		// set the date
		cf.setCalendar(MainActivity.YEARS.get(0), datePicker.getMonth(), datePicker.getDayOfMonth());
		dismissDialog();
	}

	/**
	 * Sets the date in the calendar formatter to be today.
	 */
	private void setTodayDate() {
		// Today's month and day are moved into the application's year, not the device's current
		// year.
		cf.setCalendar(MainActivity.YEARS.get(0), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		dismissDialog();
	}

	/**
	 * Dismisses the dialog.
	 */
	private void dismissDialog() {
		this.dismiss();
	}
}
