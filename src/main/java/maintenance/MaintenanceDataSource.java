/*
 * Stores, edits, deletes and lists vehicle maintenance records in one SQLite table whose schema
 * comes from MaintenanceSQLite. A caller constructs the source, calls open, uses the add, update,
 * delete and readAll methods, and then calls close. Each record keeps its date and time as five
 * separate integers and keeps vehicle, service, price, odometer and notes as text. readAll
 * rebuilds every row as a Maintenance object, and updateMaintenance rewrites all ten fields of the
 * row with the given id.
 */
package maintenance;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class MaintenanceDataSource {

    //This will deal with the database
    private SQLiteDatabase database;
    /**
     * Read handle used by readAll and to run and finish deletes; set in open.
     */
    private SQLiteDatabase db;
    /**
     * Created in the constructor, so open can be called on any instance; the database file itself
     * is only opened when open runs.
     */
    private MaintenanceSQLite dbHelper = null;

    public MaintenanceDataSource (Context context) {
        dbHelper = new MaintenanceSQLite(context);
    }

    public void open () throws SQLException {
        database = dbHelper.getWritableDatabase();
        db = dbHelper.getReadableDatabase();
    }

    public void close () {
        dbHelper.close();
    }

    /**
     * Each argument fills one column. The schema marks all columns not null, so a null string
     * makes the insert fail.
     */
    public long addMaintenance (int day, int month, int year, int hour, int minute, String vehicle, String serviceType, String price, String odometer, String notes) {

        ContentValues values = new ContentValues();
        values.put(MaintenanceSQLite.COLUMN_DAY, day);
        values.put(MaintenanceSQLite.COLUMN_MONTH, month);
        values.put(MaintenanceSQLite.COLUMN_YEAR, year);
        values.put(MaintenanceSQLite.COLUMN_HOUR, hour);
        values.put(MaintenanceSQLite.COLUMN_MINUTE, minute);
        values.put(MaintenanceSQLite.COLUMN_VEHICLE, vehicle);
        values.put(MaintenanceSQLite.COLUMN_SERVICE, serviceType);
        values.put(MaintenanceSQLite.COLUMN_PRICE, price);
        values.put(MaintenanceSQLite.COLUMN_ODOMETER, odometer);
        values.put(MaintenanceSQLite.COLUMN_NOTES, notes);
        // Returns the new autoincrement id, for example 1 for the first record, or -1 when SQLite
        // rejects the row.
        return database.insert(MaintenanceSQLite.TABLE_NAME, null, values);
    }

    public void deleteMaintenance (Maintenance maintenance) {
        try {
            database.beginTransaction();
            // The id is quoted but compared numerically through the integer column's affinity, so
            // id 12 deletes row 12 only.
            String sql = "DELETE FROM " + MaintenanceSQLite.TABLE_NAME + " WHERE " + MaintenanceSQLite.COLUMN_ID + "='" + maintenance.getId() + "'" ;
            db.execSQL(sql);
            db.setTransactionSuccessful();
        } finally {
            // Ending in finally commits only when setTransactionSuccessful ran; otherwise the
            // delete is rolled back.
            db.endTransaction();
        }
    }

    public List<Maintenance> readAll() {

        List<Maintenance> maintenance = null;
        Cursor cursor = null;

        try {

            maintenance = new ArrayList<>();
            // SELECT * brings back every column, and the lookups below find each one by name, so
            // column order does not matter.
            cursor = db.rawQuery("SELECT * FROM " + MaintenanceSQLite.TABLE_NAME, null);

            // The loop starts only when there is at least one row; with no rows the empty list is
            // returned as is.
            if (cursor.getCount() > 0) {

                int nColumnId = cursor.getColumnIndex(MaintenanceSQLite.COLUMN_ID);
                int nColumnDay = cursor.getColumnIndex(MaintenanceSQLite.COLUMN_DAY);
                int nColumnMonth = cursor.getColumnIndex(MaintenanceSQLite.COLUMN_MONTH);
                int nColumnYear = cursor.getColumnIndex(MaintenanceSQLite.COLUMN_YEAR);
                int nColumnHour = cursor.getColumnIndex(MaintenanceSQLite.COLUMN_HOUR);
                int nColumnMinute = cursor.getColumnIndex(MaintenanceSQLite.COLUMN_MINUTE);
                int nColumnVehicle = cursor.getColumnIndex(MaintenanceSQLite.COLUMN_VEHICLE);
                int nColumnService = cursor.getColumnIndex(MaintenanceSQLite.COLUMN_SERVICE);
                int nColumnPrice = cursor.getColumnIndex(MaintenanceSQLite.COLUMN_PRICE);
                int nColumnOdometer = cursor.getColumnIndex(MaintenanceSQLite.COLUMN_ODOMETER);
                int nColumnNotes = cursor.getColumnIndex(MaintenanceSQLite.COLUMN_NOTES);

                // Put the cursor at the first record
                cursor.moveToFirst();

                // Using do-while is valid here because the count check guarantees the first row
                // exists after moveToFirst.
                do {

                    // Gather the data from the current record and then get the next record
                    int nId = cursor.getInt(nColumnId);
                    // Day, month, year, hour and minute come back as separate integers and are
                    // never combined into one date here.
                    int nDay = cursor.getInt(nColumnDay);
                    int nMonth = cursor.getInt(nColumnMonth);
                    int nYear = cursor.getInt(nColumnYear);
                    int nHour = cursor.getInt(nColumnHour);
                    int nMinute = cursor.getInt(nColumnMinute);
                    // Price and odometer are read as text because the schema stores them in text
                    // columns.
                    String strVehicle = cursor.getString(nColumnVehicle);
                    String strService = cursor.getString(nColumnService);
                    String strPrice = cursor.getString(nColumnPrice);
                    String strOdometer = cursor.getString(nColumnOdometer);
                    String strNotes = cursor.getString(nColumnNotes);

                    Maintenance data = new Maintenance();

                    data.setId(nId);
                    data.setDay(nDay);
                    data.setMonth(nMonth);
                    data.setYear(nYear);
                    data.setHour(nHour);
                    data.setMinute(nMinute);
                    data.setVehicle(strVehicle);
                    data.setService(strService);
                    data.setPrice(strPrice);
                    data.setOdometer(strOdometer);
                    data.setNotes(strNotes);

                    maintenance.add(data);

                    // Moving past the last row makes isAfterLast true, which ends the loop.
                    cursor.moveToNext();

                } while (!cursor.isAfterLast());
            }

        } finally {
            // The null check covers a rawQuery that threw before the cursor was assigned.
            if (cursor != null) {
                cursor.close();
            }
        }
        // The list follows the row order that SELECT * returns and holds one entry per row.
        return maintenance;
    }

    /**
     * Every column is overwritten, so a caller changing one field must pass the current values of
     * all the others.
     */
    public int updateMaintenance (int day, int month, int year, int hour, int minute, String strVehicle, String strService, String strPrice, String strOdometer, String strNotes, String id) {

        ContentValues values = new ContentValues();
        values.put(MaintenanceSQLite.COLUMN_DAY, day);
        values.put(MaintenanceSQLite.COLUMN_MONTH, month);
        values.put(MaintenanceSQLite.COLUMN_YEAR, year);
        values.put(MaintenanceSQLite.COLUMN_HOUR, hour);
        values.put(MaintenanceSQLite.COLUMN_MINUTE, minute);
        values.put(MaintenanceSQLite.COLUMN_VEHICLE, strVehicle);
        values.put(MaintenanceSQLite.COLUMN_SERVICE, strService);
        values.put(MaintenanceSQLite.COLUMN_PRICE, strPrice);
        values.put(MaintenanceSQLite.COLUMN_ODOMETER, strOdometer);
        values.put(MaintenanceSQLite.COLUMN_NOTES, strNotes);

        // The id string is bound to the placeholder; the method returns the number of rows
        // changed, 1 when row id exists and 0 when it does not.
        return database.update(MaintenanceSQLite.TABLE_NAME, values, "id=?", new String[]{id});
    }

}
