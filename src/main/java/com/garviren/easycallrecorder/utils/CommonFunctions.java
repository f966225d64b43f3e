/*
 * Static helpers shared across the app: external-storage state and free-space checks, timestamp
 * formatting and duration arithmetic, contact lookups by phone number, the inbox notification and
 * home-screen widget refresh, and bulk operations on lists of selectable records.
 * getTimeDifference parses the same pattern that getCurrentDayDateAndTime writes, so stored start
 * and end strings must come from that formatter. Both contact lookups go through getContactCursor,
 * and getPhotoUri builds on getContactId. The notification and the widget both read counts from
 * the DatabaseSingleton handler, and deletedAllSelected keeps the database and an in-memory list
 * in step by removing rows from both.
 */
package com.garviren.easycallrecorder.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.ContactsContract;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.garviren.easycallrecorder.MainActivity;
import com.garviren.easycallrecorder.PasswordActivity;
import com.garviren.easycallrecorder.R;
import com.garviren.easycallrecorder.SplashScreenActivity;
import com.garviren.easycallrecorder.database.DatabaseHandler;
import com.garviren.easycallrecorder.database.DatabaseSingleton;
import com.garviren.easycallrecorder.gettersetters.ContactGetterSetters;
import com.garviren.easycallrecorder.prefrences.SettingPrefrenceSingleton;
import com.garviren.easycallrecorder.widgets.CallRecorderWidget4x1;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CommonFunctions {

	/* DIRECTORY for audiofiles */
	public static final String FILE_DIRECTORY = "EasyRecordedCalls";
	/* Storage States constants */
	public static final int MEDIA_MOUNTED = 0;
	public static final int MEDIA_MOUNTED_READ_ONLY = 1;
	public static final int NO_MEDIA = 2;

	/**
	 * Maps Environment's external-storage state string to one of the three int constants; any
	 * state other than mounted or mounted read-only, such as removed or unmounted, yields
	 * NO_MEDIA.
	 */
	public static int updateMediaState() {
		/* Identifies the state of the media in the external storage. */
		int resultState = CommonFunctions.NO_MEDIA;
		String state = Environment.getExternalStorageState();

		if (state.equals(Environment.MEDIA_MOUNTED)) {
			resultState = CommonFunctions.MEDIA_MOUNTED;
		} else if (state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
			resultState = CommonFunctions.MEDIA_MOUNTED_READ_ONLY;
		} else {
			resultState = CommonFunctions.NO_MEDIA;
		}

		return resultState;
	}

	public static void showUnCancelableOkDialog(Context context,
			String messageTitle, String messageBody) {

		AlertDialog.Builder okDialog = new AlertDialog.Builder(context);

		// With cancelling turned off, back presses and taps outside do not dismiss the dialog, so
		// the user must tap OK, whose handler cancels it.
		okDialog.setCancelable(false);

		okDialog.setTitle(messageTitle);
		okDialog.setMessage(messageBody);

		okDialog.setPositiveButton(context.getString(R.string.text_ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		okDialog.create().show();

	}

	@SuppressLint("SimpleDateFormat")
	public static String getCurrentDayDateAndTime() {
		// The output is the day name in the default locale followed by date and 24-hour time,
		// joined by underscores; getTimeDifference parses this exact pattern, so the two patterns
		// must change together, and the day name is read back under whatever default locale is
		// current at parse time.
		SimpleDateFormat sdf = new SimpleDateFormat("EEEE_yyyy/MM/dd_HH:mm:ss");
		return sdf.format(new Date());
	}

	/*
	 * Checks if there is enough Space available on external storage
	 * 
	 * @return True if available space is more than 5 MB
	 */
	@SuppressLint("NewApi")
	public static boolean isSpaceAvailable() {

		// Gets the Filesystem Stats of the path given
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
		long bytesAvailable;

		// The long getters exist only from API 18. Older devices use the int getters, and the
		// block size is cast to long before multiplying so the product cannot overflow int.
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			bytesAvailable = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
		} else {
			bytesAvailable = (long) stat.getBlockSize() * stat.getAvailableBlocks();
		}

		// Gives available space in Megabytes
		long megAvailable = bytesAvailable / (1024 * 1024);

		/* At least 5 MB is required */
		boolean isAvailable;
		// Integer division truncates, so 5.9 MB free gives megAvailable 5 and returns false, while
		// 6 MB or more returns true.
		if (megAvailable > 5) {
			isAvailable = true;
		} else {
			isAvailable = false;
		}

		return isAvailable;

	}

	@SuppressLint("SimpleDateFormat")
	public static String getTimeDifference(Context context, String startTime,
			String endTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("EEEE_yyyy/MM/dd_HH:mm:ss");
		String timeDiff = "";
		// HH converts hour in 24 hours format (0-23), day calculation
		Date d1 = null;
		Date d2 = null;
		try {
			d1 = sdf.parse(startTime);
			d2 = sdf.parse(endTime);
			// in milliseconds
			long diff = d2.getTime() - d1.getTime();
			// Worked example: a diff of 3,725,000 ms gives 3725 s, so sec = 3725 % 60 = 5, mins =
			// 62 % 60 = 2, hrs = 1, producing "01:02:05". Hours are not wrapped at 24, so a
			// 25-hour span shows as "25:...".
			int sec = (int) ((diff / 1000) % 60);
			int mins = (int) ((diff / 1000 / 60) % 60);
			int hrs = (int) (diff / 1000 / 60 / 60);
			String hour = String.valueOf(hrs);
			String minute = String.valueOf(mins);
			String second = String.valueOf(sec);

			// 0 + hour is int-plus-String concatenation, which puts a '0' in front of single-digit
			// parts so each part has at least two characters; hours of 100 or more keep all their
			// digits.
			if (hour.length() <= 1) {
				hour = 0 + hour;
			}

			if (minute.length() <= 1) {
				minute = 0 + minute;
			}

			if (second.length() <= 1) {
				second = 0 + second;
			}

			timeDiff = hour + ":" + minute + ":" + second;

		} catch (ParseException e) {
			// If either string fails to parse, the user sees a toast and the method returns the
			// empty string, so callers must accept "" as a result.
			Toast.makeText(context,
					context.getString(R.string.unable_to_parse_date),
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}

		return timeDiff;
	}
	
	/**
	 * Returns {flag, text}: {"1", name} when a contact matches, else {"0", phoneNumber}. A null or
	 * empty number skips the lookup.
	 */
	public static String[] getContactName(final Context context,
			final String phoneNumber) {

		// The cursor is closed on both branches below, whether or not the number is usable, so no
		// cursor is left open by this method.
		Cursor cursor = getContactCursor(context, phoneNumber);

		String contactName = null;
		String[] detail = { "0", "" };

		if (cursor != null && phoneNumber != null && phoneNumber.length() > 0) {
			// Check if the query returned a result
			if (cursor.moveToFirst()) {

				// Only the first row is read, so when several contacts share the number, the one
				// the provider lists first supplies the name.
				contactName = cursor.getString(cursor
						.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
				Log.v("Name", "Started uploadcontactphoto: Contact Found @ "
						+ phoneNumber);
				Log.v("Name", "Started uploadcontactphoto: Contact name  = "
						+ contactName);
			}

			else {
				Log.v("Name", "Contact Not Found @ " + phoneNumber);
			}

			cursor.close();

		} else if (cursor != null) {
			cursor.close();
		}

		// Falls back to the number itself; a null number therefore produces {"0", null}.
		if (contactName == null) {
			contactName = phoneNumber;
		} else {
			detail[0] = "1";
		}
		detail[1] = contactName;

		return detail;
	}

	/**
	 * Returns the first match's PhoneLookup _ID as a string, or the phone number itself when there
	 * is no cursor or no match, so a non-null result does not by itself mean a contact was found.
	 */
	public static String getContactId(final Context context,
			final String phoneNumber) {

		Cursor cursor = getContactCursor(context, phoneNumber);

		String contactId = null;

		if (cursor != null) {
			// Check if the query returned a result
			if (cursor.moveToFirst()) {

				contactId = cursor.getString(cursor
						.getColumnIndex(ContactsContract.PhoneLookup._ID));
				Log.v("Id", "Started uploadcontactphoto: Contact name  = "
						+ contactId);
			}

			else {
				Log.v("Id", "Contact Not Found @ " + phoneNumber);
			}

			cursor.close();

		}

		if (contactId == null) {
			contactId = phoneNumber;
		}
		return contactId;
	}

	
	/**
	 * The number is URI-encoded before being appended as a path segment, so characters such as '+'
	 * and '#' stay intact. The caller owns the returned cursor, must close it, and must handle a
	 * null return from the resolver.
	 */
	public static Cursor getContactCursor(final Context context,
			final String phoneNumber) {

		// define the columns I want the query to return
		String[] projection = new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME,
				ContactsContract.PhoneLookup._ID };

		// encode the phone number and build the filter URI
		Uri contactUri = Uri.withAppendedPath(
				ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));

		// query time
		return context.getContentResolver().query(contactUri,
				projection, null, null, null);
	}

	/**
	 * A missing file is ignored, and the boolean returned by delete() is discarded, so a failed
	 * deletion is not reported to the caller.
	 */
	public static void deleteRecord(String filepath) {
		File file = new File(filepath);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * Retrieves the URI of the photo for the contact of the passed in number.
	 * 
	 * @return null if the contact has no photo, otherwise a URI to the photo
	 */
	public static Uri getPhotoUri(Context ctx, String number) {
		String contactId;
		try {
			contactId = getContactId(ctx, number);
			// getContactId falls back to the number, so this check returns null only when the ID
			// and the number are both null.
			if (contactId == null) {
				return null;
			}
			
			// The cursor is only tested for a first row.
			Cursor cur = ctx.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
					null,
					ContactsContract.Data.CONTACT_ID + "=? AND "

					+ ContactsContract.Data.MIMETYPE + "='"
							+ ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'",
					new String[] { contactId }, null);
			// This query only confirms that a photo data row exists for the contact; the URI
			// returned at the end is built from the contact ID alone.
			if (cur == null) {
				return null;
			}
			if (!cur.moveToFirst()) {
				cur.close();
				return null;
			}
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// Appends the numeric contact ID to the Contacts URI and then the photo sub-directory;
		// Long.parseLong requires the ID string to be numeric.
		return Uri.withAppendedPath(ContentUris.withAppendedId(
				ContactsContract.Contacts.CONTENT_URI,
				Long.parseLong(contactId)),
				ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
	}

	/**
	 * Posts or removes one notification under the fixed ID 1113, so showing it again replaces the
	 * existing one instead of adding a second. The inbox count is queried on every call, even when
	 * the call only cancels.
	 */
	public static void showApplicationNotification(Context _context, boolean isShow) {

		int count = DatabaseSingleton.getInstance(_context).getNumberOfInboxCalls(AppConstants.KEY_INBOX);
		String callMsg = "";
		// Only a count of exactly 1 uses the singular text; 0 and every other count use the plural
		// text.
		if (count == 1) {
			callMsg = _context.getString(R.string.text_call_in_inbox);
		} else {
			callMsg = _context.getString(R.string.text_calls_in_inbox);
		}

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				_context).setSmallIcon(R.drawable.ic_notification)
				.setContentTitle(_context.getString(R.string.app_name))
				.setContentText(count + " " + callMsg).setAutoCancel(true);

		Intent resultIntent = new Intent(_context, SplashScreenActivity.class);
		PendingIntent resultPendingIntent = PendingIntent.getActivity(_context,
				0, resultIntent, PendingIntent.FLAG_IMMUTABLE);
		mBuilder.setContentIntent(resultPendingIntent);
		NotificationManager mNotificationManager = (NotificationManager) _context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification notification = mBuilder.build();
		// Assigning flags replaces every flag the builder set, including auto-cancel from
		// setAutoCancel, and leaves only FLAG_NO_CLEAR, so clear-all does not remove this
		// notification.
		notification.flags = Notification.FLAG_NO_CLEAR;

		if (isShow) {
			mNotificationManager.notify(1113, notification);
		} else {
			mNotificationManager.cancel(1113);
		}

	}

	/**
	 * Pushes the current inbox and saved counts to every placed 4x1 widget instance. The counts
	 * are read once and reused for all instances, while the password preference is read again for
	 * each instance.
	 */
	public static void buildWidgetUpdate(Context context) {

		DatabaseHandler databaseHandler = DatabaseSingleton
				.getInstance(context);

		String inboxCount = databaseHandler.getNumberOfInboxCalls(
				AppConstants.KEY_INBOX) + "";
		String savedCount = databaseHandler.getNumberOfInboxCalls(
				AppConstants.KEY_SAVED) + "";

		ComponentName thisWidget;
		thisWidget = new ComponentName(context, CallRecorderWidget4x1.class);

		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		int[] allWidgetIds = manager.getAppWidgetIds(thisWidget);

		for (int i = 0; i < allWidgetIds.length; ++i) {
			// get a reference to views in our widget layout
			RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
					R.layout.widget_layout_4x1);

			remoteViews.setTextViewText(R.id.tvInbox, inboxCount);
			remoteViews.setTextViewText(R.id.tvSaved, savedCount);

			Intent configIntent = null;
			Intent configIntentSaved = null;

			boolean isPasswordEnable = SettingPrefrenceSingleton.getInstances(
					context).getBooleanDefaultFalse(
					"setting_enable_password");

			// When the password setting is on, every widget tap opens the password screen instead
			// of the main screen.
			if (isPasswordEnable) {

				// Intent to call Password Activity
				configIntent = new Intent(context, PasswordActivity.class);
				configIntentSaved = new Intent(context, PasswordActivity.class);
			} else {

				// Intent to call Main Activity
				configIntent = new Intent(context, MainActivity.class);
				configIntentSaved = new Intent(context, MainActivity.class);
			}

			// set intent for each button
			PendingIntent configPendingIntent = PendingIntent.getActivity(context,
					0, configIntent, 0);

			// Only the saved cell carries the KEY_WIDGET extra, and it uses request code 1 rather
			// than 0. The system matches PendingIntents without comparing extras, so with equal
			// request codes the two would collapse into one.
			configIntentSaved.putExtra(AppConstants.KEY_WIDGET,
					AppConstants.KEY_SAVED);
			PendingIntent configPendingIntentSaved = PendingIntent.getActivity(
					context, 1, configIntentSaved, 0);

			// The container, the inbox cell and the search icon all share the PendingIntent that
			// has no extra.
			remoteViews.setOnClickPendingIntent(R.id.rlContainer, configPendingIntent);
			remoteViews.setOnClickPendingIntent(R.id.llInbox, configPendingIntent);
			remoteViews.setOnClickPendingIntent(R.id.llSaved, configPendingIntentSaved);
			remoteViews.setOnClickPendingIntent(R.id.ivSearch, configPendingIntent);

			manager.updateAppWidget(allWidgetIds[i], remoteViews);

		}

	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// True only when an active network exists and reports itself connected;
		// getActiveNetworkInfo returns null when there is no default network.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Deletes each selected item's database row by primary key and removes the item from the list
	 * in place, so the list must be mutable.
	 */
	public static void deletedAllSelected(Context context,
			List<ContactGetterSetters> list) {
		DatabaseHandler databaseHandler = DatabaseSingleton
				.getInstance(context);

		for (int i = 0; i < list.size(); i++) {

			if (list.get(i).getIsSelected()) {
				databaseHandler.deleteRecordByPrimaryKey(list.get(i).getId());
				list.remove(i);
				// Removing index i shifts the next element into slot i, so the index steps back to
				// re-check it. For example, with selected items at 2 and 3, removing 2 moves the
				// old 3 into slot 2, and --i makes the loop look at slot 2 again.
				--i;
			}
		}
	}

	/**
	 * Counts the items whose selection flag is set; an empty list gives 0.
	 */
	public static int getAllSelectionCount(List<ContactGetterSetters> list) {
		
		int count = 0;

		for (int i = 0; i < list.size(); i++) {

			if (list.get(i).getIsSelected()) {
				count++;
			}
		}
		
		return count;
	}

	/**
	 * Clears the selection flag on every selected item in place; items that are not selected are
	 * left unchanged.
	 */
	public static void deselectAll(List<ContactGetterSetters> list) {

		for (int i = 0; i < list.size(); i++) {

			if (list.get(i).getIsSelected()) {
				list.get(i).setIsSelected(false);
			}

		}

	}

}
