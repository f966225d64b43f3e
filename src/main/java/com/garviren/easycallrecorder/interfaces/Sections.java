package com.garviren.easycallrecorder.interfaces;

import android.os.Parcelable;

/**
 * Interface to make boolean values as section for stickylistview. All other
 * parcelable entities that are to be shown in separate sections must implement
 * Sections.
 * <ul>
 * <li>If <code>getSection()</code> returns <code>true</code>, it is
 * treated as Section Header.{@link #setSection(boolean)}.</li>
 * <li>Whereas <code>getSection()</code> returns <code>false</code> then, it is
 * treated as normal item.{@link #setSection(boolean)}</li>
 * </ul>
 * 
 */
public interface Sections extends Parcelable {

	/**
	 * @return truth of this object to make it section header or normal item to
	 *         be listed when listed in the main <code>ListView</code>.
	 */
	public boolean getSection();

	/**
	 * Sets the corresponding class object to Section as header when listed in
	 * {@link android.widget.ListView ListView}
	 * 
	 * @param value true to make it treated as section, else false.
	 */
	public void setSection(boolean value);

}
