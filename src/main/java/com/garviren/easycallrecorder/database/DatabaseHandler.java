/*
 * Stores one row per recorded call in a single SQLite table and maps those rows to and from
 * ContactGetterSetters objects. SQLiteOpenHelper creates the table on first open, and drops and
 * rebuilds it on a version change. Each public method opens the database itself and runs one
 * insert, query, update or delete. The list readers repeat one mapping loop: rows come newest
 * first by id, integer flags become booleans, a photo URI is looked up per phone number through
 * the stored Context, and a row is marked as a section start when its call day differs from the
 * row before. Per-number flags (do-not-record, save-automatically) are written across all rows of
 * a number and read back from the first matching row.
 */
package com.garviren.easycallrecorder.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import com.garviren.easycallrecorder.gettersetters.ContactGetterSetters;
import com.garviren.easycallrecorder.utils.CommonFunctions;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {
	
	/**
	 * Kept from the constructor only so the read methods can pass it to
	 * CommonFunctions.getPhotoUri for each row they map.
	 */
	Context _context;

	// Database Version
	public static final int DATABASE_VERSION = 1;
	
	// Database Name
	public static final String DATABASE_NAME = "db_call_recorder";
	
	// User table name
	public static final String TABLE_USER = "user_table";
	
	// User Table Columns names
	
	public static final String KEY_ID = "id";
	public static final String KEY_AUDIO_FILE = "audio_file";	
	public static final String KEY_IS_SAVED = "is_saved";
	public static final String KEY_CALL_NOTES = "call_notes";
	public static final String KEY_SYNC_STATUS = "sync_status";
	public static final String KEY_IS_DO_NOT_RECORD = "is_do_not_record";
	public static final String KEY_IS_SAVED_CONTACT_AUTOMATICALLY = "is_saved_contact_automatically";
	
	public static final String KEY_CALL_DAY = "call_day";
	public static final String KEY_CALL_DATE = "call_date";
	public static final String KEY_PHONE_NUMBER = "phone_number";
	public static final String KEY_CALL_TIME = "call_time";	
	public static final String KEY_CALL_DURATION = "call_duration";
	public static final String KEY_CALL_TYPE = "call_type";
	
	
	
	
	/**
	 * Column id is INTEGER PRIMARY KEY, so SQLite uses it as the row id. addUser leaves it out and
	 * gets the next number, and ordering by id DESC lists the newest insert first. The readers
	 * treat any flag value above zero as true.
	 */
	String CREATE_USER_TABLE = "CREATE TABLE " + TABLE_USER + "("
			+ KEY_ID + " INTEGER PRIMARY KEY," + KEY_AUDIO_FILE + " INTEGER,"
			+ KEY_IS_SAVED + " TEXT," + KEY_CALL_NOTES + " TEXT," + KEY_SYNC_STATUS + " TEXT,"
			+ KEY_IS_DO_NOT_RECORD + " INTEGER,"+ KEY_IS_SAVED_CONTACT_AUTOMATICALLY + " INTEGER," + 
			KEY_CALL_DAY + " TEXT," + KEY_CALL_DATE	+ " TEXT," + KEY_PHONE_NUMBER + " TEXT,"
			+ KEY_CALL_TIME + " TEXT," + KEY_CALL_DURATION + " TEXT,"
					+ KEY_CALL_TYPE + " TEXT" + ")";
	
	
	
	/**
	 * Passing a null cursor factory gives default cursors. The helper does not open the database
	 * here, only on the first getWritableDatabase call.
	 */
	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		_context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file has no schema yet. Changing CREATE_USER_TABLE alone
		// does not alter an installed table; DATABASE_VERSION must also rise.
		db.execSQL(CREATE_USER_TABLE);
	}

	/**
	 * Ignores both version numbers. Any version change drops user_table with all its rows and
	 * recreates it empty, so no call data survives an upgrade.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {

		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
		
		// Create tables again
		onCreate(db);
	}

	// Adding new user
	
	public String addUser(ContactGetterSetters contact) {
		// Inserts one call and returns the new row id as text. SQLiteDatabase.insert yields -1
		// when the row cannot be written, so callers receive "-1" in that case. KEY_ID is not put,
		// which lets SQLite assign it.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		
		values.put(KEY_AUDIO_FILE, contact.getAudioFile()); // audio file
		values.put(KEY_IS_SAVED, contact.getIsSaved()); // is saved
		values.put(KEY_CALL_NOTES, contact.getCallNotes()); // call notes
		values.put(KEY_IS_DO_NOT_RECORD, contact.getIsDonotRecord()); // is donotrecord
		values.put(KEY_IS_SAVED_CONTACT_AUTOMATICALLY, contact.getIsSavedContactAutomatically()); // is saved contact automatically
		values.put(KEY_CALL_DAY, contact.getCallDay()); // call day
		values.put(KEY_CALL_DATE, contact.getCallDate()); // call date
		values.put(KEY_PHONE_NUMBER, contact.getPhoneNumber()); // phone number
		values.put(KEY_CALL_TIME, contact.getCallTime()); // call time
		values.put(KEY_CALL_DURATION, contact.getCallDuration()); // call duration
		values.put(KEY_CALL_TYPE, contact.getCallType()); // call type
		Log.e("sync status is ", contact.getSyncStatus());
		values.put(KEY_SYNC_STATUS, contact.getSyncStatus());
		

		// Inserting Row
		long record_number = db.insert(TABLE_USER, null, values);
		Log.e("record number is ", String.valueOf(record_number));
		db.close(); // Closing database connection
		// Returned as a String because the read methods also carry ids as strings into setId and
		// pass them back as selection arguments to the id-based updates and delete.
		return String.valueOf(record_number);
	}
	
	// Getting all users of the given tag
	public List<ContactGetterSetters> getAllUsersByType(String tag) {
		// Lists the calls of one tab. Tag "inbox" selects rows whose is_saved equals 0, and any
		// other tag selects rows equal to 1. The tag must not be null, because equals is called on
		// it.
		SQLiteDatabase db = this.getWritableDatabase();
		String selection = "0"; //inbox tag
		if(tag.equals("inbox")) {
			selection = "0";
		} else {
			selection = "1"; //saved tag
		}
		// The flag is bound as the string "0" or "1" and compared with is_saved. Rows come back
		// newest id first, which the section logic below relies on.
		Cursor cursor = db.query(TABLE_USER, null, "is_saved=?", new String[]{selection}, null, null, "id DESC");
		List<ContactGetterSetters> contactList = new ArrayList<ContactGetterSetters>();
		// An empty start value means the first row opens a section unless its call day is itself
		// an empty string.
		String prevCallDay = "";
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				// The id is read as text from the INTEGER column so it can go straight into setId
				// and back into later id=? selections.
				String id = cursor.getString(cursor.getColumnIndex(KEY_ID));
				String audioFile = cursor.getString(cursor.getColumnIndex(KEY_AUDIO_FILE));
				boolean isSaved = false;
				// Flags are stored as integers. Any value above zero maps to true; zero maps to
				// false.
				if( cursor.getInt(cursor.getColumnIndex(KEY_IS_SAVED)) > 0 ) {
					isSaved = true;
				} else {
					isSaved = false;
				}
				
				String callNotes = cursor.getString(cursor.getColumnIndex(KEY_CALL_NOTES));

				boolean isDonNotRecord = false;
				if( cursor.getInt(cursor.getColumnIndex(KEY_IS_DO_NOT_RECORD)) > 0 ) {
					isDonNotRecord = true;
				} else {
					isDonNotRecord = false;
				}				
				boolean isSavedContactAutomatically = false;
				if( cursor.getInt(cursor.getColumnIndex(KEY_IS_SAVED_CONTACT_AUTOMATICALLY)) > 0 ) {
					isSavedContactAutomatically = true;
				} else {
					isSavedContactAutomatically = false;
				}
				
				String callDay =  cursor.getString(cursor.getColumnIndex(KEY_CALL_DAY));				
				String callDate = cursor.getString(cursor.getColumnIndex(KEY_CALL_DATE));
				String phoneNumber = cursor.getString(cursor.getColumnIndex(KEY_PHONE_NUMBER));
				String callTime = cursor.getString(cursor.getColumnIndex(KEY_CALL_TIME));
				String callDuration = cursor.getString(cursor.getColumnIndex(KEY_CALL_DURATION));
				String callType = cursor.getString(cursor.getColumnIndex(KEY_CALL_TYPE));
				String syncStatus = cursor.getString(cursor.getColumnIndex(KEY_SYNC_STATUS));
				// Runs one contact lookup per row, so a list of n calls costs n lookups even when
				// a number repeats.
				Uri photoUri = CommonFunctions.getPhotoUri(_context, phoneNumber);
				// Arguments go callType before phoneNumber, the reverse of the table's column
				// order. Every mapping loop in this class uses this same order, so a change to the
				// constructor must be made in all of them.
				ContactGetterSetters contact = new ContactGetterSetters(audioFile, isSaved, callNotes, isDonNotRecord,
				isSavedContactAutomatically, callDay, callDate, callType, phoneNumber, callTime, callDuration);
				// Id, photo URI and sync status are not constructor parameters, so they are set
				// afterwards.
				contact.setId(id);
				contact.setPhotoUri(photoUri);
				contact.setSyncStatus(syncStatus);
				
				// Because rows arrive newest first, consecutive rows with the same call day form
				// one group, and only the first row of each group is flagged. Example: days Mon,
				// Mon, Sun give section flags true, false, true. Days Mon, Sun, Mon give true,
				// true, true, since only the immediately previous row is compared.
				if(!prevCallDay.equals(callDay)) {
					contact.setSection(true);
				}
				
				prevCallDay = callDay;

				// Adding contact to list
				contactList.add(contact);
			} while (cursor.moveToNext());
		}
		
		// Every value the list needs has already been read into the contact objects, so closing
		// the cursor and database here leaves the returned list usable.
		cursor.close();
		db.close();
		// return user list
		return contactList;
	}
	
	// Getting All Users
	public List<ContactGetterSetters> getAllUsers() {
		
		// Uses the same mapping and sectioning as getAllUsersByType but with no filter. Inbox and
		// saved calls are therefore interleaved by id, and one section can span both.
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.query(TABLE_USER, null, null, null, null, null, "id DESC");
		List<ContactGetterSetters> contactList = new ArrayList<ContactGetterSetters>();
		String prevCallDay = "";
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				String id = cursor.getString(cursor.getColumnIndex(KEY_ID));
				String audioFile = cursor.getString(cursor.getColumnIndex(KEY_AUDIO_FILE));
				boolean isSaved = false;
				if( cursor.getInt(cursor.getColumnIndex(KEY_IS_SAVED)) > 0 ) {
					isSaved = true;
				} else {
					isSaved = false;
				}
				String callNotes = cursor.getString(cursor.getColumnIndex(KEY_CALL_NOTES));

				boolean isDonNotRecord = false;
				if( cursor.getInt(cursor.getColumnIndex(KEY_IS_DO_NOT_RECORD)) > 0 ) {
					isDonNotRecord = true;
				} else {
					isDonNotRecord = false;
				}				
				boolean isSavedContactAutomatically = false;
				if( cursor.getInt(cursor.getColumnIndex(KEY_IS_SAVED_CONTACT_AUTOMATICALLY)) > 0 ) {
					isSavedContactAutomatically = true;
				} else {
					isSavedContactAutomatically = false;
				}
				
				String callDay =  cursor.getString(cursor.getColumnIndex(KEY_CALL_DAY));				
				String callDate = cursor.getString(cursor.getColumnIndex(KEY_CALL_DATE));
				String phoneNumber = cursor.getString(cursor.getColumnIndex(KEY_PHONE_NUMBER));
				String callTime = cursor.getString(cursor.getColumnIndex(KEY_CALL_TIME));
				String callDuration = cursor.getString(cursor.getColumnIndex(KEY_CALL_DURATION));
				String callType = cursor.getString(cursor.getColumnIndex(KEY_CALL_TYPE));
				String syncStatus = cursor.getString(cursor.getColumnIndex(KEY_SYNC_STATUS));
				Uri photoUri = CommonFunctions.getPhotoUri(_context, phoneNumber);
				ContactGetterSetters contact = new ContactGetterSetters(audioFile, isSaved, callNotes, isDonNotRecord,
				isSavedContactAutomatically, callDay, callDate, callType, phoneNumber, callTime, callDuration);
				contact.setId(id);
				contact.setPhotoUri(photoUri);
				contact.setSyncStatus(syncStatus);
				
				if(!prevCallDay.equals(callDay)) {
					contact.setSection(true);
				}				
				prevCallDay = callDay;
				// Adding contact to list
				contactList.add(contact);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		// return user list
		return contactList;
	}
	
	/**
	 * Counts rows for a tab using the same tag rule as getAllUsersByType, so it counts saved calls
	 * when the tag is not "inbox". Returns 0 when no row matches, because moveToFirst then fails
	 * and getCount is skipped.
	 */
	public int getNumberOfInboxCalls(String tag) {
		SQLiteDatabase db = this.getWritableDatabase();
		String selection = "0"; //inbox tag
		if(tag.equals("inbox")) {
			selection = "0";
		} else {
			selection = "1"; //saved tag
		}
		
		int count_no = 0;
		// All columns are fetched only to read the row count. The number comes from the cursor
		// size, not from a COUNT query.
		Cursor cursor = db.query(TABLE_USER, null, "is_saved=?", new String[]{selection}, null, null, null);
        if(cursor!=null && cursor.moveToFirst()){
        	count_no = cursor.getCount();
        }
        cursor.close();
        db.close();
		return count_no;
	}
		
