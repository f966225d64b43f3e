/*
 * Emails a password to a given address by posting a URL-encoded form (to, subject, message) to the
 * server address held in string resources, using Volley. sendEmailVolley shows a progress dialog,
 * builds and encodes the fields, and queues one POST on a fresh request queue. Either listener
 * then dismisses the dialog, shows a toast and stops that queue.
 */
package com.garviren.easycallrecorder;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ArousForgetPassHandler {
	private Context mContext;
	private String message;
	public ArousForgetPassHandler(Context context){
		mContext = context;
	}


	/**
	 * Each call creates its own RequestQueue and stops it in both the success and error callbacks,
	 * so queues do not pile up between calls.
	 */
	public void sendEmailVolley(String email,String password){
		final ProgressDialog progressDialog = new ProgressDialog(mContext);
		progressDialog.setMessage(mContext.getString(R.string.sending_password));
		progressDialog.show();

		// subject starts empty so that the form can still be built if encoding fails partway
		// through the try block.
		String encryptedMessage,subject="";
		String to = email;
		try {
			if (email != null) {
				// to starts as the raw address and is replaced by its encoded form only when the
				// address is not null.
				to = URLEncoder.encode(email, "UTF-8");
			}
			encryptedMessage = URLEncoder.encode(password, "UTF-8");
			subject =mContext.getString(R.string.esubject);
			subject = URLEncoder.encode(subject, "UTF-8");
			// The message is the localized text, the encoded password, then the thanks text, and
			// the whole string is then encoded again for the form.
			message = mContext.getString(R.string.email_messege)+" "+ encryptedMessage +mContext.getString(R.string.email_messege_thanks);
			message = URLEncoder.encode(message, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		final String url = mContext.getString(R.string.server_address);
		// The mail, with the PIN, goes as a form in the POST body, not in the URL.
		final String body = "to=" + to+ "&subject=" + subject+ "&message=" + message;

		final RequestQueue queue = Volley.newRequestQueue(mContext);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						progressDialog.dismiss();
						Toast.makeText(mContext, response, Toast.LENGTH_LONG).show();
						queue.stop();
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				progressDialog.dismiss();
				Toast.makeText(mContext,mContext.getString(R.string.errorMessage), Toast.LENGTH_LONG).show();
				queue.stop();

			}
		}) {
			@Override
			public byte[] getBody() {
				// Every field is already URL-encoded, so the body is plain ASCII and the platform
				// default charset of getBytes does not change it.
				return body.getBytes();
			}
		};
		queue.add(stringRequest);
	}
}
