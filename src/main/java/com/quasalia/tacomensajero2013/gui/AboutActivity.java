package com.quasalia.tacomensajero2013.gui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.quasalia.tacomensajero2013.R;

/**
 * This class holds the about activity.
 */
public class AboutActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);

		ImageView thesidelabsImageView = (ImageView) findViewById(R.id.thesidelabsImageView);

		thesidelabsImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				visitThesidelabs();
			}
		});
	}

	/**
	 * Opens the website from the about screen in the user's default browser.
	 */
	private void visitThesidelabs() {
		// The target address lives in a string resource, so it can change without touching code.
		Uri tslUri = Uri.parse(getString(R.string.about_thesidelabs_url));
		// If no installed app handles ACTION_VIEW for this URI, startActivity throws
		// ActivityNotFoundException.
		startActivity(new Intent(Intent.ACTION_VIEW, tslUri));
	}
}
