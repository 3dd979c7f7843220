package com.quasalia.tacomensajero2013.gui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quasalia.tacomensajero2013.R;
import com.quasalia.tacomensajero2013.logic.CalendarFormatter;
import com.quasalia.tacomensajero2013.parsers.NotesParser;

import java.util.ArrayList;

/**
 * This class shows the notes of a given date and lets the user add, edit and
 * remove them.
 */
public class NotesActivity extends Activity {
	/**
	 * Item ids checked in onOptionsItemSelected; they are ids, not the indexes getItem uses.
	 */
	private static final int MENU_ADD_NOTE = 0;
	private static final int MENU_EDIT_NOTE = 1;
	private static final int MENU_REMOVE_NOTE = 2;

	/**
	 * Request codes tell the add and edit results apart in onActivityResult.
	 */
	private static final int ADD_NOTE_REQUEST_CODE = 0;
	private static final int EDIT_NOTE_REQUEST_CODE = 1;

	/**
	 * No list position is negative, so -1 marks a call from the options menu rather than from a
	 * row.
	 */
	private static final int ITEM_POSITION_FROM_MENU = -1;

	private NotesParser parser;
	private int day;
	private int month;
	private int year;
	/**
	 * Row position saved when the edit screen starts and read when its result arrives in editNote.
	 */
	private int noteToBeEdited;

