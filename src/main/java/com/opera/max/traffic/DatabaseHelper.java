/*
 * SQLiteOpenHelper for traffic.db that hands table creation and upgrades to TrafficStore. It opens
 * the database as soon as it is constructed.
 */
package com.opera.max.traffic;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the traffic database; the schema is TrafficStore's.
 */
public abstract class DatabaseHelper extends SQLiteOpenHelper {
	static final String NAME = "traffic.db";
	/**
	 * Raising this number makes onUpgrade run with the stored version and the new one.
	 */
	static final int VERSION = 11;

	protected final SQLiteDatabase readDb;
	protected final SQLiteDatabase writeDb;

	public DatabaseHelper(Context context) {
		super(context, NAME, null, VERSION);
		// Opening here runs onCreate or onUpgrade right away. Both fields then share this single
		// writable handle.
		writeDb = getWritableDatabase();
		readDb = writeDb;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		TrafficStore.createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		TrafficStore.upgradeTables(db, oldVersion, newVersion);
	}

	public void release() {
		close();
	}
}
