/*
 * Reads service interval rows through the ServicesSQLite helper. open stores a readable database
 * in db, readAll turns each serviceTable row into a Services object in table order, and close
 * shuts the helper. readAll needs a prior open, since it queries db directly.
 */
package service;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the rows of serviceTable in serviceDB. Call open() before readAll().
 */
public class ServicesDataSource {

    private SQLiteDatabase db;
    private ServicesSQLite dbHelper = null;

    public ServicesDataSource (Context context) {
        dbHelper = new ServicesSQLite(context);
    }

    public void open () throws SQLException {
        // May create serviceTable, or rebuild it after a version change.
        db = dbHelper.getReadableDatabase();
    }

    public void close () {
        dbHelper.close();
    }

    /**
     * Every row in table order; an empty list for an empty table.
     */
    public List<Services> readAll() {

        List<Services> rows = new ArrayList<>();
        Cursor cursor = null;

        try {
            cursor = db.rawQuery("SELECT * FROM " + ServicesSQLite.TABLE_NAME, null);

            // Column positions are looked up once by name, not assumed.
            int nColumnId = cursor.getColumnIndex(ServicesSQLite.COLUMN_ID);
            int nColumnService = cursor.getColumnIndex(ServicesSQLite.COLUMN_SERVICE);

            while (cursor.moveToNext()) {
                Services row = new Services();
                row.setId(cursor.getInt(nColumnId));
                row.setService(cursor.getString(nColumnService));
                rows.add(row);
            }
        } finally {
            // The cursor is released whatever happens in the loop.
            if (cursor != null) {
                cursor.close();
            }
        }
        return rows;
    }
}
