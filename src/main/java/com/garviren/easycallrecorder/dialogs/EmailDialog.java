/*
 * Shows a dialog that asks for an email address, checks it against Android's built-in email
 * pattern and, when it matches, stores it under the "email" key in the app preferences. The
 * constructor keeps the context, which it casts to an Activity, and the mode flag. onCreate builds
 * the views and, in change mode, replaces the heading text. onClick validates the address, then
 * either opens PasswordFrag in MainActivity (normal mode) or shows a success toast (change mode).
 */
package com.garviren.easycallrecorder.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garviren.easycallrecorder.MainActivity;
import com.garviren.easycallrecorder.R;
import com.garviren.easycallrecorder.fragments.PasswordFrag;
import com.garviren.easycallrecorder.prefrences.AppPrefrences;
import com.garviren.easycallrecorder.prefrences.PrefsSingleton;

public class EmailDialog extends Dialog implements android.view.View.OnClickListener {
	/**
	 * context
	 */
	Context _context;
	/**
	 * Activity
	 */
	Activity activity;
	/**
	 * email edit box
	 */
	EditText etEmail;
	/**
	 * ok button
	 */
	Button btnOk;
	AppPrefrences appPrefs;
	ProgressDialog progressDialog;
	TextView tvEmailHeading;
	boolean isEmailChange = false;

	public EmailDialog(Context context, boolean isEmailChange) {
		super(context);
		_context = context;
		// The cast throws ClassCastException unless the context is an Activity, so callers must
		// pass an Activity.
		activity = (Activity) context;
		appPrefs = PrefsSingleton.getInstances(context);
		progressDialog = new ProgressDialog(_context);
		this.isEmailChange = isEmailChange;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.layout_email);
		etEmail = (EditText) findViewById(R.id.etEmail);
		tvEmailHeading = (TextView) findViewById(R.id.tvEmailHeading);
		btnOk = (Button) findViewById(R.id.btnOk);
		btnOk.setOnClickListener(this);
		progressDialog.setMessage(_context
				.getString(R.string.text_loading));
		// Outside change mode the heading keeps the text from the layout.
		if (isEmailChange) {
			tvEmailHeading
					.setText(_context
							.getString(R.string.text_please_enter_your_new_email_address));
		}
	}

	@Override
	public void onClick(View v) {
		// checking for validation
		String email = etEmail.getText().toString();
		boolean result = Patterns.EMAIL_ADDRESS.matcher(email).matches();
		// saving email in preferences
		if (!result) {
			Toast.makeText(_context,
					_context.getString(R.string.text_enter_valid_email_address),
					Toast.LENGTH_LONG).show();
		} else {
			appPrefs.saveStringPrefs("email", email);
			// Once a valid address is saved, the dialog is dismissed in both modes.
			dismiss();
			if (!isEmailChange) {
				// If the host is not MainActivity, the address is still saved but no fragment
				// switch happens.
				if (activity instanceof MainActivity) {
					MainActivity main = (MainActivity) activity;
					main.switchFragment(new PasswordFrag());
				}
			} else {
				Toast.makeText(_context, _context.getString(R.string.text_email_changed_successfully), Toast.LENGTH_SHORT).show();
			}
		}
	}

}
