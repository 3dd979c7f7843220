/*
 * Follows the options menu items that leave the day page. The purchase item opens a year-choice
 * dialog, or a toast when nothing is left to buy. The abbreviations, help and about items start
 * their own activities. Ui.next builds each started screen from the intent that MainActivity
 * recorded, after checking that the intent names the expected class.
 */
package com.quasalia.tacomensajero2013;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.Spinner;
import android.widget.TextView;

import com.quasalia.tacomensajero2013.gui.AbbreviationsActivity;
import com.quasalia.tacomensajero2013.gui.AboutActivity;
import com.quasalia.tacomensajero2013.gui.HelpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {
	/**
	 * Item ids of MainActivity's options menu, picked through Ui.menu.
	 */
	private static final int MENU_HELP = 5, MENU_ABOUT = 6, MENU_PURCHASE = 7, MENU_ABBREVIATIONS = 8;

	@Test
	public void purchaseOffersTheYearsNotInTheAppAndOpensTheStore() {
		MainActivity a = Ui.start();
		Ui.menu(a, MENU_PURCHASE);
		Dialog d = ShadowDialog.getLatestDialog();
		Spinner years = (Spinner) d.findViewById(R.id.purchaseYearSpinner);
		// The spinner lists only the years for sale that are not already in the app; here that is
		// 2014 alone.
		assertEquals(1, years.getCount());
		assertEquals("2014", years.getItemAtPosition(0));
		d.findViewById(R.id.cancelPurchaseButton).performClick();
		assertFalse(d.isShowing());
		assertNull(shadowOf(a).getNextStartedActivity());

		Ui.menu(a, MENU_PURCHASE);
		d.findViewById(R.id.acceptPurchaseButton).performClick();
		Intent store = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// Accepting opens the store page of the chosen year's app, whose package ends in that
		// year.
		assertEquals("market://details?id=com.quasalia.tacomensajero2014", store.getDataString());

		// Every year for sale already in the app: nothing left to buy.
		MainActivity.AVAILABLE_YEARS_FOR_PURCHASE.remove(Integer.valueOf(2014));
		// With the list empty, the pick gives a toast in place of the dialog.
		Ui.menu(a, MENU_PURCHASE);
		assertEquals(a.getString(R.string.purchase_text_select_year_empty), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void abbreviationsShowEachKeyInBoldWithItsMeaning() {
		MainActivity a = Ui.start();
		Ui.menu(a, MENU_ABBREVIATIONS);
		AbbreviationsActivity s = Ui.next(shadowOf(a).getNextStartedActivity(), AbbreviationsActivity.class);
		CharSequence shown = ((TextView) s.findViewById(R.id.abbreviationsTextView)).getText();
		String[] entries = s.getResources().getStringArray(R.array.abbreviations);
		// Entries are shown one per line; trim drops the whitespace around the joined text.
		assertEquals(String.join("\n", entries), shown.toString().trim());
		StyleSpan[] bold = ((Spanned) shown).getSpans(0, shown.length(), StyleSpan.class);
		// There is one bold span per entry, and the first span covers only its key, Mt, and not
		// the meaning after it.
		assertEquals(entries.length, bold.length);
		assertEquals(Typeface.BOLD, bold[0].getStyle());
		assertEquals("Mt", shown.subSequence(((Spanned) shown).getSpanStart(bold[0]), ((Spanned) shown).getSpanEnd(bold[0])).toString());
	}

	@Test
	public void helpShowsItsTextRenderedFromHtml() {
		MainActivity a = Ui.start();
		Ui.menu(a, MENU_HELP);
		HelpActivity s = Ui.next(shadowOf(a).getNextStartedActivity(), HelpActivity.class);
		String help = Ui.text(s, R.id.helpTextView);
		assertTrue(help, help.trim().startsWith("Cómo usar el calendario\nDesliza el dedo hacia arriba"));
		// With no '<' left, the HTML tags were rendered rather than shown as text; help is also
		// passed as the failure message.
		assertFalse(help, help.contains("<"));
	}

	@Test
	public void aboutImageOpensTheWebsite() {
		MainActivity a = Ui.start();
		Ui.menu(a, MENU_ABOUT);
		AboutActivity s = Ui.next(shadowOf(a).getNextStartedActivity(), AboutActivity.class);
		s.findViewById(R.id.thesidelabsImageView).performClick();
		Intent web = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		// The URL is read from the string resource, so the test follows any change to it.
		assertEquals(s.getString(R.string.about_thesidelabs_url), web.getDataString());
	}
}
