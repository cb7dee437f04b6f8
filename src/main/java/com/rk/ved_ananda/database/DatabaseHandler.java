/*
 * Keeps read articles in one table of news ID and category ID pairs. addNotifyNumber inserts a
 * row, and didExist asks whether any row holds a given news ID. Nothing stops the same ID from
 * being inserted twice.
 */
package com.rk.ved_ananda.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local SQLite store of the articles already read, so the lists can draw them grey.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "vedananda";
	private static final String TABLE_READ = "read_news";
	private static final String KEY_NEWS_ID = "news_id";
	private static final String KEY_CATEGORY_ID = "category_id";

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Because id is an INTEGER PRIMARY KEY, SQLite fills it in when addNotifyNumber leaves it
		// out.
		db.execSQL("CREATE TABLE " + TABLE_READ + " (id INTEGER PRIMARY KEY, "
				+ KEY_NEWS_ID + " TEXT, " + KEY_CATEGORY_ID + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the read history and starts again with an empty table.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_READ);
		onCreate(db);
	}

	/**
	 * Records the item as read.
	 */
	public void addNotifyNumber(ReadItem readItem) {
		ContentValues values = new ContentValues();
		values.put(KEY_NEWS_ID, readItem.getNewsID());
		values.put(KEY_CATEGORY_ID, readItem.getCategory_id());
		getWritableDatabase().insert(TABLE_READ, null, values);
	}

	/**
	 * True when the article with this ID has been read.
	 */
	public boolean didExist(String newsID) {
		Cursor cursor = getReadableDatabase().query(TABLE_READ, new String[] { KEY_NEWS_ID },
				KEY_NEWS_ID + "=?", new String[] { newsID }, null, null, null);
		try {
			// Any number of matching rows, including repeats, gives true.
			return cursor.getCount() > 0;
		} finally {
			cursor.close();
		}
	}
}
