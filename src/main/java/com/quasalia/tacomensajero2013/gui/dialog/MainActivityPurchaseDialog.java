package com.quasalia.tacomensajero2013.gui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.quasalia.tacomensajero2013.MainActivity;
import com.quasalia.tacomensajero2013.R;

import java.util.ArrayList;

/**
 * Represents a dialog used to purchase taco calendar applications for years 
 * other than the ones already available in the app.
 */
public class MainActivityPurchaseDialog extends Dialog {

	private Spinner purchaseYearSpinner;
	private Button acceptPurchaseButton, cancelPurchaseButton;
	/**
	 * Filled in onStart, in the same order as the spinner's entries, so a spinner position is also
	 * an index here.
	 */
	private ArrayList<Integer> availableYearsForPurchase;
	private Context con;

	/**
	 * Constructs a new MainActivityPurchaseDialog given its context. 
	 * @param c The context used by the dialog.
	 */
	public MainActivityPurchaseDialog(Context c) {
		super(c);
		con = c;
	}

	@Override
	public void onCreate(Bundle savedInstance) {
		// setup
		this.getWindow().requestFeature(Window.FEATURE_LEFT_ICON);
		this.setContentView(R.layout.main_activity_purchase_layout);
		this.setTitle(R.string.menu_purchase);
		this.getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.ic_dialog_menu_generic);

		// fields
		purchaseYearSpinner = (Spinner) findViewById(R.id.purchaseYearSpinner);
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
		// get the years to show
		availableYearsForPurchase = new ArrayList<Integer>();
		// Recomputed on every show, so years already in MainActivity.YEARS drop out of the list.
		for (Integer i : MainActivity.AVAILABLE_YEARS_FOR_PURCHASE) {
			if (!MainActivity.YEARS.contains(i))
				availableYearsForPurchase.add(i);
		}
		// set the adapter
		ArrayList<String> availableYearsForPurchaseAsStrings = new ArrayList<String>();
		for (Integer i : availableYearsForPurchase)
			availableYearsForPurchaseAsStrings.add(""+i);
		purchaseYearSpinner.setAdapter(new ArrayAdapter<String>(con, android.R.layout.simple_dropdown_item_1line, availableYearsForPurchaseAsStrings));
	}

	/**
	 * Redirects the user to Google Play to purchase the selected application.
	 */
	private void acceptPurchase() {
		// get the year number
		dismissDialog();
		// The selected spinner position maps to the same index in availableYearsForPurchase.
		int year = availableYearsForPurchase.get(purchaseYearSpinner.getSelectedItemPosition());
		// perform the external search in Google Play
		Uri marketUri = Uri.parse("market://details?id="+con.getString(R.string.app_package_base)+year);
		con.startActivity(new Intent(Intent.ACTION_VIEW, marketUri));
	}

	/**
	 * Dismisses the dialog.
	 */
	private void dismissDialog() {
		this.dismiss();
	}

	/**
	 * Checks whether there are new available calendar applications for users to 
	 * purchase.
	 * @return True if there are new purchase choices, false otherwise.
	 */
	public static boolean checkNewAvailableYears() {
		// get the available years to be purchased
		ArrayList<Integer> array = new ArrayList<Integer>();
		// Same filter as onStart. It is static so callers can decide before building the dialog.
		// True when at least one purchasable year is not in YEARS.
		for (Integer i : MainActivity.AVAILABLE_YEARS_FOR_PURCHASE) {
			if (!MainActivity.YEARS.contains(i))
				array.add(i);
		}
		return !array.isEmpty();
	}
}
