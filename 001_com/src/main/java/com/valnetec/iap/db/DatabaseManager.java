/*
 * Reference-counts one writable database from a helper that initializeInstance sets once;
 * getInstance throws until that has run. Every openDatabase must be paired with one closeDatabase,
 * and all three are synchronized so the count stays consistent across threads.
 */
package com.valnetec.iap.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Shares one open database among threads: it opens on the first use and closes when the last user
 * is done.
 */
public class DatabaseManager {

    private static DatabaseManager instance;
    private static SQLiteOpenHelper helper;
    private int openCount;
    private SQLiteDatabase database;

    /**
     * Later calls are ignored, so the first helper given is the one used.
     */
    public static synchronized void initializeInstance(SQLiteOpenHelper openHelper) {
        if (instance == null) {
            instance = new DatabaseManager();
            helper = openHelper;
        }
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("DatabaseManager is not initialized");
        }
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        // The post-increment compares before counting, so only the call that finds 0 opens; every
        // later caller gets the same object.
        if (openCount++ == 0) {
            database = helper.getWritableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        // Only the call that brings the count back to 0 closes the database.
        if (--openCount == 0) {
            database.close();
        }
    }
}
