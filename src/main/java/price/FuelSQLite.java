/*
 * Opens fuelDB and defines fuelTable, with one autoincrement id and a required text price per row.
 */
package price;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class FuelSQLite extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "fuelTable";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_FUEL = "fuel";

    private static final String DATABASE_NAME = "fuelDB";
    /**
     * Raising this makes onUpgrade drop fuelTable and every stored price.
     */
    private static final int DATABASE_VERSION = 3;

    /**
     * Prices are text, so readers parse them; not null refuses a missing value.
     */
    private static final String DATABASE_CREATE = "create table " + TABLE_NAME +
            "(" + COLUMN_ID + " integer primary key autoincrement, "
            + COLUMN_FUEL + " text not null);";

    public FuelSQLite(Context context) { super(context, DATABASE_NAME, null, DATABASE_VERSION); }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.w(FuelSQLite.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
        // Drops rather than migrates, then rebuilds the empty table with onCreate.
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(database);
    }
}
