package com.quasalia.tacomensajero2013.logic;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quasalia.tacomensajero2013.MainActivity;
import com.quasalia.tacomensajero2013.R;
import com.quasalia.tacomensajero2013.gui.NotesActivity;
import com.quasalia.tacomensajero2013.parsers.DataParser;
import com.quasalia.tacomensajero2013.ux.ScreenAdjustment;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

/**
 * Formats the calendar page of a given date and displays it on the 
 * activity.
 */
public class CalendarFormatter {

	/**
	 * months is indexed by Calendar.MONTH (0 = Enero), and dayTypes by DAY_OF_WEEK-1 (0 =
	 * Domingo). Other classes take the first three letters, so every name needs at least three
	 * characters.
	 */
	public static final String[] months = { "Enero", "Febrero", "Marzo", 
		"Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre", "Octubre", 
		"Noviembre", "Diciembre" };
	public static final String[] dayTypes = { "Domingo", "Lunes", "Martes", 
		"Miércoles", "Jueves", "Viernes", "Sábado" };
	private Activity context;
	private DataParser p;

	/**
	 * Holds the displayed date. Every move and format call reads and writes this one instance.
	 */
	private Calendar c;
	private ImageView imageView;
	private TextView sunTextView, moonTextView, phraseTextView, 
	saintsTextView, massTextView, dayNumberTextView, monthTextView, 
	dayOfYearTextView, dayTypeTextView, rearTitleTextView, rearTextTextView;

	private boolean rearViewShown;
	private boolean imagedDay;

