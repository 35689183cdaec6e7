/*
 * SQLite helper for a local score table: each instance carries one key and score, and
 * onMyScoreEntry inserts them as a row with the current time. Rows are only appended.
 */
package jp.co.selnovex.satbox.magicalmagic;

import java.util.Date;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.format.DateFormat;

/**
 * ローカルランキングへのスコア登録(キーごとにスコアと日時を保存する)
 */
public class GameMyEntry extends SQLiteOpenHelper {
	/** ローカルランキングのテーブル名 */
	public static final String TABLE = "entry";

	private String mKey;
	private int mScore;

	public GameMyEntry(Context context, String key, int score) {
		super(context, "myentry.db", null, 1);
		mKey = key;
		mScore = score;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The table has no primary key, so the same key and score can be stored many times.
		db.execSQL("CREATE TABLE " + TABLE + "(key TEXT, score INTEGER, date TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * スコアと現在日時を登録する
	 */
	public void onMyScoreEntry() {
		ContentValues values = new ContentValues();
		values.put("key", mKey);
		values.put("score", mScore);
		values.put("date", DateFormat.format("yyyy/MM/dd kk:mm", new Date()).toString());
		SQLiteDatabase db = getWritableDatabase();
		db.insert(TABLE, null, values);
		// The database is closed after each insert, so every call opens it again through
		// getWritableDatabase.
		db.close();
	}
}
