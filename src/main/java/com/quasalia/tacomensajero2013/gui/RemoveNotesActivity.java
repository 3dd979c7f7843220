package com.quasalia.tacomensajero2013.gui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quasalia.tacomensajero2013.R;
import com.quasalia.tacomensajero2013.gui.adapters.RemoveNotesAdapter;
import com.quasalia.tacomensajero2013.logic.CalendarFormatter;
import com.quasalia.tacomensajero2013.parsers.NotesParser;

import java.util.ArrayList;

/**
 * This class lets the user remove a note of a given date by tapping on it.
 */
public class RemoveNotesActivity extends Activity {
	private NotesParser parser;
	private int day;
	private int month;
	private int year;

	private TextView notesTitle;
	private ListView notesListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remove_notes_layout);

		// Get the date that was given by the calling activity.
		String date = getIntent().getExtras().getString("date");

		// Initialize what we need.
		day = Integer.parseInt(date.split("/")[0]);
		// Same "day/month/year" extra as NotesActivity; parseInt drops leading zeros, so keys read
		// like "5/3/2013".
		month = Integer.parseInt(date.split("/")[1]);
		year = Integer.parseInt(date.split("/")[2]);
		parser = new NotesParser(this);
		notesTitle = (TextView) findViewById(R.id.notesTitleTextView);
		notesListView = (ListView) findViewById(R.id.removeNotesListView);

		// Show the info.
		notesTitle.setText(getString(R.string.notes_title) + " " + day + " " + getString(R.string.date_separator) + " "
				+ CalendarFormatter.months[month - 1] + " " + getString(R.string.date_separator) + " " + year);

		// Fill the NotesListView.
		fillNotesListView();

		// Show message that tells the user to remove a note by tapping on it.
		Toast.makeText(this, getString(R.string.notes_tap_to_remove), Toast.LENGTH_LONG).show();

		// A tap removes at once with no confirmation; the position is the index in the parsed
		// list.
		notesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				removeNote(position);
			}
		});
	}

	/**
	 * Fills the notes list view.
	 */
	private void fillNotesListView() {
		parser.parse();
		ArrayList<String> notesArrayList = parser.getNotesMap().get(day + "/" + month + "/" + year);

		// Show listview by default.
		notesListView.setVisibility(View.VISIBLE);

		// Fill listview and prepare action to be performed on click.
		if (notesArrayList != null && !notesArrayList.isEmpty()) {
			// The adapter is built over the list just parsed, keeping row positions aligned with
			// the parser's indexes.
			RemoveNotesAdapter adapter = new RemoveNotesAdapter(this, R.layout.remove_notes_row_layout, notesArrayList);

			notesListView.setAdapter(adapter);
		} else {// Hide listview and show message if there are no notes.
			// With no notes the list is hidden, so no tap can reach removeNote.
			notesListView.setVisibility(View.GONE);

			Toast.makeText(this, getString(R.string.notes_empty), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Removes a note of the current date through the parser and closes this
	 * activity.
	 * 
	 * @param arraylistPosition
	 *            The arraylist position of the note that will be removed.
	 */
	public void removeNote(int arraylistPosition) {
		parser.removeNote(day + "/" + month + "/" + year, arraylistPosition);

		// One removal per visit; NotesActivity refills its list in onResume when this closes.
		finish();
	}
}
