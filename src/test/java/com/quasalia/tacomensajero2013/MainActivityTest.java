/*
 * Checks MainActivity's day page through real touch events and menu picks. Ui.swipe sends down,
 * move and up events that reach SimpleGestureFilter: vertical swipes turn the day and horizontal
 * ones flip to the rear side. goTo, also used by other test classes, picks a date through the
 * search-date dialog and requires that dialog to close. Each test starts from Ui.start on the test
 * clock's day.
 */
package com.quasalia.tacomensajero2013;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	// Menu item ids of MainActivity.
	private static final int MENU_SEARCH_DATE = 0;

	@Test
	public void startShowsTodaysPageFromTheDataFile() {
		// The test clock is 5 March 2013.
		MainActivity a = Ui.start();
		assertEquals("5", Ui.text(a, R.id.dayNumberTextView));
		assertEquals("MARZO", Ui.text(a, R.id.monthTextView));
		assertEquals("Martes", Ui.text(a, R.id.dayTypeTextView));
		assertEquals("64-2013-301", Ui.text(a, R.id.dayOfYearTextView));
		assertEquals("Sol 6:54-18:43", Ui.text(a, R.id.sunTextView));
		// 5 March has no moon entry, so the view is empty; 4 March, reached in the next test, has
		// one.
		assertEquals("", Ui.text(a, R.id.moonTextView));
		assertEquals("Gato con guantes no caza ratones.", Ui.text(a, R.id.phraseTextView));
		assertEquals("S. Juan José de la Cruz", Ui.text(a, R.id.saintsTextView));
		assertEquals("Misa: Mt 18,21-35", Ui.text(a, R.id.massTextView));
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void swipesUpAndDownTurnToTheNextAndPreviousDay() {
		MainActivity a = Ui.start();
		// A negative dy moves the finger up, which SimpleGestureFilter reports as SWIPE_UP. 300 px
		// clears its minimum of a quarter of the display width, so the page turns to 6 March.
		Ui.swipe(a, 0, -300);
		assertEquals("6", Ui.text(a, R.id.dayNumberTextView));
		assertEquals("Miércoles", Ui.text(a, R.id.dayTypeTextView));
		// Turning the day sets a layout animation on the page's main layout.
		assertNotNull(((android.view.ViewGroup) a.findViewById(R.id.mainActivityLinearLayout1)).getLayoutAnimation());
		Ui.swipe(a, 0, 300);
		// Two downward swipes from 6 March land on 4 March, whose moon value holds a line break.
		Ui.swipe(a, 0, 300);
		assertEquals("4", Ui.text(a, R.id.dayNumberTextView));
		assertEquals("Cuarto menguante\n15:53 h", Ui.text(a, R.id.moonTextView));
		// A short drag is no swipe.
		Ui.swipe(a, 0, -20);
		assertEquals("4", Ui.text(a, R.id.dayNumberTextView));
	}

	@Test
	public void swipesPastTheYearsEndsOfferThatYearsCalendar() {
		MainActivity a = Ui.start();
		goTo(a, 11, 31);
		// An up swipe from 31 December would leave 2013, so the day stays at 31 and a purchase
		// dialog offers the next year's calendar instead.
		Ui.swipe(a, 0, -300);
		assertEquals("31", Ui.text(a, R.id.dayNumberTextView));
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(a.getString(R.string.purchase_text_available), ((TextView) d.findViewById(R.id.purchaseTextView)).getText().toString());
		d.findViewById(R.id.acceptPurchaseButton).performClick();
		Intent store = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.quasalia.tacomensajero2014", store.getDataString());

		goTo(a, 0, 1);
		Ui.swipe(a, 0, 300);
		assertEquals("1", Ui.text(a, R.id.dayNumberTextView));
		// d is the dialog from the December swipe, so this same dialog is shown again, now with
		// the not-available text and without its accept button.
		assertTrue(d.isShowing());
		assertEquals(a.getString(R.string.purchase_text_not_available), ((TextView) d.findViewById(R.id.purchaseTextView)).getText().toString());
		assertEquals(View.GONE, d.findViewById(R.id.acceptPurchaseButton).getVisibility());
	}

	@Test
	public void swipesLeftAndRightFlipThePage() {
		MainActivity a = Ui.start();
		// An |dx| of 250 beats an |dy| of 0, so this is SWIPE_LEFT, which flips to the rear page.
		Ui.swipe(a, -250, 0);
		assertEquals("Curiosidad", Ui.text(a, R.id.rearTitleTextView));
		assertEquals("Júpiter es el planeta más grande del sistema solar.", Ui.text(a, R.id.rearTextTextView));
		// The rear side does not turn the day.
		Ui.swipe(a, 0, -300);
		assertEquals("Júpiter es el planeta más grande del sistema solar.", Ui.text(a, R.id.rearTextTextView));
		Ui.swipe(a, 250, 0);
		// After flipping back, the rear layout is no longer in the view tree.
		assertNull(a.findViewById(R.id.rearLinearLayout));
		assertEquals("5", Ui.text(a, R.id.dayNumberTextView));
		Ui.doubleTap(a);
		assertEquals("5", Ui.text(a, R.id.dayNumberTextView));
	}

	@Test
	public void searchDateDialogSetsTheDayTodayOrNothing() {
		MainActivity a = Ui.start();
		goTo(a, 1, 14);
		// 14 February is an imaged day.
		assertEquals("14", Ui.text(a, R.id.dayNumberTextView));
		assertEquals("FEBRERO", Ui.text(a, R.id.monthTextView));
		// An imaged day shows its picture in a layout without the sun line, so sunTextView is
		// absent.
		assertNotNull(((ImageView) a.findViewById(R.id.imageView)).getDrawable());
		assertNull(a.findViewById(R.id.sunTextView));
		assertEquals("Mañana será otro día.", Ui.text(a, R.id.phraseTextView));

		Ui.menu(a, MENU_SEARCH_DATE);
		ShadowDialog.getLatestDialog().findViewById(R.id.cancelDateButton).performClick();
		assertEquals("14", Ui.text(a, R.id.dayNumberTextView));

		Ui.menu(a, MENU_SEARCH_DATE);
		ShadowDialog.getLatestDialog().findViewById(R.id.setTodayDateButton).performClick();
		// setTodayDateButton returns to the clock's date, whatever day was shown.
		assertEquals("5", Ui.text(a, R.id.dayNumberTextView));
		assertEquals("MARZO", Ui.text(a, R.id.monthTextView));
	}

	@Test
	public void weekdayNamesMarkHolyWeekAndFirstFridays() {
		MainActivity a = Ui.start();
		goTo(a, 2, 28);
		// goTo's month 2 is March. 28 March 2013 falls in Holy Week, so its weekday carries the
		// Easter disclaimer.
		assertEquals("Jueves " + a.getString(R.string.easter_day_disclaimer), Ui.text(a, R.id.dayTypeTextView));
		goTo(a, 2, 1);
		// 1 March is the first Friday of the month and gets the first-of-month prefix, while 8
		// March, a later Friday, does not.
		assertEquals(a.getString(R.string.first_of_month) + " Viernes", Ui.text(a, R.id.dayTypeTextView));
		goTo(a, 2, 8);
		assertEquals("Viernes", Ui.text(a, R.id.dayTypeTextView));
	}

	/** Menu, search date: sets the picker to a month (0-based) and day, and accepts. */
	static void goTo(MainActivity a, int month, int day) {
		Ui.menu(a, MENU_SEARCH_DATE);
		Dialog d = ShadowDialog.getLatestDialog();
		((DatePicker) d.findViewById(R.id.datePicker)).updateDate(2013, month, day);
		d.findViewById(R.id.setDateButton).performClick();
		assertFalse(d.isShowing());
	}
}
