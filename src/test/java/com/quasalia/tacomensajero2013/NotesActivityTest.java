/*
 * Runs the notes screens for one day from end to end. MainActivity's notes item gives the intent
 * for the shown day, NotesActivity lists that day's notes, EditOrCreateActivity types them and
 * RemoveNotesActivity deletes them. edit hands the editor's result back to NotesActivity by hand.
 * A second NotesActivity and a fresh Ui.start show that the notes are kept in the app's files.
 */
package com.quasalia.tacomensajero2013;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.quasalia.tacomensajero2013.gui.EditOrCreateActivity;
import com.quasalia.tacomensajero2013.gui.NotesActivity;
import com.quasalia.tacomensajero2013.gui.RemoveNotesActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotesActivityTest {
	private static final int MENU_NOTES = 2;
	/**
	 * NotesActivity's own menu ids; the 2 here names a different item from MENU_NOTES in
	 * MainActivity's menu.
	 */
	private static final int MENU_ADD_NOTE = 0, MENU_REMOVE_NOTE = 2;
	/**
	 * Holds <, >, & and quotes, to prove that a note comes back unchanged after being saved and
	 * read again.
	 */
	private static final String ESCAPED = "Cena con <Ana> & \"Beto\"";

	@Test
	public void notesOfTheShownDayAreAddedEditedRemovedAndRemindedOf() {
		MainActivity main = Ui.start();
		Ui.menu(main, MENU_NOTES);
		Intent forDay = shadowOf(main).getNextStartedActivity();
		ActivityController<NotesActivity> c = Robolectric.buildActivity(NotesActivity.class, forDay).setup();
		NotesActivity notes = c.get();
		assertEquals("Notas del 5 de Marzo de 2013", Ui.text(notes, R.id.notesTitleTextView));
		assertEquals(notes.getString(R.string.notes_empty), ShadowToast.getTextOfLatestToast());

		Ui.menu(notes, MENU_ADD_NOTE);
		edit(notes, "", "Comprar pan");
		Ui.menu(notes, MENU_ADD_NOTE);
		edit(notes, "", ESCAPED);
		assertEquals(Arrays.asList("Comprar pan", ESCAPED), Ui.lines(notes.findViewById(R.id.notesListView)));
		// Saved in the app's files: a new screen for that day lists them again.
		NotesActivity again = Robolectric.buildActivity(NotesActivity.class, forDay).setup().get();
		assertEquals(Arrays.asList("Comprar pan", ESCAPED), Ui.lines(again.findViewById(R.id.notesListView)));

		ListView list = (ListView) notes.findViewById(R.id.notesListView);
		// Tapping a note opens the editor filled with that note's text.
		list.performItemClick(null, 1, 1);
		edit(notes, ESCAPED, "Cena con Ana");
		assertEquals(Arrays.asList("Comprar pan", "Cena con Ana"), Ui.lines(notes.findViewById(R.id.notesListView)));

		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		// Item 1 of the long-click dialog removes the pressed note, here the first one.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		assertEquals(Arrays.asList("Cena con Ana"), Ui.lines(notes.findViewById(R.id.notesListView)));

		ShadowToast.reset();
		Ui.start();
		// Today now has a note, so a fresh start shows the notes reminder; the earlier reset keeps
		// an older toast from matching.
		assertEquals(main.getString(R.string.toast_notes_reminder), ShadowToast.getTextOfLatestToast());

		Ui.menu(notes, MENU_REMOVE_NOTE);
		RemoveNotesActivity remove = Ui.next(shadowOf(notes).getNextStartedActivity(), RemoveNotesActivity.class);
		assertEquals(Arrays.asList("Cena con Ana"), Ui.lines(remove.findViewById(R.id.removeNotesListView)));
		((ListView) remove.findViewById(R.id.removeNotesListView)).performItemClick(null, 0, 0);
		assertTrue(remove.isFinishing());
		// After a pause and resume, NotesActivity shows no list, because the day's last note is
		// gone.
		c.pause().resume();
		assertEquals(View.GONE, list.getVisibility());
	}

	/** The editor the notes screen opened: checks its text, types a new one and confirms. */
	private static void edit(NotesActivity notes, String before, String after) {
		// Takes the intent the notes screen just sent with startActivityForResult; edit fails if
		// none is pending.
		Intent request = shadowOf(notes).getNextStartedActivityForResult().intent;
		EditOrCreateActivity editor = Ui.next(request, EditOrCreateActivity.class);
		EditText field = (EditText) editor.findViewById(R.id.noteTextEditText);
		assertEquals(before, field.getText().toString());
		Ui.focus(field);
		field.setText(after);
		editor.findViewById(R.id.confirmButton).performClick();
		assertTrue(editor.isFinishing());
		// The editor's result code and intent are passed to the notes screen by hand, then the
		// looper runs so the list updates.
		shadowOf(notes).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		Ui.idle();
	}
}
