/*
 * Searches the year's texts through SearchTextActivity as a user would: pick a place in the
 * spinner, type a word, press search and read the result lines, which arrive from a worker thread.
 * Tapping a real result finishes the screen with a result that, once passed to MainActivity, shows
 * that day.
 */
package com.quasalia.tacomensajero2013;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.quasalia.tacomensajero2013.gui.SearchTextActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SearchTextActivityTest {
	private static final int MENU_SEARCH_TEXT = 1;
	/**
	 * Spinner position of the saints field; position 0, used below, searches where the phrases
	 * are.
	 */
	private static final int PLACE_SAINTS = 2;

	@Test
	public void searchFromTheMenuListsSortedResultsAndGoesToTheTappedDay() throws Exception {
		MainActivity main = Ui.start();
		Ui.menu(main, MENU_SEARCH_TEXT);
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		SearchTextActivity s = Ui.next(request.intent, SearchTextActivity.class);

		// "guantes" stands only in phrases: the saints give nothing, and that line leads nowhere.
		((Spinner) s.findViewById(R.id.searchLocationSpinner)).setSelection(PLACE_SAINTS);
		Ui.idle();
		assertEquals(Arrays.asList(s.getString(R.string.search_no_results)), search(s, "guantes"));
		ListView results = (ListView) s.findViewById(R.id.resultsListView);
		// The no-results line is not a day, so tapping it leaves the screen open.
		results.performItemClick(null, 0, 0);
		assertFalse(s.isFinishing());

		((Spinner) s.findViewById(R.id.searchLocationSpinner)).setSelection(0);
		Ui.idle();
		// Upper-case GUANTES still matches, and the lines come in date order, from March to
		// December.
		assertEquals(Arrays.asList("5/Mar/2013 | Gato con guantes no caza ratones.",
				"14/May/2013 | Gato con guantes no caza ratones.",
				"23/Jul/2013 | Gato con guantes no caza ratones.",
				"1/Oct/2013 | Gato con guantes no caza ratones.",
				"10/Dic/2013 | Gato con guantes no caza ratones."), search(s, "GUANTES"));
		// Position 1 is 14 May, the day MainActivity must show once it receives the result.
		results.performItemClick(null, 1, 1);
		assertTrue(s.isFinishing());

		shadowOf(main).receiveResult(request.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
		Ui.idle();
		assertEquals("14", Ui.text(main, R.id.dayNumberTextView));
		assertEquals("MAYO", Ui.text(main, R.id.monthTextView));
	}

	@Test
	public void snippetsAreCutAroundTheMatch() throws Exception {
		MainActivity main = Ui.start();
		Ui.menu(main, MENU_SEARCH_TEXT);
		SearchTextActivity s = Ui.next(shadowOf(main).getNextStartedActivityForResult().intent, SearchTextActivity.class);
		assertEquals("1/Ene/2013 | ... en vigor el Tratado de Libre Comercio de América del Norte....",
				search(s, "Comercio").get(0));
		// A match deep in a long text is cut with ellipses on both sides, while a match near the
		// start keeps the start and loses only the end.
		List<String> tamal = search(s, "tamal");
		assertEquals("6/Ene/2013 | ...en le sale el niño invita los tamales.", tamal.get(0));
		assertEquals("28/Ene/2013 | El que nace para tamal, del cielo le caen las h...", tamal.get(1));
	}

	/** Types the word into the field, presses the search button and waits for the worker thread's results. */
	static List<String> search(SearchTextActivity s, String word) throws InterruptedException {
		ListView results = (ListView) s.findViewById(R.id.resultsListView);
		ListAdapter before = results.getAdapter();
		EditText field = (EditText) s.findViewById(R.id.searchEditText);
		Ui.focus(field);
		field.setText(word);
		s.findViewById(R.id.searchButton).performClick();
		// Waits for the adapter to be replaced, for up to 500 rounds of 10 ms, about 5 seconds.
		// Each round runs the main looper so that results posted by the worker land. If nothing
		// changes, the old lines are returned and the caller's assertion fails.
		for (int i = 0; i < 500 && results.getAdapter() == before; i++) {
			Thread.sleep(10);
			Ui.idle();
		}
		return Ui.lines(results);
	}
}
