package com.quasalia.tacomensajero2013.gui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quasalia.tacomensajero2013.R;
import com.quasalia.tacomensajero2013.ux.ScreenAdjustment;

/**
 * This class shows the activity where the user can create or edit the note
 * string.
 */
public class EditOrCreateActivity extends Activity {
	/**
	 * Values for the "editOrCreate" extra; any value other than EDIT gets the add title.
	 */
	public static final int EDIT = 0;
	public static final int CREATE = 1;

	private int editOrCreate;
	private String noteString;
	private EditText noteTextEditText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_or_create_layout);

		// Set provided variables.
		Bundle extras = getIntent().getExtras();
		// The caller must supply extras; a missing "editOrCreate" reads as 0, which is EDIT.
		editOrCreate = extras.getInt("editOrCreate");
		noteString = extras.getString("noteString");

		// Set the title depending on whether the user wants to edit or create
		// something.
		if (editOrCreate == EDIT)
			setTitle(getString(R.string.menu_edit));
		else
			setTitle(getString(R.string.menu_add));

		// Initiate variables.
		Button confirmButton = (Button) findViewById(R.id.confirmButton);
		noteTextEditText = (EditText) findViewById(R.id.noteTextEditText);
		openSoftKeyboard();
		noteTextEditText.setWidth(ScreenAdjustment.getDisplayWidth(this) - 52);
		noteTextEditText.setText(noteString);

		// User can take action without pressing the confirmation button.
		noteTextEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				closeSoftKeyboard();
				saveText();
				// Returning false leaves the editor action unconsumed, so the default handling
				// still runs after saving.
				return false;
			}
		});

		// Confirmation button listener.
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeSoftKeyboard();
				saveText();
			}
		});
	}

	/**
	 * Simply opens the soft keyboard.
	 */
	private void openSoftKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * Simply closes the soft keyboard.
	 */
	private void closeSoftKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Gets the text from the EditText class and sends it back to the parent
	 * Activity.
	 */
	private void saveText() {
		// The result goes back under the same "noteString" key NotesActivity reads. Leaving with
		// Back sends RESULT_CANCELED instead.
		Intent i = new Intent();
		Bundle extras = new Bundle();
		extras.putString("noteString", noteTextEditText.getText().toString());
		i.putExtras(extras);
		// The result must be set before finish() for the caller to receive it.
		setResult(RESULT_OK, i);
		finish();
	}
}
