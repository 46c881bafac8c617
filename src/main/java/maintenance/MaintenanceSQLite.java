/*
 * Defines the maintenance table and creates or rebuilds it through Android's SQLiteOpenHelper
 * callbacks. The schema has an autoincrement id, five integer date and time columns, and five text
 * columns, and every column except the id is not null. MaintenanceDataSource builds all of its SQL
 * from these public column constants, so renaming one changes both the schema and the queries.
 */
package maintenance;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MaintenanceSQLite extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "maintenanceTable";
    /**
     * Named id, not _id; MaintenanceDataSource's update and delete match on this exact name.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_DAY = "day";
    public static final String COLUMN_MONTH = "month";
    public static final String COLUMN_YEAR = "year";
    public static final String COLUMN_HOUR = "hour";
    public static final String COLUMN_MINUTE = "minute";
    public static final String COLUMN_VEHICLE = "vehicle";
    public static final String COLUMN_SERVICE = "service";
    /**
     * Price and odometer are stored as text, so values keep the exact form the caller passes in
     * and SQLite does no numeric checks on them.
     */
    public static final String COLUMN_PRICE = "price";
    public static final String COLUMN_ODOMETER = "odometer";
    public static final String COLUMN_NOTES = "notes";

    private static final String DATABASE_NAME = "maintenanceDB";
    private static final int DATABASE_VERSION = 3;  // Increment here to blow it away

    /**
     * Each not null column makes an insert with a missing or null value fail, so callers must
     * supply all ten fields.
     */
    private static final String DATABASE_CREATE = "create table " + TABLE_NAME +
            "(" + COLUMN_ID + " integer primary key autoincrement, "
            + COLUMN_DAY + " integer not null, "
            + COLUMN_MONTH + " integer not null, "
            + COLUMN_YEAR + " integer not null, "
            + COLUMN_HOUR + " integer not null, "
            + COLUMN_MINUTE + " integer not null, "
            + COLUMN_VEHICLE + " text not null, "
            + COLUMN_SERVICE + " text not null, "
            + COLUMN_PRICE + " text not null, "
            + COLUMN_ODOMETER + " text not null, "
            + COLUMN_NOTES + " text not null);";

    /**
     * Opening with version 3 triggers onUpgrade on a device whose stored database is older.
     */
    public MaintenanceSQLite(Context context) { super(context, DATABASE_NAME, null, DATABASE_VERSION); }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.w(MaintenanceSQLite.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
        // Dropping the table removes every maintenance record before onCreate builds an empty one
        // with the current schema.
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(database);
    }
}
