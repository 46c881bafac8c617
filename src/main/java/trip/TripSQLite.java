/*
 * Defines the single trip table in the database file "tripDB" and publishes its column names for
 * TripsDataSource. SQLiteOpenHelper runs onCreate on first open and onUpgrade when the stored
 * version is below 3. An upgrade drops the table and rebuilds it, discarding every recorded trip.
 */
package trip;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class TripSQLite extends SQLiteOpenHelper 
{
	public static final String TABLE_NAME = "tripTable";
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_DAY = "day";
	public static final String COLUMN_MONTH = "month";
	public static final String COLUMN_YEAR = "year";
	public static final String COLUMN_HOUR = "hour";
	public static final String COLUMN_MINUTE = "minute";
	public static final String COLUMN_VEHICLE = "vehicle";
	/**
	 * The trailing underscore keeps these names from being parsed as the SQL keywords FROM and TO
	 * inside the unquoted statements built in this class.
	 */
	public static final String COLUMN_FROM = "from_";
	public static final String COLUMN_TO = "to_";
	public static final String COLUMN_ODOMETER = "odometer";
	public static final String COLUMN_NOTES = "notes";
	
	private static final String DATABASE_NAME = "tripDB";
	
	// any time you make changes to your database objects, you may have to increase the database version
	private static final int DATABASE_VERSION = 3;
	
	// database creation sql statement
	private static final String DATABASE_CREATE = "create table " + TABLE_NAME + "(" + 
			COLUMN_ID + " integer primary key autoincrement, " + 
			COLUMN_DAY + " integer not null, " +
			COLUMN_MONTH + " integer not null, " +
			COLUMN_YEAR + " integer not null, " +
			COLUMN_HOUR + " integer not null, " +
			COLUMN_MINUTE + " integer not null, " +
			COLUMN_VEHICLE + " text not null, " + 
			COLUMN_FROM + " text not null, " +
			COLUMN_TO + " text not null, " +  
			COLUMN_ODOMETER + " text not null, " +
			COLUMN_NOTES + " text not null);";
	
	/**
	 * Supplies the file name and version 3. The null factory selects the standard cursor type.
	 */
	public TripSQLite(Context context) 
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	/**
	 * All columns besides the autoincrement id are declared not null, so any insert missing one of
	 * them fails.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		db.execSQL(DATABASE_CREATE);		
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		Log.w(TripSQLite.class.getName(), "Upgrading database from version "
		        + oldVersion + " to " + newVersion
		        + ", which will destroy all old data");
		
		// The drop does not error when the table is absent. Calling onCreate afterwards gives an
		// upgraded install the same schema as a new one.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
		
}
