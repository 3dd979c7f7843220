package com.quasalia.tacomensajero2013.gui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quasalia.tacomensajero2013.R;
import com.quasalia.tacomensajero2013.logic.CalendarFormatter;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Represents a dialog used to show the favorite dates saved by the user.
 */
public class FavoritesDialog extends Dialog {

	private Context con;
	private CalendarFormatter cf;
	/**
	 * Entries are "d/m/yyyy" strings with a 1-based month, e.g. "5/3/2013" for 5 March 2013.
	 */
	private ArrayList<String> favorites;
	private ListView favoritesListView;

	/**
	 * Constructs a new FavoritesDialog given its context, a calendar formatter 
	 * and a set of favorite dates. 
	 * @param c The context used by the dialog.
	 * @param cf The calendar formatter that will set the date once selected.
	 * @param favorites An ArrayList containing all the user's saved favorites.
	 */
	public FavoritesDialog(Context c, CalendarFormatter cf, ArrayList<String> favorites) {
		super(c);
		con = c;
		this.cf = cf;
		this.favorites = favorites;
	}

	@Override
	public void onCreate(Bundle savedInstance) {
		// setup
		this.getWindow().requestFeature(Window.FEATURE_LEFT_ICON);
		this.setContentView(R.layout.favorites_layout);
		this.setTitle(R.string.menu_favorites);
		this.getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.ic_dialog_menu_generic);

		// fields
		favoritesListView = (ListView) findViewById(R.id.favoritesListView);

		// listener of favorites
		favoritesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				goToDate(position);
			}
		});
	}

	@Override
	public void onStart() {
		// Rebuilt each time the dialog is shown, so changes to the favorites list appear on the
		// next show.
		setAdapter();
	}

	/**
	 * Sets the properties of the favorites list adapter to show the favorites 
	 * completely.
	 */
	private void setAdapter() {
		ArrayList<String> shownFavorites = new ArrayList<String>();
		// Reused for every favorite only to find its weekday. DAY_OF_WEEK runs from 1 (Sunday) to
		// 7, hence the -1 into dayTypes, which starts at Domingo.
		Calendar c = Calendar.getInstance();
		// format so the favorites look good
		for (String s : favorites) {
			// get favorite date
			int day = Integer.parseInt(s.split("/")[0]);
			// Calendar months are 0-based: "5/3/2013" gives day 5, month 2, year 2013, shown as
			// "Mar, 5 X Mar X 2013", where X is the date_separator string.
			int month = Integer.parseInt(s.split("/")[1])-1;
			int year = Integer.parseInt(s.split("/")[2]);
			// get day of week
			c.set(year, month, day);
			// format to be represented in a nicer form
			shownFavorites.add(CalendarFormatter.dayTypes[c.get(Calendar.DAY_OF_WEEK)-1].substring(0, 3)+", "
					+day+" "+con.getString(R.string.date_separator)+" "+CalendarFormatter.months[month].substring(0, 3)+" "+con.getString(R.string.date_separator)+" "+year);
		}
		// change the adapter of the favorites list view
		favoritesListView.setAdapter(new ArrayAdapter<String>(con, android.R.layout.simple_dropdown_item_1line, shownFavorites));
	}

	/**
	 * Modifies the calendar formatter being used by this activity, changing it 
	 * to the selected date. This method is activated when performing a click 
	 * on a favorite date.
	 * @param position The position of the favorite in the adapter chosen by 
	 * the user.
	 */
	private void goToDate(int position) {
		// position indexes favorites directly, because the shown list holds one entry per favorite
		// in the same order.
		cf.setCalendar(Integer.parseInt(favorites.get(position).split("/")[2]), 
				Integer.parseInt(favorites.get(position).split("/")[1])-1, 
				Integer.parseInt(favorites.get(position).split("/")[0]));
		dismissDialog();
	}

	/**
	 * Dismisses the dialog.
	 */
	private void dismissDialog() {
		this.dismiss();
	}
}
