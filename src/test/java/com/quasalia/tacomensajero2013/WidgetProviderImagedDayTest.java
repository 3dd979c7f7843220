package com.quasalia.tacomensajero2013;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Runs on its own clock, 14 February 2013, a day with picture (see pom.xml). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeScreenHost.class)
public class WidgetProviderImagedDayTest {

	@Test
	public void widgetShowsTheDaysPictureWithItsNumber() {
		View w = HomeScreenHost.placeWidget();
		assertNull(w.findViewById(R.id.sunTextView));
		assertEquals("Mañana será otro día.", WidgetProviderTest.text(w, R.id.phraseTextView));
		assertEquals("Misa: Lc 9,22-25", WidgetProviderTest.text(w, R.id.massTextView));
		// 2013/imgs/0214.png, decoded at a quarter of its 240x320 size.
		Bitmap picture = WidgetProviderTest.bitmap(w, R.id.imageView);
		assertEquals(60, picture.getWidth());
		assertEquals(80, picture.getHeight());
		assertEquals(200, WidgetProviderTest.bitmap(w, R.id.monthImageView).getWidth());
	}
}
