/*
 * Edits the notes of one call record. The dialog fills its text box from the ContactGetterSetters
 * it was given. On Save it writes the text to the database under the record's id and back into
 * that same object, so a caller holding the object sees the new notes without reloading.
 */
package com.garviren.easycallrecorder.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.garviren.easycallrecorder.R;
import com.garviren.easycallrecorder.database.DatabaseHandler;
import com.garviren.easycallrecorder.database.DatabaseSingleton;
import com.garviren.easycallrecorder.gettersetters.ContactGetterSetters;

/**
 * Dialog that shows a call's notes for editing; Save stores them, Cancel leaves them as they were.
 */
public class CallNotesDialog extends Dialog implements View.OnClickListener {

	ContactGetterSetters contact;
	DatabaseHandler databaseHandler;
	EditText etCallNotes;
	Button btnSave;
	Button btnCancel;

	public CallNotesDialog(Context context, ContactGetterSetters contact) {
		super(context);
		this.contact = contact;
		databaseHandler = DatabaseSingleton.getInstance(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws; the transparent window background
		// lets the layout draw its own.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.layout_call_notes);
		// Set after setContentView so the dialog spans the screen's width and fits its content's
		// height.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		etCallNotes = (EditText) findViewById(R.id.etCallNotes);
		btnSave = (Button) findViewById(R.id.btnSave);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		etCallNotes.setText(contact.getCallNotes());
		btnSave.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnSave) {
			String notes = etCallNotes.getText().toString();
			databaseHandler.updateCallNotes(contact.getId(), notes);
			contact.setCallNotes(notes);
		}
		// Reached for both buttons, so Save also closes the dialog.
		dismiss();
	}
}
