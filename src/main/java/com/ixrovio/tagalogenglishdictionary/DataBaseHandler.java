package com.ixrovio.tagalogenglishdictionary;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataBaseHandler extends SQLiteOpenHelper {

	private static final String dbName = "db";
	private static final String TABLE_NAME = "Dictionary";
	private static final String KEY_DOCID = "Id";
	private static final String KEY_ENGLISH = "English";
	private static final String KEY_HINDI = "Hindi";
    private static final String DB_PATH = "/data/data/com.ixrovio.tagalogenglishdictionary/databases";
	private File dbFile;
	private Context context;

	public DataBaseHandler(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version );
		this.context = context;
		// Whether this file exists decides if the bundled database still has to be copied in.
		dbFile = new File(DB_PATH,name);
	}

	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
		// Calling super first creates the database file and gives its path. The helper is closed
		// before the asset is written over that path, so the second call opens the copy. This
		// happens only while the file is missing.
		if (!dbFile.exists()) {
			String path = super.getWritableDatabase().getPath();
			close();
			copyDataBase(path);
		}
		return super.getWritableDatabase();
	}

	@Override
	public synchronized SQLiteDatabase getReadableDatabase() {
		if (!dbFile.exists()) {
			String path = super.getReadableDatabase().getPath();
			close();
			copyDataBase(path);
		}
		return super.getReadableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// copies the bundled database from the assets over the given path
	private void copyDataBase(String path){
		try{
			// Reads "database/db" from the assets in 1 KB chunks. An IOException is only printed,
			// not rethrown.
			InputStream src = context.getAssets().open("database/"+dbName);
			OutputStream dest = new FileOutputStream(path, false);
			byte[ ] buf = new byte[1024];
			int len;
			// read returns -1 at the end of the stream, so the loop stops at any value of 0 or
			// less.
			while ( (len = src.read(buf)) > 0) {
				dest.write(buf, 0, len);
			}
			dest.flush();
			dest.close();
			src.close();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}

	/*
	 * This function will open the database and it has to call every time
	 * whenever the database needs to be accessed.
	 */
	public void opendb(){
		getReadableDatabase();
	}

	/*
	 * This function will close the database and it has to call every time
	 * whenever the database has been accessed.
	 */
	public void closebd(){
		close();
	}

	/*
	 * This function gives the data base handle that points all the rows..
	 */
	public Cursor getAllWord(){
		SQLiteDatabase sd = this.getReadableDatabase();
		String arr[] = {KEY_DOCID, KEY_ENGLISH, KEY_HINDI};
		// Columns come back in the order Id, English, Hindi, sorted by English A to Z. showData
		// reads them by these positions.
		return sd.query(TABLE_NAME,arr, null, null, null, null, KEY_ENGLISH + " ASC");
	}

	public Cursor getSingleWord(int id){
		SQLiteDatabase sd = this.getReadableDatabase();
		String arr[] = {KEY_DOCID, KEY_ENGLISH, KEY_HINDI };
		// The int id goes straight into the selection, e.g. "Id = 42".
		return  sd.query(TABLE_NAME, arr, KEY_DOCID + " = " + id, null, null, null, null);
	}

	public void showData(){
		Cursor cursor = getAllWord();
		if(cursor.moveToFirst()){
			do{
				// Positions 1 and 2 are English and Hindi, following the column order in
				// getAllWord.
				String temp = ""+cursor.getString(1)+"  :  "+cursor.getString(2);
				Log.i("data : ", temp+"");
			}while(cursor.moveToNext());
		}
		cursor.close();
	}
}
