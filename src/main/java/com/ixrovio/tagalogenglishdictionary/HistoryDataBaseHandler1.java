/*
 * Keeps the History1 table of looked-up words, in the same way HistoryDataBaseHandler keeps
 * History. The db field holds the connection from the last open() or opendb(). Most methods open
 * it, do their work and shut it through the overridden close(). Cursors from getAllWord and
 * getSingleWord need that connection open, so the caller closes the cursor and then this helper.
 */
package com.ixrovio.tagalogenglishdictionary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HistoryDataBaseHandler1 extends SQLiteOpenHelper
{
	private SQLiteDatabase db;
	private static final String TABLE_NAME 	= 	"History1";
	private static final String KEY_ID   	= 	"Id";
	private static final String KEY_SUBID  	= 	"SubId";
	private static final String KEY_ENGLISH = 	"English";
	private static final String KEY_HINDI  	= 	"Hindi";

	public HistoryDataBaseHandler1(Context context, String name,SQLiteDatabase.CursorFactory factory, int version)
	{
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " +
				"History1(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ KEY_SUBID + " INTEGER, "+ KEY_ENGLISH + " TEXT,"+ KEY_HINDI + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Re-runs CREATE TABLE IF NOT EXISTS, so upgrading keeps existing History1 rows.
		onCreate(db);
	}

	public HistoryDataBaseHandler1 open() throws SQLException
	{
		db = getWritableDatabase();
		return this;
	}
	@Override
	public void close()
	{
		// Closes the database stored by the last open() or opendb(). db is null until one has run.
		db.close();
	}

	//insert an entry into database
	public void addEntry(ListModel model)
	{

		// A word already in History1 is skipped: adding id 42 twice leaves one row with the first
		// insert's Id.
		if(!hasEntry(model.getId()))
		{
			open();
			ContentValues values = new ContentValues();
			values.put(KEY_SUBID, model.getId());
			values.put(KEY_ENGLISH, model.getEnglish());
			values.put(KEY_HINDI, model.getHindi());
			db.insert(TABLE_NAME, null, values);
			close();
		}
	}
	// fetches all entries from the database, newest first
	public Cursor getAllWord(){
		open();
		String arr[] = {KEY_ID,KEY_SUBID, KEY_ENGLISH, KEY_HINDI};
		return  db.query(TABLE_NAME, arr, null, null, null, null,KEY_ID+" DESC");
	}
	// fetches  single data from database
	public Cursor getSingleWord(int id){
		open();
		String arr[] = {KEY_ID,KEY_SUBID, KEY_ENGLISH, KEY_HINDI};
		// Filters on SubId, not on the row's own Id.
		return  db.query(TABLE_NAME, arr,"SubId = "+ id, null, null, null, null);
	}

	//checks duplication
	private Boolean hasEntry(int id)
	{
		open();
		String arr[] = {KEY_ID, KEY_SUBID, KEY_ENGLISH, KEY_HINDI};
		Cursor cursor = db.query(TABLE_NAME, arr, KEY_SUBID + " = " + id, null, null, null, null);
		// Cursor and connection are closed in both branches, so the caller must reopen before
		// using db.
		if(cursor.getCount() > 0)
		{
			cursor.close();
			close();
			return true;
		}
		else
		{
			cursor.close();
			close();
			return false;
		}
	}

	public void opendb(){
		// Stores a readable connection in db, so close() and closebd() can shut it.
		db = getReadableDatabase();
	}
	
	public void closebd(){
		close();
	}

	public void deleteEntry(){
		open();
		// Deletes every History1 row; AUTOINCREMENT keeps counting, so newest-first order still
		// holds.
		db.delete(TABLE_NAME, null, null);
		close();
	}
}
