/*
 * SQLite helper for seltetra.db at version 1 that creates table TEST, with text id keys and info
 * values, on first open.
 */
package jp.seltetra.sdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SeltetraSqlite用のDBヘルパー (テーブルTEST)
 */
public class DatabaseOpenHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "seltetra.db";
	private static final int DB_VERSION = 1;

	public DatabaseOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists TEST(id text primary key, info text)");
	}

	/**
	 * Empty body: raising DB_VERSION leaves the existing TEST table and its data unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
