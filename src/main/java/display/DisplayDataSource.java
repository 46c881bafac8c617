/*
 * Stores, deletes and lists display format strings in one SQLite table whose schema comes from
 * DisplaySQLite. A caller builds the source, calls open to get database handles, then uses
 * addFormat, deleteFormat and readAll, and finishes with close. Every data method uses the handles
 * that open sets, so calling one before open reaches a null field. readAll turns each row into a
 * Display holding its id and format text.
 */
package display;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DisplayDataSource {

    /**
     * Handle used for inserts and to begin the delete transaction; null until open runs.
     */
    private SQLiteDatabase database;
    /**
     * Handle used for queries and to run and finish the delete; null until open runs.
     */
    private SQLiteDatabase db;
    private DisplaySQLite dbHelper = null;

    public DisplayDataSource (Context context) {
        dbHelper = new DisplaySQLite(context);
    }

    public void open () throws SQLException {
        database = dbHelper.getWritableDatabase();
        db = dbHelper.getReadableDatabase();
    }

    public void close () {
        dbHelper.close();
    }

    public long addFormat (String newFormat) {
        ContentValues values = new ContentValues();
        values.put(DisplaySQLite.COLUMN_FORMAT, newFormat);
        // Returns the row id that autoincrement assigns, or -1 when the insert fails, for example
        // when a null format breaks the not null rule.
        return database.insert(DisplaySQLite.TABLE_NAME, null, values);
    }

    public void deleteFormat (Display display) {
        try {
            database.beginTransaction();
            // The id is written as a quoted literal; because the id column has integer affinity,
            // SQLite compares the two as numbers, so a Display with id 4 removes row 4.
            String sql = "DELETE FROM " + DisplaySQLite.TABLE_NAME + " WHERE " + DisplaySQLite.COLUMN_ID + "='" + display.getId() + "'" ;
            db.execSQL(sql);
            db.setTransactionSuccessful();
        } finally {
            // Ending in finally rolls the delete back whenever setTransactionSuccessful was not
            // reached.
            db.endTransaction();
        }
    }

    public List<Display> readAll() {

        List<Display> displays = null;
        Cursor cursor = null;

        try {

            displays = new ArrayList<>();
            cursor = db.rawQuery("SELECT * FROM " + DisplaySQLite.TABLE_NAME, null);

            // An empty table skips the loop, so the method returns an empty list rather than null.
            if (cursor.getCount() > 0) {

                // Column positions are looked up once and reused for every row.
                int nColumnId = cursor.getColumnIndex(DisplaySQLite.COLUMN_ID);
                int nColumnFormat = cursor.getColumnIndex(DisplaySQLite.COLUMN_FORMAT);

                cursor.moveToFirst();

                do {

                    int id = cursor.getInt(nColumnId);
                    String format = cursor.getString(nColumnFormat);

                    Display display = new Display();

                    display.setId(id);
                    display.setFormat(format);

                    displays.add(display);

                    cursor.moveToNext();

                } while (!cursor.isAfterLast());
            }

        } finally {
            // Closing in finally releases the cursor even when a read throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return displays;
    }

}
