/*
 * Keeps a list of fuel top-ups, each with a date, time, vehicle, quantity, price, odometer reading
 * and notes, in the SQLite table described by TopupSQLite. Callers must call open() before any
 * other method, because both database fields stay null until then, and close() when done. Adds and
 * updates build the same ten-column ContentValues, readAll turns every row into a Topup, and
 * deletes remove one row by its id.
 */
package topup;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class TopupDataSource 
{
	/**
	 * Both handles come from the same helper, and the platform normally returns the same object
	 * for both. `database` serves inserts, updates and the start of a delete transaction, while
	 * `db` serves queries and the delete statement itself.
	 */
	private SQLiteDatabase database, db;
	private TopupSQLite dbHelper = null;			
		
	/**
	 * Only builds the helper; no database file is opened or created until open() runs.
	 */
	public TopupDataSource(Context context)
	{		
		dbHelper = new TopupSQLite(context);		
	}
	
	/**
	 * Getting the writable database may create the file or upgrade it, which runs
	 * TopupSQLite.onCreate or onUpgrade, and it throws SQLException if the file cannot be opened.
	 */
	public void open() throws SQLException
	{	
		database = dbHelper.getWritableDatabase();  
		db = dbHelper.getReadableDatabase();
	}
	
	/**
	 * The fields still point at the closed database afterwards, so open() must run again before
	 * this object is reused.
	 */
	public void close()
	{
		dbHelper.close();
	}
	
	/**
	 * The id is not passed in, because the table assigns it by autoincrement. The result is the
	 * new row id, or -1 when the insert fails, for example when a null string meets one of the
	 * not-null text columns.
	 */
	public long addTopUp(int day, int month, int year, int hour, int minute, String vehicle,
			String quantity, String price, String odometer, String notes)
	{
		ContentValues values = new ContentValues();
		values.put(TopupSQLite.COLUMN_DAY, day);
		values.put(TopupSQLite.COLUMN_MONTH, month);
		values.put(TopupSQLite.COLUMN_YEAR, year);
		values.put(TopupSQLite.COLUMN_HOUR, hour);
		values.put(TopupSQLite.COLUMN_MINUTE, minute);
		values.put(TopupSQLite.COLUMN_VEHICLE, vehicle);
		values.put(TopupSQLite.COLUMN_QUANTITY, quantity);
		values.put(TopupSQLite.COLUMN_PRICE, price);
		values.put(TopupSQLite.COLUMN_ODOMETER, odometer);
		values.put(TopupSQLite.COLUMN_NOTES, notes);
	
		return database.insert(TopupSQLite.TABLE_NAME, null, values);
	}
	
	/**
	 * The transaction is begun through `database` but marked successful and ended through `db`.
	 */
	public void deleteTopup(Topup toDelete)
	{
		try
		{
			database.beginTransaction();					
			// The id is written as a quoted literal, for example id 7 gives WHERE id='7'. SQLite
			// converts it to match the integer id column, so the comparison still finds row 7.
			String query = "DELETE FROM " + TopupSQLite.TABLE_NAME + " WHERE " + TopupSQLite.COLUMN_ID
					+ "='" + toDelete.getId() + "'";
			db.execSQL(query);
			db.setTransactionSuccessful();
		}
		finally
		{
			// In the finally block, endTransaction commits the delete if setTransactionSuccessful
			// was reached and rolls it back if execSQL threw.
			db.endTransaction();	
		}
		
	}
	
	/** 
	 * @return all top ups
	 */
	public List<Topup> readAll()
	{
		Cursor cursor = null;

		try
		{
			List<Topup> topups = new ArrayList<Topup>();
			String selectQuery = "SELECT * FROM " + TopupSQLite.TABLE_NAME;
			cursor = db.rawQuery(selectQuery, null);
			// With an empty table this block is skipped and an empty list is returned, never null.
			// Column indexes are looked up once here rather than once per row.
			if (cursor.getCount() > 0)
			{
				// indexes of columns
				int idIndex = cursor.getColumnIndex(TopupSQLite.COLUMN_ID);
				int dayIndex = cursor.getColumnIndex(TopupSQLite.COLUMN_DAY);
				int monthIndex = cursor.getColumnIndex(TopupSQLite.COLUMN_MONTH);
				int yearIndex = cursor.getColumnIndex(TopupSQLite.COLUMN_YEAR);
				int hourIndex = cursor.getColumnIndex(TopupSQLite.COLUMN_HOUR);
				int minuteIndex = cursor.getColumnIndex(TopupSQLite.COLUMN_MINUTE);
				int vehicleIndex = cursor.getColumnIndex(TopupSQLite.COLUMN_VEHICLE);
				int quantityIndex = cursor.getColumnIndex(TopupSQLite.COLUMN_QUANTITY);
				int priceIndex = cursor.getColumnIndex(TopupSQLite.COLUMN_PRICE);
				int odometerIndex = cursor.getColumnIndex(TopupSQLite.COLUMN_ODOMETER);
				int notesIndex = cursor.getColumnIndex(TopupSQLite.COLUMN_NOTES);

				// A new cursor sits before the first row. A count above zero means moveToFirst
				// lands on a real row before the do-while reads it.
				cursor.moveToFirst();
				do
				{
					int id, day, month, year, hour, minute;
					String vehicle, quantity, price, odometer, notes;
					id = cursor.getInt(idIndex);
					day = cursor.getInt(dayIndex);
					month = cursor.getInt(monthIndex);
					year = cursor.getInt(yearIndex);
					hour = cursor.getInt(hourIndex);
					minute = cursor.getInt(minuteIndex);
					vehicle = cursor.getString(vehicleIndex);
					quantity = cursor.getString(quantityIndex);
					price = cursor.getString(priceIndex);
					odometer = cursor.getString(odometerIndex);
					notes = cursor.getString(notesIndex);
					Topup newTopup = new Topup();
					newTopup.setId(id);
					newTopup.setDay(day);
					newTopup.setMonth(month);
					newTopup.setYear(year);
					newTopup.setHour(hour);
					newTopup.setMinute(minute);
					newTopup.setVehicle(vehicle);
					newTopup.setQuantity(quantity);
					newTopup.setPrice(price);
					newTopup.setOdometer(odometer);
					newTopup.setNotes(notes);
					
					// Adding top up to list
					topups.add(newTopup);
				}
				while (cursor.moveToNext() && !cursor.isAfterLast());
			}
			// The query has no ORDER BY, so the list follows whatever order SQLite returns the
			// rows in.
			return topups;
		} finally
		{
			// Closes the cursor on both the normal return and any exception. The cursor stays null
			// if rawQuery throws before it is assigned.
			if (cursor != null) 
			{
				cursor.close();
			}
		}
	}	
	
	/**
	 * The id is bound to the ? placeholder rather than pasted into the SQL. The result is the
	 * number of rows changed: 1 when the id exists, 0 when no row has that id.
	 */
	public int updateTopup(int day, int month, int year, int hour, int minute, String vehicle,
			String quantity, String price, String odometer, String notes, String id) 
	{    
		ContentValues values = new ContentValues();
		values.put(TopupSQLite.COLUMN_DAY, day);
		values.put(TopupSQLite.COLUMN_MONTH, month);
		values.put(TopupSQLite.COLUMN_YEAR, year);
		values.put(TopupSQLite.COLUMN_HOUR, hour);
		values.put(TopupSQLite.COLUMN_MINUTE, minute);
		values.put(TopupSQLite.COLUMN_VEHICLE, vehicle);
		values.put(TopupSQLite.COLUMN_QUANTITY, quantity);
		values.put(TopupSQLite.COLUMN_PRICE, price);
		values.put(TopupSQLite.COLUMN_ODOMETER, odometer);
		values.put(TopupSQLite.COLUMN_NOTES, notes);
		return database.update(TopupSQLite.TABLE_NAME, values, TopupSQLite.COLUMN_ID + "=?", new String[] { id });
	}
}
