/*
 * Drives favorites through MainActivity's options menu: the favorites item lists saved days in a
 * dialog, and the add-or-remove item toggles the shown day. A second Ui.start checks that the list
 * outlives the activity. Ui.menu creates and prepares the menu before each pick, so the toggled
 * item's title follows the shown day.
 */
package com.quasalia.tacomensajero2013;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
	/**
	 * Item ids of MainActivity's options menu, looked up with findItem by Ui.menu and Ui.openMenu.
	 */
	private static final int MENU_FAVORITES = 3, MENU_ADD_OR_REMOVE_FAV = 4;

	@Test
	public void daysAreMarkedListedByDateVisitedAndUnmarked() {
		MainActivity a = Ui.start();
		Ui.menu(a, MENU_FAVORITES);
		assertEquals(a.getString(R.string.toast_no_favorites), ShadowToast.getTextOfLatestToast());

		MainActivityTest.goTo(a, 4, 12);
		assertEquals(a.getString(R.string.menu_add), Ui.openMenu(a).findItem(MENU_ADD_OR_REMOVE_FAV).getTitle());
		Ui.menu(a, MENU_ADD_OR_REMOVE_FAV);
		assertEquals(a.getString(R.string.toast_added_to_favorites), ShadowToast.getTextOfLatestToast());
		assertEquals(a.getString(R.string.menu_remove), Ui.openMenu(a).findItem(MENU_ADD_OR_REMOVE_FAV).getTitle());
		// 5 March is added after 12 May, so the date order checked after the restart comes from
		// sorting and not from the order of adding.
		MainActivityTest.goTo(a, 2, 5);
		Ui.menu(a, MENU_ADD_OR_REMOVE_FAV);

		// Kept in the app's files: a new start lists both, by date.
		a = Ui.start();
		Ui.menu(a, MENU_FAVORITES);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(Arrays.asList("Mar, 5 de Mar de 2013", "Dom, 12 de May de 2013"), Ui.lines(d.findViewById(R.id.favoritesListView)));
		((android.widget.ListView) d.findViewById(R.id.favoritesListView)).performItemClick(null, 1, 1);
		assertEquals("12", Ui.text(a, R.id.dayNumberTextView));
		assertEquals("MAYO", Ui.text(a, R.id.monthTextView));

		Ui.menu(a, MENU_ADD_OR_REMOVE_FAV);
		assertEquals(a.getString(R.string.toast_removed_from_favorites), ShadowToast.getTextOfLatestToast());
		Ui.menu(a, MENU_FAVORITES);
		// Read through d, the dialog from before, so opening favorites again must refresh the list
		// of that same dialog.
		assertEquals(Arrays.asList("Mar, 5 de Mar de 2013"), Ui.lines(d.findViewById(R.id.favoritesListView)));
	}
}
