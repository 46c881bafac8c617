/*
 * Saves, lists, changes and removes trip records in the SQLite table from TripSQLite. Each record
 * holds a date, time, vehicle, start and end places, odometer reading and notes. open() must run
 * before any other call, since both database fields start null, and close() releases the file.
 * readAll turns each row into a Trips object, and the add and update methods share one ten-column
 * ContentValues layout.
 */
package trip;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class TripsDataSource 
{	
	/**
	 * Both handles are obtained from one helper and normally refer to the same database object.
	 * Inserts, updates and transaction starts use `database`, while queries and the delete
	 * statement use `db`.
	 */
	private SQLiteDatabase database, db;
	private TripSQLite dbHelper = null;			
		
	public TripsDataSource(Context context)
	{		
		// Nothing is opened here; the database file is only touched when open() is called.
		dbHelper = new TripSQLite(context);		
	}
	
	public void open() throws SQLException
	{	
		// May create or upgrade the file through TripSQLite's callbacks, and throws SQLException
		// when it cannot be opened.
		database = dbHelper.getWritableDatabase();  
		db = dbHelper.getReadableDatabase();
	}
	
	public void close()
	{
		dbHelper.close();
	}
	
	/**
	 * The id is left to autoincrement. The method returns the new row id, or -1 if the insert
	 * fails, for example when a null string is given for a not-null column.
	 */
	public long addTrip(int day, int month, int year, int hour, int minute, String vehicle,
			String from, String to, String odometer, String notes)
	{
		ContentValues values = new ContentValues();
		values.put(TripSQLite.COLUMN_DAY, day);
		values.put(TripSQLite.COLUMN_MONTH, month);
		values.put(TripSQLite.COLUMN_YEAR, year);
		values.put(TripSQLite.COLUMN_HOUR, hour);
		values.put(TripSQLite.COLUMN_MINUTE, minute);
		values.put(TripSQLite.COLUMN_VEHICLE, vehicle);
		values.put(TripSQLite.COLUMN_FROM, from);
		values.put(TripSQLite.COLUMN_TO, to);
		values.put(TripSQLite.COLUMN_ODOMETER, odometer);
		values.put(TripSQLite.COLUMN_NOTES, notes);

		return database.insert(TripSQLite.TABLE_NAME, null, values);
	}	
	
	/**
	 * The transaction is started on `database` and finished on `db`. Since both normally hold the
	 * same object, it is one transaction.
	 */
	public void deleteTrip(Trips toDelete)
	{
		try
		{
			database.beginTransaction();					
			// The id goes in as a quoted literal such as '12'. SQLite converts it to compare with
			// the integer id column.
			String query = "DELETE FROM " + TripSQLite.TABLE_NAME + " WHERE " + TripSQLite.COLUMN_ID + "='" + toDelete.getId() + "'";
			db.execSQL(query);
			db.setTransactionSuccessful();
		}
		finally
		{
			// Commits when setTransactionSuccessful ran and rolls back when execSQL threw.
			db.endTransaction();	
		}
		
	}
	
	/** 
	 * @return all trips
	 */
	public List<Trips> readAll()
	{
		Cursor cursor = null;

		try
		{
			List<Trips> trips = new ArrayList<Trips>();
			String selectQuery = "SELECT * FROM " + TripSQLite.TABLE_NAME;
			cursor = db.rawQuery(selectQuery, null);
			// An empty table skips the block and yields an empty list rather than null. Column
			// indexes are resolved once before the loop.
			if (cursor.getCount() > 0)
			{
				// indexes of columns
				int idIndex = cursor.getColumnIndex(TripSQLite.COLUMN_ID);
				int dayIndex = cursor.getColumnIndex(TripSQLite.COLUMN_DAY);
				int monthIndex = cursor.getColumnIndex(TripSQLite.COLUMN_MONTH);
				int yearIndex = cursor.getColumnIndex(TripSQLite.COLUMN_YEAR);
				int hourIndex = cursor.getColumnIndex(TripSQLite.COLUMN_HOUR);
				int minuteIndex = cursor.getColumnIndex(TripSQLite.COLUMN_MINUTE);
				int vehicleIndex = cursor.getColumnIndex(TripSQLite.COLUMN_VEHICLE);
				int fromIndex = cursor.getColumnIndex(TripSQLite.COLUMN_FROM);
				int toIndex = cursor.getColumnIndex(TripSQLite.COLUMN_TO);
				int odometerIndex = cursor.getColumnIndex(TripSQLite.COLUMN_ODOMETER);
				int notesIndex = cursor.getColumnIndex(TripSQLite.COLUMN_NOTES);

				// Moves off the before-first position; the count check above ensures there is a
				// row to read.
				cursor.moveToFirst();
				do
				{
					int id, day, month, year, hour, minute;
					String vehicle, from, to, odometer, notes;
					id = cursor.getInt(idIndex);
					day = cursor.getInt(dayIndex);
					month = cursor.getInt(monthIndex);
					year = cursor.getInt(yearIndex);
					hour = cursor.getInt(hourIndex);
					minute = cursor.getInt(minuteIndex);
					vehicle = cursor.getString(vehicleIndex);
					from = cursor.getString(fromIndex);
					to = cursor.getString(toIndex);
					odometer = cursor.getString(odometerIndex);
					notes = cursor.getString(notesIndex);
					Trips newTrip = new Trips();
					newTrip.setId(id);
					newTrip.setDay(day);
					newTrip.setMonth(month);
					newTrip.setYear(year);
					newTrip.setHour(hour);
					newTrip.setMinute(minute);
					newTrip.setVehicle(vehicle);
					newTrip.setFrom(from);
					newTrip.setTo(to);
					newTrip.setOdometer(odometer);
					newTrip.setNotes(notes);
					
					// Adding trip to list
					trips.add(newTrip);
				}
				while (cursor.moveToNext() && !cursor.isAfterLast());
			}
			// No ORDER BY is used, so the order of trips is whatever SQLite returns.
			return trips;
		} finally
		{
			// The cursor is closed on every exit path. The null check covers rawQuery failing
			// before the assignment.
			if (cursor != null) 
			{
				cursor.close();
			}
		}
	}
	
	/**
	 * Binds id through the ? placeholder and returns how many rows changed: 1 for an existing id,
	 * 0 otherwise.
	 */
	public int updateUnit(int day, int month, int year, int hour, int minute, String vehicle,
			String from, String to, String odometer, String notes, String id) 
	{    
		ContentValues values = new ContentValues();
		values.put(TripSQLite.COLUMN_DAY, day);
		values.put(TripSQLite.COLUMN_MONTH, month);
		values.put(TripSQLite.COLUMN_YEAR, year);
		values.put(TripSQLite.COLUMN_HOUR, hour);
		values.put(TripSQLite.COLUMN_MINUTE, minute);
		values.put(TripSQLite.COLUMN_VEHICLE, vehicle);
		values.put(TripSQLite.COLUMN_FROM, from);
		values.put(TripSQLite.COLUMN_TO, to);
		values.put(TripSQLite.COLUMN_ODOMETER, odometer);
		values.put(TripSQLite.COLUMN_NOTES, notes);
		return database.update(TripSQLite.TABLE_NAME, values, TripSQLite.COLUMN_ID + "=?", new String[] { id });
	}	
}
