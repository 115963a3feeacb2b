/*
 * Copies a SQL script from the app assets into a SQLite database on first use, then answers read
 * queries as nested string lists. Callers run createDataBase, then openDataBase, then any number
 * of selectRecordsFromDBList calls, then close. The query method reads the db field, and only
 * openDataBase sets it.
 */
package ncpl.holidayslist.india;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * The HolidayList database. The first createDataBase builds it from the SQL statements in
 * assets/holidays.sql, one a line; after that the file is left alone.
 */
public class DBAdapter {
	static final String DB_NAME = "holidays.db";
	private static final String DB_SQL = "holidays.sql";

	private final Context context;
	private SQLiteDatabase db;

	private DBAdapter(Context context) {
		// The application context keeps the adapter from holding an activity alive.
		this.context = context.getApplicationContext();
	}

	public static DBAdapter getDBAdapterInstance(Context context) {
		return new DBAdapter(context);
	}

	public void createDataBase() throws IOException {
		// Locking on the class lets only one build run per process; a second caller waits, then
		// finds the file and returns.
		synchronized (DBAdapter.class) {
			File file = context.getDatabasePath(DB_NAME);
			if (file.exists())
				return;
			file.getParentFile().mkdirs();
			// Built under another name and renamed, so a failed build is not taken as done.
			File building = new File(file.getPath() + ".building");
			// Clears a half-built file left by an earlier failed run, so its statements do not run
			// twice.
			building.delete();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					context.getAssets().open(DB_SQL), "UTF-8"));
			SQLiteDatabase created = SQLiteDatabase.openOrCreateDatabase(building, null);
			try {
				created.beginTransaction();
				for (String line; (line = reader.readLine()) != null;) {
					// Blank lines are skipped; every other line must be one whole statement, since
					// execSQL gets a single line.
					if (line.trim().length() > 0)
						created.execSQL(line);
				}
				// An exception in any statement skips this line, so endTransaction rolls back and
				// the exception propagates. Nothing is left at DB_NAME, and the next call builds
				// again.
				created.setTransactionSuccessful();
			} finally {
				created.endTransaction();
				created.close();
				reader.close();
			}
			if (!building.renameTo(file))
				throw new IOException("cannot rename " + building + " to " + file);
		}
	}

	public void openDataBase() {
		db = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	/** Each row as the list of its columns, in select order. */
	public ArrayList<ArrayList<String>> selectRecordsFromDBList(String query, String[] selectionArgs) {
		ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();
		Cursor cursor = db.rawQuery(query, selectionArgs);
		try {
			// An empty result gives an empty list. Every value is read as text, so selecting name
			// and date yields rows like [name, date].
			while (cursor.moveToNext()) {
				ArrayList<String> row = new ArrayList<String>();
				for (int i = 0; i < cursor.getColumnCount(); i++)
					row.add(cursor.getString(i));
				rows.add(row);
			}
		} finally {
			cursor.close();
		}
		return rows;
	}

	public void close() {
		if (db != null)
			db.close();
	}
}
