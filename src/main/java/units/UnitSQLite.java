/*
 * Creates and versions the single "unitDB" database, whose one table stores a currency, a volume
 * and a distance as text for each row under an autoincrement id.
 */
package units;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class UnitSQLite  extends SQLiteOpenHelper{
	/**
	 * Raising this number makes the framework call onUpgrade on devices that hold an older copy,
	 * which wipes the table.
	 */
	private static final int DATABASE_VERSION = 3;
	private static final String DATABASE_NAME = "unitDB";
	public static final String TABLE_NAME = "unitTable";
	
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_CURRENCY = "currency";
	public static final String COLUMN_VOLUME = "volume";
	public static final String COLUMN_DISTANCE = "distance";
	
	
	/**
	 * All three text columns are NOT NULL, so an insert that lacks any of them fails.
	 */
	private static final String DATABASE_CREATE = "create table "
			+ TABLE_NAME
			+ "(id integer primary key autoincrement, currency text not null, "
			+ "volume text not null, distance text not null);";
	
	public UnitSQLite(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}
	@Override
	 public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	    Log.w(UnitSQLite.class.getName(),
	        "Upgrading database from version " + oldVersion + " to "
	            + newVersion + ", which will destroy all old data");
	    // The upgrade keeps no data: it drops the table and rebuilds it empty through onCreate.
	    db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
	    onCreate(db);
	}

}