	private TextView notesTitle;
	private ListView notesListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notes_layout);

		// Get the date that was given by the calling activity.
		String date = getIntent().getExtras().getString("date");

		// Initialize what we need.
		day = Integer.parseInt(date.split("/")[0]);
		// The date extra is "day/month/year" in numbers. "05/03/2013" gives day 5, month 3, year
		// 2013, so rebuilt keys read "5/3/2013". The month is 1-based, hence months[month - 1] in
		// the title.
		month = Integer.parseInt(date.split("/")[1]);
		year = Integer.parseInt(date.split("/")[2]);
		parser = new NotesParser(this);
		notesTitle = (TextView) findViewById(R.id.notesTitleTextView);
		notesListView = (ListView) findViewById(R.id.notesListView);

		// Show the info.
		notesTitle.setText(getString(R.string.notes_title) + " " + day + " " + getString(R.string.date_separator) + " "
				+ CalendarFormatter.months[month - 1] + " " + getString(R.string.date_separator) + " " + year);

		// Fill the NotesListView.
		fillNotesListView();

		// Returning true consumes the long press, so the item click that opens the editor does not
		// also fire.
		notesListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Vibrate the device so the user knows that a selection was
				// made.
				view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, 268435456);

				showEditOrRemoveDialog(position);
				return true;
			}

		});

		notesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				editNoteActivity(position);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		// Refills on return from RemoveNotesActivity, which changes notes without sending a
		// result.
		fillNotesListView();
	}

	/**
	 * Back from the editor gives RESULT_CANCELED, which matches neither branch and saves nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Check if the request was to add or edit a note.
		if (requestCode == ADD_NOTE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			addNote(data.getExtras().getString("noteString"));
		} else if (requestCode == EDIT_NOTE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			editNote(data.getExtras().getString("noteString"));
		}
		// If none of those was the case, simply leave the note unchanged.
	}

	/**
	 * Fills the notes list view.
	 */
	private void fillNotesListView() {
		parser.parse();
		System.out.println(parser.getNotesMap());
		// Null when the date has no entry in the map.
		ArrayList<String> notesArrayList = parser.getNotesMap().get(day + "/" + month + "/" + year);

		// Show listview by default.
		notesListView.setVisibility(View.VISIBLE);

		// Fill listview and prepare action to be performed on click.
		if (notesArrayList != null && !notesArrayList.isEmpty()) {
			// Row positions equal indexes in this list, which editNote and removeNote pass to the
			// parser.
			notesListView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, notesArrayList));
		} else {// Hide listview and show message if there are no notes.
			// Menu edit and remove check this visibility to do nothing when there are no notes.
			notesListView.setVisibility(View.GONE);

			Toast.makeText(this, getString(R.string.notes_empty), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Checks whether there are notes available on a specified date.
	 * 
	 * @param date
	 *            The specified date.
	 * @return Whether there are notes available on the specified date.
	 */
	public boolean checkNotesCount(String date, Activity context) {
		// Initialize what we need.
		day = Integer.parseInt(date.split("/")[0]);
		// Overwrites this instance's day, month, year and parser, reading notes through the given
		// activity.
		month = Integer.parseInt(date.split("/")[1]);
		year = Integer.parseInt(date.split("/")[2]);
		parser = new NotesParser(context);
		parser.parse();
		ArrayList<String> notesArrayList = parser.getNotesMap().get(day + "/" + month + "/" + year);

		return (notesArrayList != null && !notesArrayList.isEmpty());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Initialize the menu.
		menu.add(0, MENU_ADD_NOTE, 0, R.string.menu_add);
		menu.add(0, MENU_EDIT_NOTE, 0, R.string.menu_edit);
		menu.add(0, MENU_REMOVE_NOTE, 0, R.string.menu_remove);

		// Initialize the icons.
		menu.getItem(0).setIcon(android.R.drawable.ic_menu_add);
		// getItem takes the index in add order, so these icons follow the order of the add calls
		// above.
		menu.getItem(1).setIcon(android.R.drawable.ic_menu_edit);
		menu.getItem(2).setIcon(android.R.drawable.ic_menu_close_clear_cancel);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean actionWasNeeded = true;

		// Handle button press.
		switch (item.getItemId()) {
		case MENU_ADD_NOTE:
			addNoteActivity();
			break;
		case MENU_EDIT_NOTE:
			editNoteActivity(ITEM_POSITION_FROM_MENU);
			break;
		case MENU_REMOVE_NOTE:
			removeNoteActivity(ITEM_POSITION_FROM_MENU);
			break;
		default:
			actionWasNeeded = false;
			break;
		}

		// False for unknown ids lets the framework keep handling the selection.
		return actionWasNeeded;
	}

	/**
	 * Starts the add note activity.
	 */
	private void addNoteActivity() {
		// Provide some variables to the new Activity.
		Bundle bundle = new Bundle();
		bundle.putInt("editOrCreate", EditOrCreateActivity.CREATE);
		// An empty string so the editor opens blank for a new note.
		bundle.putString("noteString", "");

		// Start the new Activity for result.
		Intent intent = new Intent(this, EditOrCreateActivity.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, ADD_NOTE_REQUEST_CODE);
	}

	/**
	 * Starts the edit note activity. If called from the menu, a toast message
	 * tells the user to simply tap the note that he/she wants to edit.
	 * 
	 * @param arraylistPosition
	 *            The specified arraylist Position of the note that needs to be
	 *            edited.
	 */
	private void editNoteActivity(int arraylistPosition) {
		// Only start a new Activity if a single note was selected.
		if (arraylistPosition == ITEM_POSITION_FROM_MENU) {
			if (notesListView.getVisibility() == View.VISIBLE) {
				Toast.makeText(this, getString(R.string.notes_tap_to_edit), Toast.LENGTH_LONG).show();
			}
		} else {
			// Kept in a field because the edited text only arrives later in onActivityResult.
			noteToBeEdited = arraylistPosition;

			// Provide some variables to the new Activity.
			Bundle bundle = new Bundle();
			bundle.putInt("editOrCreate", EditOrCreateActivity.EDIT);
			bundle.putString("noteString", notesListView.getAdapter().getItem(arraylistPosition).toString());

			// Start the new Activity for result.
			Intent intent = new Intent(this, EditOrCreateActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, EDIT_NOTE_REQUEST_CODE);
		}
	}

	/**
	 * Removes a single note, or, if called from the menu, starts the remove
	 * notes activity where the user can tap the note that he/she wants to
	 * remove.
	 * 
	 * @param arraylistPosition
	 *            The specified arraylist Position of the note that needs to be
	 *            removed.
	 */
	private void removeNoteActivity(int arraylistPosition) {
		// Start a new Activity if no single note was selected.
		if (arraylistPosition == ITEM_POSITION_FROM_MENU) {
			if (notesListView.getVisibility() == View.VISIBLE) {
				// Provide some variables to the new Activity.
				Bundle bundle = new Bundle();
				bundle.putString("date", day + "/" + month + "/" + year);

				// Start the new Activity
				Intent intent = new Intent(this, RemoveNotesActivity.class);
				intent.putExtras(bundle);

				// Started without a result; onResume refreshes the list on return.
				startActivity(intent);
			}
		} else {// Remove a single note if one was selected.
			removeNote(arraylistPosition);
		}
	}

	/**
	 * Shows an edit or remove dialog.
	 * 
	 * @param position
	 *            The specified position of the note that needs to be edited or
	 *            removed.
	 */
	private void showEditOrRemoveDialog(final int position) {
		String[] listText = new String[2];

		// Define the list items.
		listText[0] = getString(R.string.menu_edit);
		listText[1] = getString(R.string.menu_remove);

		// Now show the dialog with list items of listText.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.notes_edit_or_remove_dialog_title));
		builder.setItems(listText, new DialogInterface.OnClickListener() {
			// Index 0 is the first entry of listText (edit); any other index means remove.
			public void onClick(DialogInterface dialog, int item) {
				// Edit if the user chose edit.
				if (item == 0) {
					editNoteActivity(position);
				} else {// Remove if the user chose remove.
					removeNoteActivity(position);
				}
			}
		});
		builder.create();
		builder.show();
	}

	// -- NOTE MANAGING METHODS --

	/**
	 * Adds a note for the current date through the parser.
	 * 
	 * @param note
	 *            The String that holds the note.
	 */
	public void addNote(String note) {
		parser.addNote(day + "/" + month + "/" + year, note);

		fillNotesListView();
	}

	/**
	 * Edits the selected note of the current date through the parser.
	 * 
	 * @param note
	 *            The String that holds the note that will replace the original
	 *            note string.
	 */
	public void editNote(String note) {
		// Uses the position from the most recent editNoteActivity call.
		parser.editNote(day + "/" + month + "/" + year, noteToBeEdited, note);

		fillNotesListView();
	}

	/**
	 * Removes a note of the current date through the parser.
	 * 
	 * @param arraylistPosition
	 *            The arraylist position of the note that will be removed.
	 */
	public void removeNote(int arraylistPosition) {
		parser.removeNote(day + "/" + month + "/" + year, arraylistPosition);

		fillNotesListView();
	}

	// -- GETTERS AND SETTERS --
	public NotesParser getParser() {
		return parser;
	}
}
