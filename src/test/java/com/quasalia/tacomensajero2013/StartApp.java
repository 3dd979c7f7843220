package com.quasalia.tacomensajero2013;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Robolectric, as the launcher does, and prints the page it shows:
 * mvn -q test -Dtest=StartApp (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		MainActivity a = Ui.start();
		System.out.println(a.getTitle());
		print(a.findViewById(android.R.id.content));
	}

	private static void print(View v) {
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println(v.getResources().getResourceEntryName(v.getId()) + ": " + ((TextView) v).getText());
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			print(((ViewGroup) v).getChildAt(i));
	}
}
