package com.garviren.easycallrecorder.database;

import android.content.Context;

/**
 * Lazily creates and caches one DatabaseHandler; not synchronized, so the first caller's context
 * is kept.
 */
public class DatabaseSingleton {

    public static DatabaseHandler databaseHandler = null;

    /**
     * Later calls return the cached handler and ignore their context argument.
     */
    public static DatabaseHandler getInstance(Context context) {
        if (databaseHandler == null) {
            databaseHandler = new DatabaseHandler(context);
        }
        return databaseHandler;
    }
}
