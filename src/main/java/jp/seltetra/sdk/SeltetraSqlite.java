/*
 * Opens the database through DatabaseOpenHelper, queries table TEST for rows whose id is '0', and
 * steps through each match reading its info column, then closes the cursor and then the database.
 */
package jp.seltetra.sdk;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SeltetraSqlite {
    /**
     * Static, so each call replaces the handle opened by the previous one.
     */
    private static SQLiteDatabase db;
    //テーブル名
    private static final String DB_TABLE = "TEST";

    public static void putRec2SQLite(Context context,String[][] map){
        //データベースを作成
        db = new DatabaseOpenHelper(context).getWritableDatabase();
        
        //SELECTクエリ
        Cursor c = db.query(DB_TABLE
        		, new String[] {
        			"id",
        			"info"
        			}
        		, "id='0'"
        		, null, null, null, null);

        //カーソルの先頭に移動
        if (c.moveToFirst()) {
            do{
                c.getString(1);
                //次のレコードへ移動
            }while(c.moveToNext());
        }
        
 
        //カーソルを閉じる
        c.close();
        db.close();
    }
}
