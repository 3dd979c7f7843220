/*
 * Places the home-screen widget through HomeScreenHost on 5 March 2013 and checks the views the
 * provider fills: the text lines, the day number, weekday and month drawn as bitmaps, and a tap
 * that opens MainActivity. text and bitmap are shared with WidgetProviderImagedDayTest.
 */
package com.quasalia.tacomensajero2013;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeScreenHost.class)
public class WidgetProviderTest {

	@Test
	public void widgetShowsTodaysPageAndOpensTheApp() {
		// The test clock is 5 March 2013, a day without picture.
		View w = HomeScreenHost.placeWidget();
		assertEquals("Sol 6:54-18:43", text(w, R.id.sunTextView));
		assertEquals("64-2013-301", text(w, R.id.dayOfYearTextView));
		assertEquals("Gato con guantes no caza ratones.", text(w, R.id.phraseTextView));
		assertEquals("Misa: Mt 18,21-35", text(w, R.id.massTextView));
		// Day number, weekday and month are images, so only the sizes of their bitmaps are
		// checked.
		assertEquals(200, bitmap(w, R.id.dayNumberImageView).getWidth());
		assertEquals(200, bitmap(w, R.id.dayTypeImageView).getWidth());
		assertEquals(40, bitmap(w, R.id.monthImageView).getHeight());

		w.findViewById(R.id.widgetLinearLayout1).performClick();
		// The tap starts the activity from the application, so the application's shadow records
		// the intent.
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
	}

	static String text(View widget, int id) {
		return ((TextView) widget.findViewById(id)).getText().toString();
	}

	static Bitmap bitmap(View widget, int id) {
		return ((BitmapDrawable) ((ImageView) widget.findViewById(id)).getDrawable()).getBitmap();
	}
}
