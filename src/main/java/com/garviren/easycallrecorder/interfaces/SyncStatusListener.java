/*
 * Callback that receives a server confirmation flag together with notification text.
 */
package com.garviren.easycallrecorder.interfaces;

public interface SyncStatusListener {
	public void serverResult(boolean serverConsfimation, String notificationText);
}