	/**
	 * dayOffset is counted in days from today's month and day, placed in the application's year.
	 */
	public CalendarFormatter(Activity context, int dayOffset) {
		this.context = context;
		// set fields
		c = Calendar.getInstance();
		rearViewShown = false;
		// today's month and date in the application's year
		c.set(Calendar.YEAR, MainActivity.YEARS.get(0));
		c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR)+dayOffset);
		// initialize the parser
		p = new DataParser(context);
	}

	/**
	 * Formats the calendar day, passing on the data parsed from the data 
	 * source to the correct views.
	 */
	public void format() {
		// The parser takes a 1-based month, while Calendar.MONTH is 0-based.
		boolean parsingCompleted = p.parse(c.get(Calendar.YEAR), c.get(Calendar.MONTH)+1, c.get(Calendar.DATE));
		if (!parsingCompleted) {
			// On failure no layout is set. Only the purchase dialog for that year is requested.
			handleIncorrectDate(c.get(Calendar.YEAR));
		} else {
			imagedDay = false;
			// A non-null "imgPath" entry selects the imaged layout.
			if (p.getDataMap().get("imgPath") != null) {
				imagedDay = true;
			}
			// get text displays
			if (rearViewShown) {
				// Each call inflates a fresh layout, so every view field is looked up again after
				// setContentView. References from the previous layout would point at detached
				// views.
				context.setContentView(R.layout.rear_layout);
				rearTitleTextView = (TextView) context.findViewById(R.id.rearTitleTextView);
				rearTextTextView = (TextView) context.findViewById(R.id.rearTextTextView);

				rearTitleTextView.setText(Html.fromHtml(p.getDataMap().get("title")));
				rearTextTextView.setText(Html.fromHtml(p.getDataMap().get("text")));
			} else {
				if (imagedDay) {
					// normal layout for imaged days		
					context.setContentView(R.layout.main_activity_imaged_layout);
					imageView = (ImageView) context.findViewById(R.id.imageView);
					monthTextView = (TextView) context.findViewById(R.id.monthTextView);
					dayOfYearTextView = (TextView) context.findViewById(R.id.dayOfYearTextView);
					phraseTextView = (TextView) context.findViewById(R.id.phraseTextView);
					dayTypeTextView = (TextView) context.findViewById(R.id.dayTypeTextView);
					saintsTextView = (TextView) context.findViewById(R.id.saintsTextView);
					massTextView = (TextView) context.findViewById(R.id.massTextView);
					dayNumberTextView = (TextView) context.findViewById(R.id.dayNumberTextView);
					// change the font family
					Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/newcentury.ttf");
					monthTextView.setTypeface(tf);
					dayTypeTextView.setTypeface(tf);
					dayNumberTextView.setTypeface(tf);					
					// set the image
					String monthAsString = c.get(Calendar.MONTH)+1+"";
					String dayAsString = c.get(Calendar.DAY_OF_MONTH)+"";
					// show as double digit
					if (monthAsString.length() == 1) monthAsString = "0"+monthAsString;
					if (dayAsString.length() == 1) dayAsString = "0"+dayAsString;
					// try to load the image of the day from the assets
					try (InputStream is = context.getAssets().open(c.get(Calendar.YEAR)+"/imgs/"+monthAsString+dayAsString+".png")) {
						imageView.setImageBitmap(BitmapFactory.decodeStream(is));
					} catch (IOException e) { /* if the image isn't found, the image view is left unchanged */ }	
				} else {
					// normal layout for non-imaged days		
					context.setContentView(R.layout.main_activity_layout);
					new ScreenAdjustment(context);
					monthTextView = (TextView) context.findViewById(R.id.monthTextView);
					dayOfYearTextView = (TextView) context.findViewById(R.id.dayOfYearTextView);
					sunTextView = (TextView) context.findViewById(R.id.sunTextView);
					moonTextView = (TextView) context.findViewById(R.id.moonTextView);
					phraseTextView = (TextView) context.findViewById(R.id.phraseTextView);
					dayTypeTextView = (TextView) context.findViewById(R.id.dayTypeTextView);
					saintsTextView = (TextView) context.findViewById(R.id.saintsTextView);
					massTextView = (TextView) context.findViewById(R.id.massTextView);
					dayNumberTextView = (TextView) context.findViewById(R.id.dayNumberTextView);
					// change the font family
					Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/newcentury.ttf");
					monthTextView.setTypeface(tf);
					dayTypeTextView.setTypeface(tf);
					dayNumberTextView.setTypeface(tf);
				}
				dayNumberTextView.setText("" + c.get(Calendar.DAY_OF_MONTH));
				monthTextView.setText(months[c.get(Calendar.MONTH)].toUpperCase());
				// The Easter suffix and first-of-month prefix below are built from this text, so
				// it must be set first. First-of-month applies to a Friday or Saturday falling on
				// days 1 to 7.
				dayTypeTextView.setText(dayTypes[c.get(Calendar.DAY_OF_WEEK)-1]);

				// check if the day is in the Easter week
				if (c.get(Calendar.WEEK_OF_YEAR) == MainActivity.EASTER_WEEKS.get(c.get(Calendar.YEAR))) 
					dayTypeTextView.setText(dayTypeTextView.getText() + " "+context.getString(R.string.easter_day_disclaimer));
				else if ((c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || 
						c.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) && 
						c.get(Calendar.DAY_OF_MONTH) <= 7)
					dayTypeTextView.setText(context.getString(R.string.first_of_month)+" "+dayTypeTextView.getText());

				// The text reads day-year-days left, so day 64 of 2013 shows "64-2013-301".
				if (!imagedDay) {
					// non-imaged day specific properties
					dayOfYearTextView.setText(Html.fromHtml(c.get(Calendar.DAY_OF_YEAR)+"-<b>"+
							c.get(Calendar.YEAR)+"</b>-"+(c.getActualMaximum(Calendar.DAY_OF_YEAR)-c.get(Calendar.DAY_OF_YEAR))));

					sunTextView.setText(Html.fromHtml(p.getDataMap().get("sun")));
					moonTextView.setText(Html.fromHtml(p.getDataMap().get("moon")));

					phraseTextView.setText(Html.fromHtml(p.getDataMap().get("phrase")));
					saintsTextView.setText(Html.fromHtml(p.getDataMap().get("saints")));
					massTextView.setText(Html.fromHtml("<b>"+context.getString(R.string.mass_bold)+" </b><i>"+p.getDataMap().get("mass")+"</i>"));

					ScreenAdjustment.adjustDayNumberMargins(context);
				} else {
					// imaged day specific properties
					phraseTextView.setText(Html.fromHtml("<b>"+p.getDataMap().get("phrase")+"</b>"));
					saintsTextView.setText(Html.fromHtml(p.getDataMap().get("saints")));
					massTextView.setText(Html.fromHtml("<b>"+context.getString(R.string.mass_bold)+" </b><i>"+p.getDataMap().get("mass")+"</i>"));
				}
			}
			// Checked after the page is drawn, so a date outside YEARS still renders and then asks
			// for the purchase dialog.
			if (!MainActivity.YEARS.contains(c.get(Calendar.YEAR)))
				handleIncorrectDate(c.get(Calendar.YEAR));

			// check if the day has notes saved
			NotesActivity a = new NotesActivity();
			// Notes are keyed by the "d/m/yyyy" string from getTodaysDate.
			if (a.checkNotesCount(getTodaysDate(), context)) 
				Toast.makeText(context, context.getString(R.string.toast_notes_reminder), Toast.LENGTH_LONG).show();

			// advertise the next year's calendar late in the year
			if (c.get(Calendar.DAY_OF_YEAR) >= 319) {
				// Reached from DAY_OF_YEAR 319 onward (15 November in a 365-day year).
				Toast.makeText(context, "TACO CALENDARIO 2014 disponible", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Moves the displayed day by the given number of days. If the resulting 
	 * year isn't available, the change is undone.
	 * @param dayOffset The requested number of days in advance (or behind) the 
	 * currently displayed day.
	 * @return True if the day was changed, false otherwise.
	 */
	public boolean setDayOffset(int dayOffset) {
		boolean outcome = true; 
		// May roll into a neighbouring year, e.g. 31 December 2013 + 1 becomes 1 January 2014.
		c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR)+dayOffset);
		if (!MainActivity.YEARS.contains(c.get(Calendar.YEAR))) {
			// Called with the out-of-range year before the move is undone.
			handleIncorrectDate(c.get(Calendar.YEAR));
			// Subtracting from the rolled day also rolls back, e.g. 1 January 2014 - 1 sets
			// DAY_OF_YEAR 0, which resolves to 31 December 2013.
			c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR)-dayOffset);
			outcome = false;
		} else format();
		return outcome;
	}

	/**
	 * Sets the day, month and year of the requested calendar to be formatted 
	 * and displayed on screen.
	 * @param y The requested year.
	 * @param m The requested month.
	 * @param d The requested day.
	 */
	public void setCalendar(int y, int m, int d) {
		// m is 0-based (callers pass month-1) and d is the day of the month.
		if (!MainActivity.YEARS.contains(y))
			handleIncorrectDate(y);
		else {
			c.set(Calendar.YEAR, y);
			c.set(Calendar.MONTH, m);
			c.set(Calendar.DAY_OF_MONTH, d);
			format();
		}
	}

	/**
	 * Sets the day of the year and the year of the calendar to be formatted.
	 * @param dayOfYear The requested day of the year.
	 * @param year The requested year.
	 */
	public void setCalendar(int dayOfYear, int year) {
		if (!MainActivity.YEARS.contains(year))
			handleIncorrectDate(year);
		else {
			// DAY_OF_YEAR is the most recently set day field, so it, not the previous month and
			// day, decides the date once the year is applied.
			c.set(Calendar.DAY_OF_YEAR, dayOfYear);
			c.set(Calendar.YEAR, year);
			format();
		}
	}

	public boolean isRearViewShown() { return rearViewShown; }

	/**
	 * Toggles the view between the front and the rear side of the calendar 
	 * page.
	 */
	public void toggleRearView() {
		if (rearViewShown) {
			context.setContentView(R.layout.main_activity_layout);
			new ScreenAdjustment(context);
		} else context.setContentView(R.layout.rear_layout);
		rearViewShown = !rearViewShown;

		format();
	}

	/**
	 * Method called when obtaining an incorrect date by not being able to find 
	 * its data.
	 * Purchase dialog popups are launched here.
	 */
	private void handleIncorrectDate(int year) {
		((MainActivity) context).showPurchaseDialog(year);
	}

	/**
	 * ID is a Calendar field constant, passed straight to the displayed date.
	 */
	public int get(int ID) { return c.get(ID); }

	/**
	 * Format is d/m/yyyy with a 1-based, unpadded month, e.g. "5/3/2013". This is the format
	 * FavoritesDialog and DateComparator parse.
	 */
	public String getTodaysDate() { return c.get(Calendar.DAY_OF_MONTH)+"/"+(c.get(Calendar.MONTH)+1)+"/"+(c.get(Calendar.YEAR)); }
}
