/*
 * Forwards broadcasts with action ACTION_REFRESH to a RefreshViewListener's onRefresh, registering
 * for them as soon as the handler is constructed. The owner must call unRegisterReceiver once when
 * done, which stops delivery and drops the listener.
 */
package com.garviren.easycallrecorder.handlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.garviren.easycallrecorder.interfaces.RefreshViewListener;

public class RefreshViewHandler {

    public static final String ACTION_REFRESH = "com.garviren.easycallrecorder.refreshView";

    private Context mContext;
    private RefreshViewListener mRefreshViewListener;

    public RefreshViewHandler(Context mContext,
                              RefreshViewListener refreshViewListener) {

        super();
        this.mContext = mContext;
        this.mRefreshViewListener = refreshViewListener;

        this.mContext.registerReceiver(refreshReceiver, new IntentFilter(
                ACTION_REFRESH));
    }

    /**
     * Field initializers run after super() and before the rest of the constructor body, so this
     * receiver already exists when the constructor registers it; the null check skips delivery
     * once the listener has been cleared.
     */
    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {

            if (mRefreshViewListener != null) {
                mRefreshViewListener.onRefresh();
            }

        }
    };

    public void unRegisterReceiver() {

        // Android throws IllegalArgumentException when unregistering a receiver that is not
        // registered, for example when this method is called twice.
        mContext.unregisterReceiver(refreshReceiver);
        mRefreshViewListener = null;
    }

}
