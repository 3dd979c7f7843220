/*
 * Shows the main screen's usage help by loading a string resource into the layout's TextView,
 * parsed as HTML so its tags render as formatting.
 */
package com.quasalia.tacomensajero2013.gui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.quasalia.tacomensajero2013.R;

/**
 * This class shows information about how to use the app.
 */
public class HelpActivity extends Activity {
	private TextView helpTextView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_layout);

		// The lookup must follow setContentView, or findViewById finds no view and returns null.
		helpTextView = (TextView) findViewById(R.id.helpTextView);

		helpTextView.setText(Html.fromHtml(getString(R.string.help_main_activity)));
	}
}
