/*
 * Defines the launch table and creates or rebuilds it through Android's SQLiteOpenHelper
 * callbacks. Each row holds an autoincrement key and a non-null integer counter. The key column is
 * named _id here, while the display and maintenance tables use id, so queries against this table
 * must use _id.
 */
package dradetia;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class LaunchQLiteHelper extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "launchTable";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_COUNTER = "counter";

    private static final String DATABASE_NAME = "launchDB";
    private static final int DATABASE_VERSION = 3;  // Increment here to blow it away

    private static final String DATABASE_CREATE = "create table " + TABLE_NAME +
            "(" + COLUMN_ID + " integer primary key autoincrement, "
            + COLUMN_COUNTER + " integer not null);";

    /**
     * The name and version passed here decide which file is opened and whether onUpgrade runs.
     */
    public LaunchQLiteHelper (Context context) { super(context, DATABASE_NAME, null, DATABASE_VERSION); }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.w(LaunchQLiteHelper.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
        // Every stored counter row is lost on upgrade, because the table is dropped and then
        // recreated empty.
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(database);
    }
}
