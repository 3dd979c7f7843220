package com.quasalia.tacomensajero2013;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

/** What a user does to the app, through Android's own entry points. */
public final class Ui {
	private Ui() {}

	/** Starts the app as the launcher does, from the manifest's launcher intent. */
	public static MainActivity start() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.quasalia.tacomensajero2013");
		return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
	}

	/** Starts the activity that an intent sent by the app names. */
	public static <T extends Activity> T next(Intent intent, Class<T> type) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** A finger dragged across the screen by (dx, dy), as real touch events. */
	public static void swipe(Activity a, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		float x = 160, y = 240;
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		idle();
	}

	/** Two quick taps at the same place. */
	public static void doubleTap(Activity a) {
		long t = SystemClock.uptimeMillis();
		for (long at : new long[] { t, t + 100 }) {
			a.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 160, 240, 0));
			a.dispatchTouchEvent(MotionEvent.obtain(at, at + 20, MotionEvent.ACTION_UP, 160, 240, 0));
		}
		idle();
	}

	/** Opens the options menu: the activity creates and prepares it. */
	public static Menu openMenu(Activity a) {
		Menu menu = new RoboMenu(a);
		a.onCreateOptionsMenu(menu);
		a.onPrepareOptionsMenu(menu);
		return menu;
	}

	/** Opens the options menu and picks the item with the given id. */
	public static void menu(Activity a, int itemId) {
		a.onOptionsItemSelected(openMenu(a).findItem(itemId));
		idle();
	}

	/** The user taps a field to type into it (Robolectric keeps the activity's focus apart). */
	public static void focus(View field) {
		field.requestFocus();
		shadowOf((Activity) field.getContext()).setCurrentFocus(field);
	}

	/** The lines that a list view shows. */
	public static List<String> lines(View list) {
		ListAdapter adapter = ((ListView) list).getAdapter();
		List<String> lines = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			lines.add(adapter.getItem(i).toString());
		return lines;
	}

	public static String text(Activity a, int viewId) {
		return ((TextView) a.findViewById(viewId)).getText().toString();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
