/*
 * Gives the vehicle table add, list, update and delete calls built on VehicleSQLite. open() must
 * be called before the other methods, since it sets both the writable handle used for inserts and
 * updates and the readable handle used for reads. The delete method uses both handles. Each method
 * runs against the table at the moment of the call, and nothing is cached between calls.
 */
package vehicle;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class VehiclesDataSource {

    private SQLiteDatabase database; 
    private SQLiteDatabase db; 
    private VehicleSQLite dbHelper = null;
    
    public VehiclesDataSource(Context context) {
    	dbHelper = new VehicleSQLite(context);
    }

    public void open() throws SQLException {
    	database = dbHelper.getWritableDatabase();
    	db = dbHelper.getReadableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    public long addVehicle(String car) {
    	ContentValues u_values = new ContentValues();
    	u_values.put(VehicleSQLite.COLUMN_VEHICLE, car);
    	// Returns the row id assigned by autoincrement, or -1 when the insert fails.
    	return database.insert(VehicleSQLite.TABLE_NAME, null, u_values);
    }
    
public void deleteVehicle(Vehicles vehicle) {
    	
	    try {
	    	database.beginTransaction();
	    	// The id is put into the statement as a quoted literal, not bound as an argument.
	    	String query = "DELETE FROM "+VehicleSQLite.TABLE_NAME+ " WHERE id="+"'"
			+ vehicle.getId() + "'";
	    	db.execSQL(query);
	    	db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
    }

    public List<Vehicles> readAll() {
        Cursor cursor = null;
		try {
			List<Vehicles> vehicle = new ArrayList<Vehicles>();
			cursor = db.rawQuery("SELECT * FROM "+VehicleSQLite.TABLE_NAME, null);
			int cc = cursor.getCount();
			// An empty table skips the do-while, which would otherwise read from a cursor that has
			// no current row; zero rows returns an empty list.
			if (cc>0) {
				int am_id = cursor.getColumnIndex("id");
				int am_vehicle = cursor.getColumnIndex("vehicle");
				Vehicles vehicles;
				String vehicleValue;
				int idValue = 0;
				cursor.moveToFirst();
				do {
					idValue = cursor.getInt(am_id); 
					vehicleValue = cursor.getString(am_vehicle);
					vehicles=new Vehicles();
					vehicles.setId(idValue);
					vehicles.setVehicle(vehicleValue);
					vehicle.add(vehicles);
					// After the last row moveToNext puts the cursor past the end, and that ends
					// the loop.
					cursor.moveToNext();
				} while (!cursor.isAfterLast());
			}
			return vehicle;
		} finally {
			if(cursor != null)
			cursor.close();
		}
    }
    public int updateVehicle(String car, String id ) {
    	ContentValues values = new ContentValues();
    	values.put(VehicleSQLite.COLUMN_VEHICLE, car);
    	// Returns how many rows matched the bound id, which is 0 if none did.
    	return database.update(VehicleSQLite.TABLE_NAME, values, VehicleSQLite.COLUMN_ID + "=?",
                                new String[] { id });
    }    
   
}
