package com.quasalia.tacomensajero2013.gui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.quasalia.tacomensajero2013.R;

/**
 * This class holds the abbreviations used in the day texts. The data is shown in a
 * TextView. The data of this TextView is loaded from a string array.
 */
public class AbbreviationsActivity extends Activity {
	/**
	 * Entries are rendered as HTML, so any markup inside an entry is interpreted rather than shown
	 * as text.
	 */
	private TextView abbreviationsTextView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abbreviations_layout);

		abbreviationsTextView = (TextView) findViewById(R.id.abbreviationsTextView);
		String[] abbreviations = getResources().getStringArray(R.array.abbreviations);

		String abbreviationsText = "";

		// Loading the array in a TextView.
		for (String s : abbreviations) {
			// Each entry must hold "key=value". An entry without "=" throws
			// ArrayIndexOutOfBoundsException, and text after a second "=" is dropped. "AB=Avenue
			// B" becomes "<b>AB</b>=Avenue B<br>".
			abbreviationsText = abbreviationsText.concat("<b>" + s.split("=")[0] + "</b>" + "=" + s.split("=")[1] + "<br>");
		}

		abbreviationsTextView.setText(Html.fromHtml(abbreviationsText));
	}
}
