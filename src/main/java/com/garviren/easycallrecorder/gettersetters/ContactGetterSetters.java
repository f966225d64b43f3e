/*
 * Holds one call record with its contact details, note, audio file path, flags and list-selection
 * state, and converts it to and from a Parcel for passing in a Bundle. Values enter through the
 * eleven-argument constructor and the setters. CREATOR rebuilds instances through readFromParcel,
 * which must read the strings in the same order writeToParcel writes them.
 */
package com.garviren.easycallrecorder.gettersetters;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.garviren.easycallrecorder.interfaces.Sections;

public class ContactGetterSetters implements Sections{
	private String _id,_audioFile,_callNotes,_callDay,_callDate,_callType;
	/**
	 * Only strings are parcelled, so all of these flags come back false in a copy rebuilt from a
	 * parcel.
	 */
	private boolean	_isSaved,_isDonotRecord,_isSavedContactAutomatically=false,_isExistsInAppContacts=false,_isSection;
	/**
	 * _syncStatus starts as "0" for the field-list constructor; a parcel copy takes whatever
	 * string was written.
	 */
	private String _phoneNumber,_callTime,_callDuration,_syncStatus="0";
	/**
	 * Not parcelled, so null after readFromParcel.
	 */
	private Uri _photoUri;
	private String _contactName;
	/**
	 * Selection state for the list's action mode; not parcelled, so a rebuilt copy starts
	 * unselected.
	 */
	private boolean isSelected=false;
	public static final Parcelable.Creator<ContactGetterSetters> CREATOR=new Parcelable.Creator<ContactGetterSetters>() {
		public ContactGetterSetters createFromParcel(Parcel in) {
			return new ContactGetterSetters(in);
		}
		public ContactGetterSetters[] newArray(int size) {
			return new ContactGetterSetters[size];
		}
	};
	/**
	 * Field initialisers run before readFromParcel, which then overwrites every string field.
	 */
	public ContactGetterSetters(Parcel in){
		readFromParcel(in);
	}
	/**
	 * Leaves _id, _contactName and _photoUri null and _isExistsInAppContacts and _isSection false
	 * until their setters are called.
	 */
	public ContactGetterSetters(String audioFile,boolean isSaved,String callNotes,boolean isDonotRecord,boolean isSavedContactAutomatically,String callDay,String callDate,String callType,String phoneNumber,String callTime,String callDuration){
		this._audioFile=audioFile;
		this._isSaved=isSaved;
		this._callNotes=callNotes;
		this._isDonotRecord=isDonotRecord;
		this._isSavedContactAutomatically=isSavedContactAutomatically;
		this._callDay=callDay;
		this._callDate=callDate;
		this._callType=callType;
		this._phoneNumber=phoneNumber;
		this._callTime=callTime;
		this._callDuration=callDuration;
	}

	public String getAudioFile(){
		return _audioFile;
	}

	public boolean getIsSaved(){
		return _isSaved;
	}
	public void setCallNotes(String callNotes){
		this._callNotes=callNotes;
	}
	public String getCallNotes(){
		return _callNotes;
	}
	public void setIsDonNotRecord(boolean isDonNotRecord){
		this._isDonotRecord=isDonNotRecord;
	}
	public boolean getIsDonotRecord(){
		return _isDonotRecord;
	}
	public boolean getIsSavedContactAutomatically(){
		return _isSavedContactAutomatically;
	}
	public String getCallDay(){
		return _callDay;
	}
	public String getCallDate(){
		return _callDate;
	}

	public String getPhoneNumber(){
		return _phoneNumber;
	}
	public String getCallTime(){
		return _callTime;
	}
	public String getCallDuration(){
		return _callDuration;
	}
	public String getCallType(){
		return _callType;
	}
	public void setId(String id){
		this._id=id;
	}
	public String getId(){
		return _id;
	}
	public void setPhotoUri(Uri  photoUri){
		this._photoUri=photoUri;
	}
	public Uri getPhotoUri(){
		return _photoUri;
	}
	public void setSection(boolean isSection) {
		this._isSection=isSection;
	}
	public boolean getSection() {
		return _isSection;
	}
	public void setIsExistsInAppContacts(boolean isExistsInAppContacts){
		this._isExistsInAppContacts=isExistsInAppContacts;
	}
	public boolean getIsExistsInAppContacts(){
		return _isExistsInAppContacts;
	}

	public void setSyncStatus(String syncStatus){
		this._syncStatus=syncStatus;
	}
	public String getSyncStatus(){
		return _syncStatus;
	}
	public void setName(String contactName){
		this._contactName=contactName;
	}
	public String getName(){
		return _contactName;
	}
	/**
	 * Writes the same field that the constructor's isSavedContactAutomatically argument sets.
	 */
	public void setIsSaveAutomatically(boolean isSaveAutomatically){
		this._isSavedContactAutomatically=isSaveAutomatically;
	}
	public void setIsSelected(boolean isSelected){
		this.isSelected=isSelected;
	}
	public boolean getIsSelected(){
		return this.isSelected;
	}
	
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		// Eleven strings in fixed order; a field added here needs the same position in
		// readFromParcel, or later values shift into the wrong fields.
		dest.writeString(_id);
		dest.writeString(_audioFile);
		dest.writeString(_callNotes);
		dest.writeString(_callDay);
		dest.writeString(_callDate);
		dest.writeString(_phoneNumber);
		dest.writeString(_callTime);
		dest.writeString(_callDuration);
		dest.writeString(_callType);
		dest.writeString(_syncStatus);
		dest.writeString(_contactName);
	}
	private void readFromParcel(Parcel in){
		// Order mirrors writeToParcel exactly: the sixth string read is _phoneNumber because it is
		// the sixth written.
		_id=in.readString();
		_audioFile=in.readString();
		_callNotes=in.readString();
		_callDay=in.readString();
		_callDate=in.readString();
		_phoneNumber=in.readString();
		_callTime=in.readString();
		_callDuration=in.readString();
		_callType=in.readString();
		_syncStatus=in.readString();
		_contactName=in.readString();
	}

}
