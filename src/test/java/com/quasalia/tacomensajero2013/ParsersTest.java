/*
 * Tests the parsers and the date comparator directly, with Ui.start supplying only a context.
 * DataParser reads one day, DataParserDOM reads a whole year keyed by date, NotesParser reads the
 * saved notes, and DateComparator orders both date forms.
 */
package com.quasalia.tacomensajero2013;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quasalia.tacomensajero2013.logic.DateComparator;
import com.quasalia.tacomensajero2013.parsers.DataParser;
import com.quasalia.tacomensajero2013.parsers.DataParserDOM;
import com.quasalia.tacomensajero2013.parsers.NotesParser;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

	@Test
	public void dataParserGivesOneDaysValuesOrFalseForAYearWithoutData() {
		DataParser p = new DataParser(Ui.start());
		// Months are 1-based here, so 3, 4 is 4 March. Its raw moon value keeps the <br> that the
		// day page shows as a line break.
		assertTrue(p.parse(2013, 3, 4));
		assertEquals("Cuarto menguante<br>15:53 h", p.getDataMap().get("moon"));
		assertNull(p.getDataMap().get("imgPath"));
		assertTrue(p.parse(2013, 12, 25));
		assertEquals("1225", p.getDataMap().get("imgPath"));
		assertEquals("Natividad del Señor", p.getDataMap().get("saints"));
		assertEquals("Jn 1,1-18", p.getDataMap().get("mass"));
		assertEquals("Navidad.", p.getDataMap().get("text"));
		// A year without data gives false rather than throwing.
		assertFalse(p.parse(2014, 1, 1));
	}

	@Test
	public void wholeYearParseKeysEveryDayOf2013AsSearchResultsReadThem() {
		DataParserDOM p = new DataParserDOM(Ui.start());
		p.parse(2013);
		TreeMap<String, TreeMap<String, String>> year = p.getDataMap();
		// There is one key per day of 2013, written as day/month abbreviation/year, and each day
		// has the same seven fields.
		assertEquals(365, year.size());
		assertEquals("S. Juan José de la Cruz", year.get("5/Mar/2013").get("saints"));
		assertEquals("Fin de año: doce uvas, doce deseos.", year.get("31/Dic/2013").get("text"));
		for (Map<String, String> day : year.values())
			assertEquals(7, day.size());
	}

	@Test
	public void notesFileMayBeMissingAndKeepsEachDaysNotesEscaped() {
		MainActivity a = Ui.start();
		NotesParser p = new NotesParser(a);
		p.parse();
		// With no notes saved yet, the map is empty.
		assertTrue(p.getNotesMap().isEmpty());
		p.addNote("7/3/2013", "a > b & \"c\" < d");
		p.addNote("12/11/2013", "uno");
		p.addNote("12/11/2013", "dos");
		// editNote replaces by index within the day's list: 0 turns uno into tres and leaves dos
		// second.
		p.editNote("12/11/2013", 0, "tres");

		NotesParser again = new NotesParser(a);
		again.parse();
		assertEquals(Arrays.asList("a > b & \"c\" < d"), again.getNotesMap().get("7/3/2013"));
		assertEquals(Arrays.asList("tres", "dos"), again.getNotesMap().get("12/11/2013"));
	}

	@Test
	public void datesOrderByYearThenDayInBothForms() {
		DateComparator c = new DateComparator();
		// The year decides before day and month, so 31/12/2012 comes before 1/1/2013.
		assertEquals(-1, c.compare("31/12/2012", "1/1/2013"));
		assertEquals(1, c.compare("1/2/2013", "31/1/2013"));
		assertEquals(0, c.compare("5/3/2013", "5/3/2013"));
		// Text after the bar is ignored and month names count as months, so 2 February sorts after
		// 10 January.
		assertEquals(1, c.compare("2/Feb/2013 | x", "10/Ene/2013 | y"));
		assertEquals(-1, c.compare("31/Dic/2013 | x", "1/Ene/2014 | y"));
		assertEquals(0, c.compare("14/May/2013 | x", "14/May/2013 | z"));
		// The two forms compare with each other: 5/3/2013 is 5 March, which is after 4 March.
		assertEquals(1, c.compare("5/3/2013", "4/Mar/2013 | x"));
		assertEquals(-1, c.compare("4/Mar/2013 | x", "5/3/2013"));
	}
}
