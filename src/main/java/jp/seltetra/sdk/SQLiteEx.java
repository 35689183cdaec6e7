/*
 * Keeps two SQLite databases in static fields and gives static helpers to read and write them; the
 * Activity callbacks do nothing. inst.db holds a rec table filled from Seltetra's fields and a
 * settings name/value table, while conv.db holds its own rec table. Each rec write empties the
 * table before inserting, so only the new row remains. Reads look rows up by a text key, close the
 * cursor and throw a plain Exception when nothing matches. setup must run first.
 */
package jp.seltetra.sdk;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.View;

/**
 * 広告データを格納,取得するアクティビティ
 *
 */
public class SQLiteEx extends Activity implements View.OnClickListener {
	private static SQLiteDatabase inst_db;					// インストール機能DB
	private static SQLiteDatabase conv_db;					// 広告用DB

	private static final int DB_VERSION = 1;
	private static final String DB_TABLE = "rec";
	private static final String DB_NAME = "db.sqlite";
	private static final String DB_NAME_INST = "inst.db";
	private static final String DB_NAME_CONV = "conv.db";

	@Override public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
	}

	@Override public void onClick(View v){}

	public static void endActivity(){
	}

	/**
	 * DB用のヘルパーを作成する.
	 * @param context コンテキスト
	 */
	public static void setup(Context context){
		// Opening with getWritableDatabase creates the file and runs the helper's onCreate on
		// first use; before this runs, inst_db and conv_db are null and every other static method
		// throws NullPointerException.
		DBHelperInst helperInst = new DBHelperInst(context);
		inst_db = helperInst.getWritableDatabase();

		DBHelperConv helperConv = new DBHelperConv(context);
		conv_db = helperConv.getWritableDatabase();
	}

	/**
	 * 何もしない
	 */
	public static void readDB() {
	}

	/**
	 * 現在の設定をインストール機能DBに保存する (既存の行は削除する)
	 * @param no 行の番号
	 * @throws Exception 
	 */
	public static void writeDB_setup(String no) throws Exception{
		ContentValues cv = new ContentValues();
		cv.put("no", no);
		cv.put("account", Seltetra.account);
		cv.put("appId", Seltetra.appId);
		cv.put("spaceId", Seltetra.spaceId);
		cv.put("apiKey", Seltetra.apiKey);
		cv.put("currentTab", Seltetra.currentTab);
		cv.put("uid", Seltetra.uid);
		cv.put("id", Seltetra.id);
		// The delete is unconditional, so the no argument labels the new row but does not choose
		// which row is replaced.
		inst_db.execSQL("DELETE FROM " + DB_TABLE + ";");
		inst_db.insert(DB_TABLE, "", cv);
	}

	/**
	 * インストール機能DBから設定を取得する
	 * @param no 行の番号
	 * @return 9要素の配列 (最後の要素は常にnull)
	 * @throws Exception 該当する行がない場合
	 */
	public static String[] readDB_setup(String no) throws Exception{
		// no goes through String.valueOf(Object), so a null no searches for the text "null".
		Cursor c = inst_db.query(DB_TABLE,
				new String[] {"no", "account", "appId", "spaceId", "apiKey", "currentTab", "uid", "id"}, 
				"no=?", new String[] {String.valueOf(no)}, null, null, null);
		
		// An absent row surfaces as a plain Exception, after the cursor is closed.
		if (c.getCount() == 0) {
			c.close();
			throw new Exception();
		}
		c.moveToFirst();
			String[] result = {
					c.getString(0),
					c.getString(1),
					c.getString(2),
					c.getString(3),
					c.getString(4),
					c.getString(5),
					c.getString(6),
					c.getString(7),
					null};
		c.close();
		return result;
	}

	/**
	 * 広告取得・閲覧などのデータを保存する (既存の行は削除する)
	 * @param array 使用しない
	 * @throws Exception 
	 */
	public static void writeDB_conversion(String[][] array) throws Exception{
		ContentValues cv = new ContentValues();
		// The conversion row is always stored under no "0", so readDB_conversion("0") is the
		// lookup that finds it.
		cv.put("no", "0");
		cv.put("account", Seltetra.account);
		// account fills both account and notify_key; the remaining columns take appId, spaceId,
		// apiKey, currentTab, uid and id in that order.
		cv.put("notify_key", Seltetra.account);
		cv.put("space", Seltetra.appId);
		cv.put("uid", Seltetra.spaceId);
		cv.put("device", Seltetra.apiKey);
		cv.put("adv_key", Seltetra.currentTab);
		cv.put("id", Seltetra.uid);
		cv.put("ver", Seltetra.id);
		deleteDB_conversion("");
		conv_db.insert(DB_TABLE, "", cv);
	}

	/**
	 * 広告取得・閲覧などのデータを取得する
	 * @param no 保存しているデータのno
	 * @return 全カラムの値
	 * @throws Exception 該当する行がない場合
	 */
	public static String[] readDB_conversion(String no) throws Exception{
		Cursor c = conv_db.query(DB_TABLE,
				new String[] {"no", "account", "notify_key", "space", "uid", "device", "adv_key", "id", "ver"}, 
				"no=?", new String[] {String.valueOf(no)}, null, null, null);
		
		if (c.getCount() == 0) {
			c.close();
			throw new Exception();
		}
		c.moveToFirst();
		String[] result = {
				c.getString(0),
				c.getString(1),
				c.getString(2),
				c.getString(3),
				c.getString(4),
				c.getString(5),
				c.getString(6),
				c.getString(7),
				c.getString(8)
		};
		c.close();
		return result;
	}

	/**
	 * インストール機能DBの行を全て削除する
	 */
	public static void deleteDB_setup(String no){
		// The no argument is ignored; every row is removed.
		inst_db.execSQL("DELETE FROM " + DB_TABLE + ";");
	}

	/**
	 * 広告用DBの行を全て削除する
	 */
	public static void deleteDB_conversion(String no){
		conv_db.execSQL("DELETE FROM " + DB_TABLE + ";");
	}

	/**
	 * 設定を追加する
	 * @param key 設定名
	 * @param value 値
	 */
	public static void writeDB_setting(String key, String value) throws Exception{
		// Creating settings here too lets this work on a database whose settings table is missing.
		// Rows are appended, not replaced, so writing the same key twice leaves two rows, which
		// readDB_setting_count would report as 2.
		inst_db.execSQL("CREATE TABLE if not exists settings(name text, value text)");
		ContentValues cv = new ContentValues();
		cv.put("name", key);
		cv.put("value", value);
		// A null key or value is stored as the text "null".
		inst_db.execSQL("INSERT INTO settings(name, value) VALUES (?, ?)",
				new Object[] {String.valueOf(key), String.valueOf(value)});
	}

	/**
	 * 設定を取得する
	 * @param key 設定名
	 * @return 9要素の配列 (先頭2要素が設定名と値)
	 * @throws Exception 該当する設定がない場合
	 */
	public static String[] readDB_setting(String key, String value) throws Exception{
		inst_db.execSQL("CREATE TABLE if not exists settings(name text, value text)");

		Cursor c = inst_db.query("settings",
				new String[] {"name", "value"}, 
				"name=?", new String[] {String.valueOf(key)}, null, null, null);

		if (c.getCount() == 0) {
			c.close();
			throw new Exception();
		}
		// With duplicate keys, only the first row the cursor returns is used; the query sets no
		// ordering.
		c.moveToFirst();

		// Slots 2 to 8 stay null.
		String[] settings = new String[9];
		settings[0] = c.getString(0);
		settings[1] = c.getString(1);
		c.close();
		return settings;
	}
	
	/**
	 * 設定名に一致する行の数を返す
	 * @param key 設定名
	 * @return 行数
	 */
	public static int readDB_setting_count(String key, String value) {
		inst_db.execSQL("CREATE TABLE if not exists settings(name text, value text)");

		Cursor c = inst_db.query("settings",
				new String[] {"name", "value"}, 
				"name=?", new String[] {String.valueOf(key)}, null, null, null);
		
		// Unlike readDB_setting, an absent key gives 0 instead of an exception, so callers can
		// test for a key first; value is not used.
		int count = c.getCount();
		c.close();
		return count;
	}

	/**
	 * Schema for inst.db: rec keyed by the no column, plus the settings table.
	 */
	public static class DBHelperInst extends SQLiteOpenHelper {
		public DBHelperInst(Context context) {
			super(context, DB_NAME_INST, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(
					"create table if not exists rec" +
					"(no text primary key, account text, appId text, spaceId text, " +
					"apiKey text, currentTab text, uid text, id text)");
			db.execSQL("CREATE TABLE if not exists settings" +
					"(name text, value text)");
		}
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Only rec is dropped and rebuilt; settings survives an upgrade because onCreate
			// creates it only if it does not exist.
			db.execSQL("drop table if exists " + DB_TABLE);
			onCreate(db);
		}
	}

	/**
	 * Schema for conv.db: a single rec table keyed by no.
	 */
	public static class DBHelperConv extends SQLiteOpenHelper {
		public DBHelperConv(Context context) {
			super(context, DB_NAME_CONV, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(
					"create table if not exists rec" +
					"(no text primary key, account text, notify_key text, space text, uid text, " +
					"device text, adv_key text, id text, ver text)");
		}
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Upgrading drops rec and recreates it empty, discarding the stored conversion row.
			db.execSQL("drop table if exists " + DB_TABLE);
			onCreate(db);
		}
	}
}
