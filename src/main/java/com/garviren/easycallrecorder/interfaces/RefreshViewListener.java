/*
 * Callback contract with a single no-argument refresh notification.
 */
package com.garviren.easycallrecorder.interfaces;

public interface RefreshViewListener {

	public void onRefresh();

}
