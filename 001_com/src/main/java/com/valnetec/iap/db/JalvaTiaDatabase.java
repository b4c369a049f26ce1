/*
 * Encrypted SQLite store: values written through insert and update are turned into strings and
 * encrypted with PBAESUtils before storage, and where-arguments are encrypted the same way so they
 * can match stored ciphertext. Writes run in a transaction under the instance lock and open and
 * close the database through DatabaseManager, while queries use the helper's readable database
 * directly and return an open cursor. Callers read columns back with decrypt. The schema is
 * version 3 and holds a single app_info table.
 */
package com.valnetec.iap.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valnetec.iap.util.FileUtils;
import com.valnetec.iap.util.LogTag;
import com.valnetec.iap.util.PBAESUtils;

import java.io.File;
import java.util.Map;
import java.util.Set;

public class JalvaTiaDatabase extends SQLiteOpenHelper {
	private static JalvaTiaDatabase instance;
	private SQLiteDatabase database;
	/**
	 * getInstance sets this before the constructor runs, because the super call needs its path.
	 */
	private static File databaseFile;

	private JalvaTiaDatabase(Context context) {
		// Version 3 drives onCreate and onUpgrade; registering the helper with DatabaseManager
		// lets the write methods open and close the database through it.
		super(context, databaseFile.getPath(), null, 3);
		DatabaseManager.initializeInstance(this);
	}

	/**
	 * Only String, Integer and Long values are kept, each stored as encrypted text, so an Integer
	 * 5 becomes the ciphertext of "5" even in an INTEGER column. Values of any other type,
	 * including null, are silently dropped.
	 */
	private static ContentValues encryptValues(ContentValues values) {
		ContentValues encValues = new ContentValues();
		Set<Map.Entry<String, Object>> valueSet = values.valueSet();
		for (Map.Entry<String, Object> entry : valueSet) {
			String key = entry.getKey();
			Object value = values.get(key);
			if (value instanceof String) {
				encValues.put(key,
						PBAESUtils.encrypt(1,
								(String) value));
			} else if (value instanceof Integer) {
				encValues.put(key,
						PBAESUtils.encrypt(1,
								String.valueOf(value)));
			} else if (value instanceof Long) {
				encValues.put(key,
						PBAESUtils.encrypt(1,
								String.valueOf(value)));
			}
		}
		return encValues;
	}

