/*
 * init opens the database and keeps its handle and the table name in statics that getItem reads,
 * so init must run before getItem. destory closes that shared handle.
 */
package net.sy599.push;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Reads the JS layer's local storage: a key/value table in the app's SQLite database.
 */
public class Cocos2dxLocalStorage {
	private static SQLiteDatabase db;
	private static String table;

	public static void init(Context context, String dbName, String tableName) {
		table = tableName;
		db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + "(key TEXT PRIMARY KEY, value TEXT)");
	}

	/** The value stored under key, or null. */
	public static String getItem(String key) {
		// Only the key is bound as a parameter. The table name is concatenated into the SQL, so it
		// has to be a plain identifier.
		Cursor c = db.rawQuery("SELECT value FROM " + table + " WHERE key=?", new String[]{key});
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	public static void destory() {
		db.close();
	}
}
