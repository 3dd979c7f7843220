package com.quasalia.tacomensajero2013.gui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.quasalia.tacomensajero2013.MainActivity;
import com.quasalia.tacomensajero2013.R;

/**
 * Represents a dialog used to purchase a taco calendar application from Google 
 * Play.
 */
public class PurchaseDialog extends Dialog {

	private Context con;
	private TextView purchaseTextView;
	private Button acceptPurchaseButton, cancelPurchaseButton;
	/**
	 * The constructor value is replaced in onStart with the year the activity requests.
	 */
	private int year;

	/**
	 * Constructs a new PurchaseDialog given its context and a year. 
	 * @param c The context used by the dialog.
	 * @param year The year of the taco calendar to be installed.
	 */
	public PurchaseDialog(Context c, int year) {
		super(c);
		con = c;
		this.year = year;
	}

	@Override
	public void onCreate(Bundle savedInstance) {
		// setup
		this.getWindow().requestFeature(Window.FEATURE_LEFT_ICON);
		this.setContentView(R.layout.purchase_layout);
		this.setTitle(R.string.menu_purchase);
		this.getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.ic_dialog_menu_generic);

		// fields
		purchaseTextView = (TextView) findViewById(R.id.purchaseTextView);
		acceptPurchaseButton = (Button) findViewById(R.id.acceptPurchaseButton);
		cancelPurchaseButton = (Button) findViewById(R.id.cancelPurchaseButton);

		// set button listeners
		acceptPurchaseButton.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) { acceptPurchase(); } 
		});
		cancelPurchaseButton.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) { dismissDialog(); } 
		});
	}

	@Override
	public void onStart() {
		// Read again on every show. con must be a MainActivity, or the cast throws.
		year = ((MainActivity) con).getRequestedYearToPurchase();
		// The accept button is hidden for years that cannot be bought, so acceptPurchase only runs
		// for a year in AVAILABLE_YEARS_FOR_PURCHASE.
		if (MainActivity.AVAILABLE_YEARS_FOR_PURCHASE.contains(year)) {
			purchaseTextView.setText(R.string.purchase_text_available);
			acceptPurchaseButton.setVisibility(View.VISIBLE);
		} else {
			purchaseTextView.setText(R.string.purchase_text_not_available);
			acceptPurchaseButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Redirects the user to Google Play to purchase the selected application.
	 */
	private void acceptPurchase() {
		dismissDialog();
		// Same market URI scheme as MainActivityPurchaseDialog: app_package_base followed by the
		// year.
		Uri marketUri = Uri.parse("market://details?id="+con.getString(R.string.app_package_base)+year);
		con.startActivity(new Intent(Intent.ACTION_VIEW, marketUri));
	}

	/**
	 * Dismisses the dialog.
	 */
	private void dismissDialog() {
		this.dismiss();
	}
}
