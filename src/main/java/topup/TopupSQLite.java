/*
 * Defines the single top-up table in the database file "topupDB" and publishes its column names
 * for TopupDataSource. SQLiteOpenHelper calls onCreate the first time the file is opened. It calls
 * onUpgrade when the file's stored version is lower than 3, and that upgrade replaces the table
 * and deletes every old row.
 */
package topup;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class TopupSQLite extends SQLiteOpenHelper 
{
	public static final String TABLE_NAME = "topupTable";
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_DAY = "day";
	public static final String COLUMN_MONTH = "month";
	public static final String COLUMN_YEAR = "year";
	public static final String COLUMN_HOUR = "hour";
	public static final String COLUMN_MINUTE = "minute";
	public static final String COLUMN_VEHICLE = "vehicle";
	public static final String COLUMN_QUANTITY = "quantity";
	public static final String COLUMN_PRICE = "price";
	public static final String COLUMN_ODOMETER = "odometer";
	public static final String COLUMN_NOTES = "notes";
	
	/**
	 * Changing this name makes the helper open a different, empty file, and it leaves the old data
	 * where it was.
	 */
	private static final String DATABASE_NAME = "topupDB";
	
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
			COLUMN_QUANTITY + " text not null, " + 
			COLUMN_PRICE + " text not null, " +  
			COLUMN_ODOMETER + " text not null, " + 
			COLUMN_NOTES + " text not null);";
	
	/**
	 * Passes the file name and version 3 to the helper. The null factory means the standard cursor
	 * type is used for queries.
	 */
	public TopupSQLite(Context context) 
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Every column except the id is not null, so inserts that leave one out or pass null for it
	 * fail. Autoincrement keeps ids of deleted rows from being handed out again.
	 */
	@Override
	public void onCreate(SQLiteDatabase database) 
	{
		database.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		Log.w(TopupSQLite.class.getName(), "Upgrading database from version "
		        + oldVersion + " to " + newVersion
		        + ", which will destroy all old data");		
		// IF EXISTS avoids an error when the table is absent. Recreating through onCreate keeps
		// the new schema identical to a fresh install.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
}