	/**
	 * The database file is resolved under the db/ subdirectory before construction; later calls
	 * return the first instance whatever context they pass.
	 */
	public static JalvaTiaDatabase getInstance(Context context) {
		if (instance == null) {
			synchronized (JalvaTiaDatabase.class) {
				if (instance == null) {
					File db_file_dir = FileUtils.getSubDir(context,
							"db/");
					databaseFile = FileUtils.getChildFile(db_file_dir,
							"jalvatia.db", true);
					instance = new JalvaTiaDatabase(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Returns null when decryption throws, after logging the raw input.
	 */
	public static String decrypt(String rawStr) {
		String result = null;
		try {
			result = PBAESUtils.decrypt(1, rawStr);
		} catch (Exception e) {
			LogTag.warn("decrypt error: " + rawStr, e);
		}
		return result;
	}

	private void openDatabase() {
		database = DatabaseManager.getInstance().openDatabase();
	}

	private int updateInternal(String table, ContentValues values,
			String whereClause, String[] whereArgs) {
		// Stays -1 if the update throws; otherwise it holds the affected row count.
		int result = -1;
		synchronized (this) {
			ContentValues encValues = encryptValues(values);
			// Arguments are encrypted in place, changing the caller's array, and an argument equal
			// to the literal "_id" is left plain. A null element throws here, before any
			// transaction, and update() turns that into -1.
			if (whereArgs != null) {
				for (int i = 0; i < whereArgs.length; i++) {
					if (!whereArgs[i].equals("_id")) {
						whereArgs[i] = PBAESUtils.encrypt(
								1, whereArgs[i]);
					}
				}
			}

			// This DatabaseManager open is paired with the closeDatabase in finally, which also
			// runs when the update throws.
			openDatabase();
			database.beginTransaction();
			try {
				result = database.update(table, encValues, whereClause,
						whereArgs);
				// Without this call, endTransaction rolls the change back.
				database.setTransactionSuccessful();
			} catch (Exception e) {
				LogTag.warn("db update error: ", e);
			} finally {
				database.endTransaction();
				DatabaseManager.getInstance().closeDatabase();
			}
		}
		return result;
	}

	private long insertInternal(String table, ContentValues values) {
		// Stays -1 if the insert throws; SQLiteDatabase.insert itself also returns -1 on failure,
		// otherwise the new row id.
		long result = -1;
		synchronized (this) {
			ContentValues encValues = encryptValues(values);

			openDatabase();
			database.beginTransaction();
			try {
				result = database.insert(table, null, encValues);
				database.setTransactionSuccessful();
			} catch (Exception e) {
				LogTag.warn("db insert error: ", e);
			} finally {
				database.endTransaction();
				DatabaseManager.getInstance().closeDatabase();
			}
		}
		return result;
	}

	private int deleteInternal(String table, String whereClause,
			String[] whereArgs) {
		int result = -1;

		synchronized (this) {
			// Same in-place encryption as in updateInternal, with "_id" left plain.
			if (whereArgs != null) {
				for (int i = 0; i < whereArgs.length; i++) {
					if (!whereArgs[i].equals("_id")) {
						whereArgs[i] = PBAESUtils.encrypt(
								1, whereArgs[i]);
					}
				}
			}

			openDatabase();
			database.beginTransaction();
			try {
				// A null whereClause deletes every row of the table, and the result is the count
				// removed.
				result = database.delete(table, whereClause, whereArgs);
				database.setTransactionSuccessful();
			} catch (Exception e) {
				LogTag.warn("db delete error: ", e);
			} finally {
				database.endTransaction();
				DatabaseManager.getInstance().closeDatabase();
			}
		}

		return result;
	}

	/**
	 * Unlike the writes, this is not synchronized and does not go through DatabaseManager. Every
	 * selection argument is encrypted, "_id" included, and an argument whose encryption throws
	 * stays plain. Returns null if the query throws; otherwise the caller owns the cursor and must
	 * close it.
	 */
	private Cursor queryInternal(String table, String selection,
			String[] selectionArgs) {
		if (selectionArgs != null) {
			for (int i = 0; i < selectionArgs.length; i++) {
				try {
					selectionArgs[i] = PBAESUtils.encrypt(
							1, selectionArgs[i]);
				} catch (Exception e) {
				}
			}
		}

		Cursor result = null;
		try {
			database = this.getReadableDatabase();
			result = database.query(table, null, selection, selectionArgs,
					null, null, null);
		} catch (Exception e) {
			LogTag.warn("db query error: ", e);
		}

		return result;
	}

	/**
	 * Turns any exception escaping updateInternal, such as a null argument element, into -1.
	 */
	public final int update(String table, ContentValues values,
			String whereClause, String[] whereArgs) {
		int result = -1;

		try {
			result = updateInternal(table, values, whereClause, whereArgs);
		} catch (Exception e) {
			LogTag.warn("update error: ", e);
		}

		return result;
	}

	public final int delete(String table, String whereClause, String[] whereArgs) {
		int result = -1;

		try {
			result = deleteInternal(table, whereClause, whereArgs);
		} catch (Exception e) {
			LogTag.warn("delete error: ", e);
		}

		return result;
	}

	public final long insert(String table, ContentValues values) {
		long result = -1;

		try {
			result = insertInternal(table, values);
		} catch (Exception e) {
			LogTag.warn("insert error: ", e);
		}

		return result;
	}

	/**
	 * queryInternal handles its own exceptions and yields null on failure.
	 */
	public final Cursor query(String table, String selection,
			String[] selectionArgs) {
		return queryInternal(table, selection, selectionArgs);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		LogTag.info("Bootstrapping database version: 3");
		// A fresh database is built by running the upgrade path from version 0.
		onUpgrade(db, 0, 3);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LogTag.info("Upgrading from version " + oldVersion + " to "
				+ newVersion + ", data will be lost!");
		// Any version up to 2 drops app_info and recreates it, so existing rows are lost.
		if (oldVersion <= 2) {
			db.execSQL("DROP TABLE IF EXISTS app_info");
			db.execSQL("CREATE TABLE app_info(_id INTEGER PRIMARY KEY, app_id TEXT, app_channel TEXT, app_version TEXT, province TEXT, sdk_type INTEGER, package_name TEXT, switch_interval INTEGER DEFAULT 7200000)");
			oldVersion = 3;
		}
		// After the only step oldVersion is 3, so any other target only logs a warning;
		// onUpgrade(db, 3, 4), for example, leaves the schema unchanged.
		if (oldVersion != newVersion) {
			LogTag.warn("error upgrading the database to version " + newVersion);
		}
	}
}
