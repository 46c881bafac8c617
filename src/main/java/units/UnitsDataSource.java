/*
 * Wraps UnitSQLite with create, read, update and delete calls for the unit rows. The constructor
 * only builds the helper, and open() must run before any other method because it fills the two
 * database handles they use. Inserts and updates go through the writable handle, reads go through
 * the readable one, and delete uses both. close() closes the helper, and open() must be called
 * again after it.
 */
package units;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class UnitsDataSource {

    private SQLiteDatabase database; 
    private SQLiteDatabase db; 
    private UnitSQLite dbHelper = null;
    
    public UnitsDataSource(Context context) {
    	dbHelper = new UnitSQLite(context);
    }

    /**
     * The writable handle is opened first, so the readable handle is requested only after the
     * database file exists and is writable.
     */
    public void open() throws SQLException {
    	database = dbHelper.getWritableDatabase();
    	db = dbHelper.getReadableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    public long addUnits(String currency, String volume, String distance) {
    	ContentValues u_values = new ContentValues();
    	u_values.put(UnitSQLite.COLUMN_CURRENCY, currency);
    	u_values.put(UnitSQLite.COLUMN_VOLUME, volume);
    	u_values.put(UnitSQLite.COLUMN_DISTANCE, distance);
    	// Returns the new row's id, or -1 if the insert fails, for example when a NOT NULL column
    	// gets null.
    	return database.insert(UnitSQLite.TABLE_NAME, null, u_values);
    }
    
public void deleteUnit(Units unit) {
    	
	    try {
	    	database.beginTransaction();
	    	// The id is placed between quotes in the SQL text, not bound as an argument.
	    	String query = "DELETE FROM "+UnitSQLite.TABLE_NAME+ " WHERE id="+"'"
			+ unit.getId() + "'";
	    	db.execSQL(query);
	    	db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
    }

    public List<Units> readAll() {
        Cursor cursor = null;
		try {
			List<Units> unit = new ArrayList<Units>();
			cursor = db.rawQuery("SELECT * FROM "+UnitSQLite.TABLE_NAME, null);
			int cc = cursor.getCount();
			// The count check is needed because the do-while reads a row before testing
			// isAfterLast, so an empty table must skip the loop; with zero rows an empty list is
			// returned.
			if (cc>0) {
				// Column indexes are looked up once by name, outside the loop.
				int u_id = cursor.getColumnIndex("id");
				int currency = cursor.getColumnIndex("currency");
				int volume = cursor.getColumnIndex("volume");
				int distance = cursor.getColumnIndex("distance");
				Units units;
				String currencyValue, volumeValue, distanceValue;
				int idValue = 0;
				cursor.moveToFirst();
				do {
					idValue = cursor.getInt(u_id); 
					currencyValue = cursor.getString(currency);
					volumeValue = cursor.getString(volume);
					distanceValue = cursor.getString(distance);
					
					units=new Units();
					units.setId(idValue);
					units.setCurrency(currencyValue);
					units.setVolume(volumeValue);
					units.setDistance(distanceValue);
					unit.add(units);
			
					cursor.moveToNext();
				} while (!cursor.isAfterLast());
			}
			return unit;
		} finally {
			// The finally block closes the cursor on every path, including when rawQuery or a
			// getter throws.
			if(cursor != null)
			cursor.close();
		}
    }
    public int updateUnit(String cu, String vo, String di, String id ) {
    	ContentValues values = new ContentValues();
    	values.put(UnitSQLite.COLUMN_CURRENCY, cu);
    	values.put(UnitSQLite.COLUMN_VOLUME, vo);
    	values.put(UnitSQLite.COLUMN_DISTANCE, di);
    	// id is bound to the ? placeholder. The method returns the number of rows changed, which
    	// is 0 when no row has that id.
    	return database.update(UnitSQLite.TABLE_NAME, values, UnitSQLite.COLUMN_ID + "=?",
                                new String[] { id });
    }    
   
}
