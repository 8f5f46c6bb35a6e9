/*
 * Helpers over Android SQLite. open returns a read-only database. The query helpers read the first
 * column of the first row, either as an int that must exist or as a string that may be null, with
 * errors logged.
 */
package app.landmarks;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseUtils {
    public static SQLiteDatabase open(String path) {
        return SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
    }

    /**
     * Returns the one value from the query
     * or throws a {@link UsageException} if not found
     */
    public static int queryInt(SQLiteDatabase db, String sql) {
        // Only the first row's first column is read, and extra rows are ignored; a cursor that is
        // null or has no rows means not found.
        Cursor cursor = db.rawQuery(sql, null);
        int value = 0;
        boolean found = false;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                found = true;
                value = cursor.getInt(0);
            }
            cursor.close();
        }
        if (!found) {
            throw new UsageException("value not found!");
        }
        return value;
    }

    public static String queryStringOrNull(SQLiteDatabase db, String sql) {
        String value = null;
        // Any SQL error is logged and yields null, so null can mean no row, a NULL column value or
        // a failed query.
        try {
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    value = cursor.getString(0);
                }
                cursor.close();
            }
        } catch (Throwable e) {
            AppLog.logSilentConcern(DatabaseUtils.class, "getStringValueOpt", "SQL '" + sql + "' failed: " + AppLog.describe(e));
        }
        return value;
    }
}