public List<ContactGetterSetters> getAllCallsByPhoneNumber(String _phoneNumber) {
		
		// Returns every call for the exact phone number string, newest first, with section flags.
		// Matching is plain string equality, so differently formatted numbers are not grouped
		// together.
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.query(TABLE_USER, null, "phone_number=?", 
	    		new String[]{_phoneNumber}, null, null, "id DESC");
		
		List<ContactGetterSetters> contactList = new ArrayList<ContactGetterSetters>();
		// looping through all rows and adding to list
		String prevCallDay = "";
		if (cursor.moveToFirst()) {
			do {
				String id = cursor.getString(cursor.getColumnIndex(KEY_ID));
				String audioFile = cursor.getString(cursor.getColumnIndex(KEY_AUDIO_FILE));
				boolean isSaved = false;
				if( cursor.getInt(cursor.getColumnIndex(KEY_IS_SAVED)) > 0 ) {
					isSaved = true;
				} else {
					isSaved = false;
				}
				String callNotes = cursor.getString(cursor.getColumnIndex(KEY_CALL_NOTES));

				boolean isDonNotRecord = false;
				if( cursor.getInt(cursor.getColumnIndex(KEY_IS_DO_NOT_RECORD)) > 0 ) {
					isDonNotRecord = true;
				} else {
					isDonNotRecord = false;
				}				
				boolean isSavedContactAutomatically = false;
				if( cursor.getInt(cursor.getColumnIndex(KEY_IS_SAVED_CONTACT_AUTOMATICALLY)) > 0 ) {
					isSavedContactAutomatically = true;
				} else {
					isSavedContactAutomatically = false;
				}
				
				String callDay =  cursor.getString(cursor.getColumnIndex(KEY_CALL_DAY));				
				String callDate = cursor.getString(cursor.getColumnIndex(KEY_CALL_DATE));
				String phoneNumber = cursor.getString(cursor.getColumnIndex(KEY_PHONE_NUMBER));
				String callTime = cursor.getString(cursor.getColumnIndex(KEY_CALL_TIME));
				String callDuration = cursor.getString(cursor.getColumnIndex(KEY_CALL_DURATION));
				String callType = cursor.getString(cursor.getColumnIndex(KEY_CALL_TYPE));
				String syncStatus = cursor.getString(cursor.getColumnIndex(KEY_SYNC_STATUS));
				Uri photoUri = CommonFunctions.getPhotoUri(_context, phoneNumber);
				ContactGetterSetters contact = new ContactGetterSetters(audioFile, isSaved, callNotes, isDonNotRecord,
				isSavedContactAutomatically, callDay, callDate, callType, phoneNumber, callTime, callDuration);
				contact.setId(id);
				contact.setPhotoUri(photoUri);
				contact.setSyncStatus(syncStatus);
				
				if(!prevCallDay.equals(callDay)) {
					contact.setSection(true);
				}				
				prevCallDay = callDay;
				// Adding contact to list
				contactList.add(contact);
			} while (cursor.moveToNext());
		}
		
		cursor.close();
		db.close();
		// return user list
		return contactList;
	}
	
	// Getting all records of a phone number
	public List<ContactGetterSetters> getContactByPhoneNumber(String _phoneNumber) {
		
		// Runs the same query and mapping as getAllCallsByPhoneNumber and so returns an equal
		// list. Only the order of the setter calls differs.
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.query(TABLE_USER, null, "phone_number=?", 
	    		new String[]{_phoneNumber}, null, null, "id DESC");
		
		List<ContactGetterSetters> contactList = new ArrayList<ContactGetterSetters>();
		// looping through all rows and adding to list
		String prevCallDay = "";
		if (cursor.moveToFirst()) {
			do {
				String id = cursor.getString(cursor.getColumnIndex(KEY_ID));
				String audioFile = cursor.getString(cursor.getColumnIndex(KEY_AUDIO_FILE));
				boolean isSaved = false;
				if( cursor.getInt(cursor.getColumnIndex(KEY_IS_SAVED)) > 0 ) {
					isSaved = true;
				} else {
					isSaved = false;
				}
				
				String callNotes = cursor.getString(cursor.getColumnIndex(KEY_CALL_NOTES));

				boolean isDonNotRecord = false;
				if( cursor.getInt(cursor.getColumnIndex(KEY_IS_DO_NOT_RECORD)) > 0 ) {
					isDonNotRecord = true;
				} else {
					isDonNotRecord = false;
				}				
				boolean isSavedContactAutomatically = false;
				if( cursor.getInt(cursor.getColumnIndex(KEY_IS_SAVED_CONTACT_AUTOMATICALLY)) > 0 ) {
					isSavedContactAutomatically = true;
				} else {
					isSavedContactAutomatically = false;
				}
				
				String callDay =  cursor.getString(cursor.getColumnIndex(KEY_CALL_DAY));				
				String callDate = cursor.getString(cursor.getColumnIndex(KEY_CALL_DATE));
				String phoneNumber = cursor.getString(cursor.getColumnIndex(KEY_PHONE_NUMBER));
				String callTime = cursor.getString(cursor.getColumnIndex(KEY_CALL_TIME));
				String callDuration = cursor.getString(cursor.getColumnIndex(KEY_CALL_DURATION));
				String callType = cursor.getString(cursor.getColumnIndex(KEY_CALL_TYPE));
				String syncStatus = cursor.getString(cursor.getColumnIndex(KEY_SYNC_STATUS));
				Uri photoUri = CommonFunctions.getPhotoUri(_context, phoneNumber);
				ContactGetterSetters contact = new ContactGetterSetters(audioFile, isSaved, callNotes, isDonNotRecord,
				isSavedContactAutomatically, callDay, callDate, callType, phoneNumber, callTime, callDuration);
				contact.setId(id);
				contact.setSyncStatus(syncStatus);
				contact.setPhotoUri(photoUri);
				
				if(!prevCallDay.equals(callDay)) {
					contact.setSection(true);
				}
				
				prevCallDay = callDay;
				
				
				// Adding contact to list
				contactList.add(contact);
			} while (cursor.moveToNext());
		}
		
		cursor.close();
		db.close();
		// return user list
		return contactList;
	}
	
	// Getting one record by id
	public ContactGetterSetters getContact(String _id) {
		
		// Fetches a single call by id and returns null when no row has that id, so callers must
		// check the result before use. No section flag is set here, because there is no previous
		// row to compare.
		SQLiteDatabase db = this.getWritableDatabase();
		String columns[] = new String[]{KEY_ID, KEY_AUDIO_FILE, KEY_IS_SAVED, KEY_CALL_NOTES, KEY_SYNC_STATUS,
				KEY_IS_DO_NOT_RECORD, KEY_IS_SAVED_CONTACT_AUTOMATICALLY, KEY_CALL_DAY, KEY_CALL_DATE,
				KEY_PHONE_NUMBER, KEY_CALL_TIME, KEY_CALL_DURATION, KEY_CALL_TYPE};
		Cursor cursor = db.query(TABLE_USER, columns, "id=?", 
	    		new String[]{_id}, null, null, null);
		// At most one row can match, because id is the primary key.
		if (cursor.moveToFirst()) {
			String id = cursor.getString(cursor.getColumnIndex(KEY_ID));
			String audioFile = cursor.getString(cursor.getColumnIndex(KEY_AUDIO_FILE));
			boolean isSaved = false;
			if( cursor.getInt(cursor.getColumnIndex(KEY_IS_SAVED)) > 0 ) {
				isSaved = true;
			} else {
				isSaved = false;
			}
			String callNotes = cursor.getString(cursor.getColumnIndex(KEY_CALL_NOTES));

			boolean isDonNotRecord = false;
			if( cursor.getInt(cursor.getColumnIndex(KEY_IS_DO_NOT_RECORD)) > 0 ) {
				isDonNotRecord = true;
			} else {
				isDonNotRecord = false;
			}				
			boolean isSavedContactAutomatically = false;
			if( cursor.getInt(cursor.getColumnIndex(KEY_IS_SAVED_CONTACT_AUTOMATICALLY)) > 0 ) {
				isSavedContactAutomatically = true;
			} else {
				isSavedContactAutomatically = false;
			}
			
			String callDay =  cursor.getString(cursor.getColumnIndex(KEY_CALL_DAY));				
			String callDate = cursor.getString(cursor.getColumnIndex(KEY_CALL_DATE));
			String phoneNumber = cursor.getString(cursor.getColumnIndex(KEY_PHONE_NUMBER));
			String callTime = cursor.getString(cursor.getColumnIndex(KEY_CALL_TIME));
			String callDuration = cursor.getString(cursor.getColumnIndex(KEY_CALL_DURATION));
			String callType = cursor.getString(cursor.getColumnIndex(KEY_CALL_TYPE));
			String syncStatus = cursor.getString(cursor.getColumnIndex(KEY_SYNC_STATUS));
			
			Uri photoUri = CommonFunctions.getPhotoUri(_context, phoneNumber);
			ContactGetterSetters contact = new ContactGetterSetters(audioFile, isSaved, callNotes, isDonNotRecord,
			isSavedContactAutomatically, callDay, callDate, callType, phoneNumber, callTime, callDuration);
			contact.setId(id);
			contact.setSyncStatus(syncStatus);
			contact.setPhotoUri(photoUri);
			// return record
			cursor.close();
			db.close();
			return contact;
		}
		
		// no record found
		cursor.close();
		db.close();
		return null;
	}
	
	
	public void updateCallDuration(String _id, String _duration) {
		// Overwrites only the duration of the row with this id. Zero rows change when the id is
		// absent, and the logged count shows which case occurred.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();		
		cv.put(KEY_CALL_DURATION, _duration);
        int record = db.update(TABLE_USER, cv, KEY_ID+"=?", new String[]{_id});
        Log.e("updated recored is ", String.valueOf(record));
	}
	
	public void updateCallNotes(String _id, String _callnotes) {
		// Replaces the notes text of the row with this id. Putting a null string stores NULL in
		// the column.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();		
		cv.put(KEY_CALL_NOTES, _callnotes);
        int record = db.update(TABLE_USER, cv, KEY_ID+"=?", new String[]{_id});
        Log.e("updated recored is ", String.valueOf(record));
	}
	
	public void updateDoNotRecord(String _mobilenumber, boolean _isDonNotRecord) {
		// Sets the flag on every row stored for this phone number, so all past calls of the number
		// agree. Rows added later through addUser carry whatever flag their contact object had.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();		
		cv.put(KEY_IS_DO_NOT_RECORD, _isDonNotRecord);
        int record = db.update(TABLE_USER, cv, KEY_PHONE_NUMBER+"=?", new String[]{_mobilenumber});
        Log.e("updated recored is ", String.valueOf(record));
	}
	
	
	public void updateIsSaved(String _id, boolean _isSaved) {
		// Moves one call between tabs. True makes getAllUsersByType return it for any tag other
		// than "inbox"; false returns it for "inbox".
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();		
		cv.put(KEY_IS_SAVED, _isSaved);
        int record = db.update(TABLE_USER, cv, KEY_ID+"=?", new String[]{_id});
        Log.e("updated recored is ", String.valueOf(record));
	}
	
	public void updateSaveContactAutomatically(String _mobileNumber, boolean _isSavedAutomatically) {
		// Like updateDoNotRecord, this applies to all rows of the number rather than to a single
		// call.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();		
		cv.put(KEY_IS_SAVED_CONTACT_AUTOMATICALLY, _isSavedAutomatically);
        int record = db.update(TABLE_USER, cv, KEY_PHONE_NUMBER+"=?", new String[]{_mobileNumber});
        Log.e("updated recored is ", String.valueOf(record));
	}
	
	
	 // Deleting record by primary key
    public void deleteRecordByPrimaryKey (String _id) {
    	// Removes at most one row, since id is unique. The logged count is 0 when nothing matched.
    	SQLiteDatabase db = this.getWritableDatabase();
    	int record = db.delete(TABLE_USER, KEY_ID+"=?", new String[]{_id});
    	Log.e("Deleted Record is ", String.valueOf(record));
    	db.close();
    }
    
    public void updateSyncSatusByKey(String _id, String _sync_status) {
    	// The sync status is a free-form string written to the row with this id. Every mapper in
    	// this class reads it back unchanged through setSyncStatus.
    	SQLiteDatabase db = this.getWritableDatabase();
    	ContentValues cv = new ContentValues();
    	cv.put(KEY_SYNC_STATUS, _sync_status);
    	int record = db.update(TABLE_USER, cv, KEY_ID+"=?", new String[]{_id});
    	db.close();
    	Log.e("updated recored is ", String.valueOf(record));
    }
    
