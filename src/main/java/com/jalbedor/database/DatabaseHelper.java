package com.jalbedor.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps the app's counters by id: ids 1-6 count views of lectures 1-6, 7 marks the contact form as
 * sent, 8 the pre-sale page as seen and 9 the rating page as opened.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "tangent.db";
	private static final int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE counters (id INTEGER PRIMARY KEY, count INTEGER NOT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public int getVideoCounter(int id) {
		Cursor cursor = getReadableDatabase().rawQuery("SELECT count FROM counters WHERE id = ?",
				new String[] { String.valueOf(id) });
		try {
			// An id that was never counted has no row and reads as 0.
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	public void addVideoCounter(int id) {
		SQLiteDatabase db = getWritableDatabase();
		Object[] args = { id };
		// The insert comes first so the update always finds a row. A new id starts at 0 and
		// becomes 1; an existing row is left alone here and only incremented below.
		db.execSQL("INSERT OR IGNORE INTO counters (id, count) VALUES (?, 0)", args);
		db.execSQL("UPDATE counters SET count = count + 1 WHERE id = ?", args);
	}
}
