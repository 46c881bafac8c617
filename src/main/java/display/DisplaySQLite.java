/*
 * Defines the display table and creates or rebuilds it through Android's SQLiteOpenHelper
 * callbacks. The table has an autoincrement integer id and a non-null text format.
 * DisplayDataSource uses the public name constants to build its SQL.
 */
package display;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DisplaySQLite extends SQLiteOpenHelper{

    public static final String TABLE_NAME = "displaytable";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_FORMAT = "format";

    public static final String DATABASE_NAME = "displaydb";
    /**
     * When a stored database has a lower version than this, onUpgrade runs the next time it is
     * opened.
     */
    private static final int DATABASE_VERSION = 3;

    private static final String DATABASE_CREATE = "create table " + TABLE_NAME +
            "(" + COLUMN_ID + " integer primary key autoincrement, "
            + COLUMN_FORMAT + " text not null);";

    public DisplaySQLite (Context context) { super(context, DATABASE_NAME, null, DATABASE_VERSION); }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.w(DisplaySQLite.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
        // Dropping the table and then recreating it discards every stored format. IF EXISTS stops
        // the drop from failing when the table is absent.
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(database);
    }
}