//is do not record function
 public boolean isDonotRecord(String _mobileNumber) {    	
    	// Answers from the first row the query returns for the number, with no ordering applied.
    	// This is consistent when the flag was last set through updateDoNotRecord, which writes it
    	// to every row of that number. A number with no rows gives false.
    	boolean isDonNotRecord = false;
    	SQLiteDatabase db = this.getWritableDatabase();
    	Log.e("Mobile Number ", _mobileNumber);
    	Cursor cursor = db.query(TABLE_USER, null, "phone_number=?", 
       			new String[]{_mobileNumber}, null, null, null);
    	Log.e("is do not record cursor count is ", String.valueOf(cursor.getCount()));
    	if(cursor!=null && cursor.getCount() > 0) {
    		cursor.moveToFirst();
    		if( cursor.getInt(cursor.getColumnIndex(KEY_IS_DO_NOT_RECORD)) > 0 ) {
    			isDonNotRecord = true;
        	} else {
        		isDonNotRecord = false;
        	}
    	} 	
    	cursor.close();
    	return isDonNotRecord;
    }
 
 /**
  * Uses the same lookup as isDonotRecord but reads the save-automatically flag. It is false when
  * the number has no rows, and it relies on updateSaveContactAutomatically having written the flag
  * to all rows of the number.
  */
 public boolean isSavedContactAutomatically(String _mobileNumber) {    	
	 boolean isSavedContactAutomatically = false;
	    	SQLiteDatabase db = this.getWritableDatabase();
	    	Log.e("Mobile Number ", _mobileNumber);
	    	Cursor cursor = db.query(TABLE_USER, null, "phone_number=?", 
	       			new String[]{_mobileNumber}, null, null, null);
	    	Log.e("is do not record cursor count is ", String.valueOf(cursor.getCount()));
	    	if(cursor!=null && cursor.getCount() > 0) {
	    		cursor.moveToFirst();
	    		if( cursor.getInt(cursor.getColumnIndex(KEY_IS_SAVED_CONTACT_AUTOMATICALLY)) > 0 ) {
	    			isSavedContactAutomatically = true;
	        	} else {
	        		isSavedContactAutomatically = false;
	        	}
	    	} 	
	    	cursor.close();
	    	return isSavedContactAutomatically;
	    }
    
}
