/*
 * Creates and versions the "vehicledDB" database. It holds one table with an autoincrement id and
 * a required vehicle text column. VehiclesDataSource uses it to open its database handles.
 */
package vehicle;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class VehicleSQLite  extends SQLiteOpenHelper{
	/**
	 * A device holding a lower version runs onUpgrade when the database is next opened.
	 */
	private static final int DATABASE_VERSION = 3;
	private static final String DATABASE_NAME = "vehicledDB";
	public static final String TABLE_NAME = "vehicleTable";
	
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_VEHICLE = "vehicle";
	
	/**
	 * Because the vehicle column is NOT NULL, inserting a row without a vehicle value fails.
	 */
	private static final String DATABASE_CREATE = "create table "
			+ TABLE_NAME
			+ "(id integer primary key autoincrement, vehicle text not null);";
	
	public VehicleSQLite(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}
	@Override
	 public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	    Log.w(VehicleSQLite.class.getName(),
	        "Upgrading database from version " + oldVersion + " to "
	            + newVersion + ", which will destroy all old data");
	    // The upgrade drops every stored vehicle and rebuilds an empty table through onCreate; no
	    // rows are migrated.
	    db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
	    onCreate(db);
	}

}
