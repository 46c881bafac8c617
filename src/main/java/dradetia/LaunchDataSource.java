package dradetia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the rows of launchTable in launchDB. open() must run first, or the handle fields are null.
 */
public class LaunchDataSource {

    //This will deal with the database
    private SQLiteDatabase database;
    private SQLiteDatabase db;
    private LaunchQLiteHelper dbHelper = null;

    public LaunchDataSource (Context context) {

        dbHelper = new LaunchQLiteHelper(context);
    }

    public void open () throws SQLException {
        database = dbHelper.getWritableDatabase();
        db = dbHelper.getReadableDatabase();
    }

    public void close () {
        dbHelper.close();
    }

    // Inserts a new counter row
    public long addCount (int newLaunch)
    {
        ContentValues values = new ContentValues();
        // Stores newLaunch as the counter. Returns the new _id, or -1 if the insert fails.
        values.put(LaunchQLiteHelper.COLUMN_COUNTER, newLaunch);
        return database.insert(LaunchQLiteHelper.TABLE_NAME, null, values);
    }

    //Don't use this one to update any counts. It will be used to delete the launch item
    public void deleteCount (Launch launch) {
        try {
            database.beginTransaction();
            String sql = "DELETE FROM " + LaunchQLiteHelper.TABLE_NAME + " WHERE " + LaunchQLiteHelper.COLUMN_ID + "='" + launch.getId() + "'" ;
            db.execSQL(sql);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Always returns a list, empty for an empty table. The cursor is closed in every case.
     */
    public List<Launch> readAll() {

        List<Launch> launches = null;
        Cursor cursor = null;

        try {

            launches = new ArrayList<>();
            cursor = db.rawQuery("SELECT * FROM " + LaunchQLiteHelper.TABLE_NAME, null);

            // The do-while reads before it tests, so an empty cursor must not enter it.
            if (cursor.getCount() > 0) {

                int nColumnId = cursor.getColumnIndex(LaunchQLiteHelper.COLUMN_ID);
                int nColumnCounter = cursor.getColumnIndex(LaunchQLiteHelper.COLUMN_COUNTER);

                // Put the cursor at the first record
                cursor.moveToFirst();

                do {

                    // Gather the data from the current record and then get the next record
                    int id = cursor.getInt(nColumnId);
                    int counter = cursor.getInt(nColumnCounter);

                    Launch launch = new Launch();

                    launch.setId(id);
                    launch.setLaunch(counter);

                    launches.add(launch);

                    cursor.moveToNext();

                } while (!cursor.isAfterLast());
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return launches;
    }

    // Updates the counter of the row with the given id
    public int updateMPH (int counter, String id) {

        // Only the counter column is written, and the row keeps its _id.
        ContentValues values = new ContentValues();
        values.put(LaunchQLiteHelper.COLUMN_COUNTER, counter);
        return database.update(LaunchQLiteHelper.TABLE_NAME, values, "_id=?", new String[]{id});
    }
}
