/*
 * Reads fuel price rows through the FuelSQLite helper. open fetches a readable database into db,
 * readAll maps every row of fuelTable to a Fuel, and close closes the helper. Because of this,
 * open must come before readAll each time.
 */
package price;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the rows of fuelTable in fuelDB. Call open() before readAll().
 */
public class FuelDataSource {

    private SQLiteDatabase db;
    private FuelSQLite dbHelper = null;

    public FuelDataSource (Context context) {
        dbHelper = new FuelSQLite(context);
    }

    public void open () throws SQLException {
        // The helper creates the table on first use, or rebuilds it after a version bump, before
        // returning.
        db = dbHelper.getReadableDatabase();
    }

    public void close () {
        dbHelper.close();
    }

    /**
     * Every row in table order; an empty list for an empty table.
     */
    public List<Fuel> readAll() {

        List<Fuel> rows = new ArrayList<>();
        Cursor cursor = null;

        try {
            cursor = db.rawQuery("SELECT * FROM " + FuelSQLite.TABLE_NAME, null);

            int nColumnId = cursor.getColumnIndex(FuelSQLite.COLUMN_ID);
            int nColumnFuel = cursor.getColumnIndex(FuelSQLite.COLUMN_FUEL);

            while (cursor.moveToNext()) {
                Fuel row = new Fuel();
                row.setId(cursor.getInt(nColumnId));
                row.setFuel(cursor.getString(nColumnFuel));
                rows.add(row);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rows;
    }
}
