/*
 * Lists one vehicle's maintenance entries, newest first, keeping only entries within a day window
 * taken from the last saved display setting. onCreate reads the vehicle name from the "vehicle"
 * extra, calls loadSetting to fill the parallel arrays odo, dt, desc and key, then attaches the
 * inner adapter, which reads those arrays by row position. Tapping a row opens a dialog with the
 * entry's date and notes; its Delete button removes the record whose id sits at that position in
 * key and relaunches the activity so the list is rebuilt. loadSetting must run before the adapter
 * is attached, because the adapter and the click handler read the arrays it builds.
 */
package com.jaltavik.vehiclelog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import display.Display;
import display.DisplayDataSource;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import maintenance.Maintenance;
import maintenance.MaintenanceDataSource;

import units.Units;
import units.UnitsDataSource;

public class MaintenanceReport extends AppCompatActivity {

	/**
	 * Each data source is opened just before a read or delete and closed right after, so no
	 * connection stays open between calls.
	 */
	private MaintenanceDataSource tsource = null;
	private UnitsDataSource usource = null;
	private DisplayDataSource dsource = null;

	final Context context = this;
	/**
	 * Parallel arrays indexed by list position: index i of odo, dt, desc and key all describe the
	 * same maintenance entry.
	 */
	private String[] odo;
	private String[] top;
	private String[] desc;
	private String[] dt;
	/**
	 * Stays null when the intent has no extras; equalsIgnoreCase(null) returns false, so no entry
	 * then matches.
	 */
	private String veh;
	private int[] key;
	private String unt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dummy);

		tsource = new MaintenanceDataSource(this);
		usource = new UnitsDataSource(this);
		dsource = new DisplayDataSource(this);

		final ListView list = (ListView) findViewById(R.id.list);

		// Without extras veh is left null and the report comes out empty rather than failing.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			veh = b.getString("vehicle");
		}

		// Any exception from the action bar call or loadSetting is caught below and shown as a
		// toast, leaving the list without an adapter.
		try {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);

			loadSetting();
			MyCustomAdapter adapter = new MyCustomAdapter();

			list.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v,
										final int position, long id) {

					try {

						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
						alertDialogBuilder.setTitle(dt[position]);

						alertDialogBuilder
								.setMessage(desc[position])
								.setCancelable(true)
								.setPositiveButton("Delete", new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int which)
									{
										try
										{
											// key[position] is the database id of the tapped row,
											// so the delete targets that record.
											Maintenance mt = new Maintenance(key[position]);

											tsource.open();
											tsource.deleteMaintenance(mt);
											tsource.close();

											// Finishing and restarting with the same intent keeps
											// the "vehicle" extra, so loadSetting re-reads the
											// table without the deleted entry.
											finish();
											startActivity(getIntent());
										}
										catch (Exception e) {
											Toast.makeText(MaintenanceReport.this,
													"SQLerror :" + e.getMessage(),
													Toast.LENGTH_SHORT).show();
										}
									}
								})

								.setNegativeButton("Close", new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int which)
									{
										// if this button is clicked, just close
										// the dialog box and do nothing
										dialog.cancel();
									}
								});

						// create alert dialog
						AlertDialog alertDialog = alertDialogBuilder.create();

						// show it
						alertDialog.show();

					}
					catch (IndexOutOfBoundsException e) {
					}
				}
			});
		}
		catch (NullPointerException e) {
        	Toast.makeText(MaintenanceReport.this, "No Record/Settings not Set!",
        			Toast.LENGTH_SHORT).show();
		}
		catch (Exception e) {
        	Toast.makeText(MaintenanceReport.this, "No Record/Settings not Set!",
        			Toast.LENGTH_SHORT).show();
		}
	}

/**
 * Reads the display, units and maintenance tables in turn, then filters maintenance entries by
 * vehicle and age in two passes: one to count the matches, one to record their indices. It then
 * fills the row arrays in reverse order.
 */
private void loadSetting()
{

	List<Display> ds = new ArrayList<Display>();

	dsource.open();
	ds = dsource.readAll();
	dsource.close();

	int dslen = ds.size();

	// Window in days; 1820 stays in force when no display record exists, when the format is "All",
	// or when the format matches none of the cases below.
	int set = 1820;
	String frmt;

	if (dslen != 0)
	{
		// Only the last display record counts as the current setting.
		frmt = ds.get(dslen-1).getFormat();

		if (frmt.equalsIgnoreCase("All"))
		{
		}

		// The tests are independent ifs, so at most one can match a given format string; "Per
		// Three Months", for example, sets a 90-day window.
		if (frmt.equalsIgnoreCase("Per Seven Days"))
		{
			set = 7;
		}

		if (frmt.equalsIgnoreCase("Per One Month"))
		{
			set = 30;
		}
		if (frmt.equalsIgnoreCase("Per Three Months"))
		{
			set = 90;
		}
		if (frmt.equalsIgnoreCase("Per Six Months"))
		{
			set = 180;
		}
		if (frmt.equalsIgnoreCase("Per Nine Months"))
		{
			set = 270;
		}
		if (frmt.equalsIgnoreCase("Per One Year"))
		{
			set = 364;
		}
	}

	//today's date
	int day1 = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	int month1 = Calendar.getInstance().get(Calendar.MONTH);
	int year1 = Calendar.getInstance().get(Calendar.YEAR);

	// getInstance keeps the current time of day, and the entry calendars below do the same, so the
	// difference between them comes out as whole days.
	Calendar calendar1 = Calendar.getInstance();
	calendar1.set(Calendar.DAY_OF_MONTH, day1);
	// calendar1 holds today's day and year with the month advanced by one, while the entry
	// calendars below use the stored month as it is.
	calendar1.set(Calendar.MONTH, month1+1); //First month is 0 in calender
	calendar1.set(Calendar.YEAR, year1);

	long date1 = calendar1.getTimeInMillis();

	List<Units> us = new ArrayList<Units>();

	usource.open();
	us = usource.readAll();
	usource.close();

	int uslen = us.size();

	// Falls back to "KM" when no units record exists; otherwise the last record's distance unit is
	// used.
	if (uslen == 0) {
		unt = "KM";
	}
	else {
		unt = us.get(uslen-1).getDistance();
	}

	List<Maintenance> values = new ArrayList<Maintenance>();

	tsource.open();
	values = tsource.readAll();
	tsource.close();
	int len = values.size();

	int countmc = 0;

	// The first pass only counts the matches, so pos can be sized exactly.
	for (int i =0; i<=(len-1);i++)
	{
		// get the vehicle and date of the maintenance entry
		String entryvehicle = (values.get(i).getVehicle());
		int entryday = (values.get(i).getDay());
		int entrymonth = (values.get(i).getMonth());
		int entryyear = (values.get(i).getYear());

		//make entrytime from the entry date
		Calendar entrytime = Calendar.getInstance();
		entrytime.set(Calendar.DAY_OF_MONTH, entryday);
		entrytime.set(Calendar.MONTH, entrymonth);
		entrytime.set(Calendar.YEAR, entryyear);
		long datet = entrytime.getTimeInMillis();

		// Integer division truncates: an age of 90 days plus some hours gives 90, which still
		// passes a 90-day window.
		long diff2 = (date1 - datet) / (1000 * 60 * 60 * 24); //age of the entry in days

		if(entryvehicle.equalsIgnoreCase(veh) && diff2 <= set)
		{
			countmc = countmc+1;
		}
	}

	int[] pos = new int[countmc];
	int j = 0;

	// This test must stay identical to the one in the first pass, otherwise j could run past the
	// end of pos.
	for (int i =0; i<=(len-1);i++)
	{
		// get the vehicle and date of the maintenance entry
		String entryvehicle = (values.get(i).getVehicle());
		int entryday = (values.get(i).getDay());
		int entrymonth = (values.get(i).getMonth());
		int entryyear = (values.get(i).getYear());

		//make entrytime from the entry date
		Calendar entrytime = Calendar.getInstance();
		entrytime.set(Calendar.DAY_OF_MONTH, entryday);
		entrytime.set(Calendar.MONTH, entrymonth);
		entrytime.set(Calendar.YEAR, entryyear);
		long datet = entrytime.getTimeInMillis();

		long diff2 = (date1 - datet) / (1000 * 60 * 60 * 24); //age of the entry in days

		if(entryvehicle.equalsIgnoreCase(veh) && diff2 <= set)
		{
			pos[j] = i;
			j = j + 1;
		}
	}

	odo = new String[countmc];
	dt = new String[countmc + 1];
	top = new String[countmc];
	desc = new String[countmc];
	key = new int[countmc];

	int k = 0;

	// newest entries first
	for (int i =0; i<=(countmc-1);i++)
	{
		// Reverses the order: with countmc = 3, i = 0 reads pos[2], so the last matching entry in
		// the table appears first.
		k = (countmc-1)-i;

		// Appends the unit suffix, so an odometer reading of 1200 with "KM" shows as 1200KM.
		odo[i] = (values.get(pos[k]).getOdometer()+unt);
		dt[i] = (values.get(pos[k]).getDay() + "/" + values.get(pos[k]).getMonth() + "/" + values.get(pos[k]).getYear() + " " +
				values.get(pos[k]).getHour() + ":" + values.get(pos[k]).getMinute());
		desc[i] = (values.get(pos[k]).getNotes());
		key[i] = (values.get(pos[k]).getId());
	}
}

    /**
     * The home (up) arrow enabled in onCreate acts like the back button.
     */
    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

/**
 * Serves rows straight from the outer activity's arrays; it keeps no data of its own.
 */
public class MyCustomAdapter extends BaseAdapter {
	
	@Override
	public int getCount() {

        int nl = 0;

        try {
            // When odo is null (loadSetting never completed), the count falls back to 0.
            nl = odo.length;
        }
        catch (NullPointerException e) {

        }
        return nl;
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * getViewTypeCount returns the row count and getItemViewType returns the position, so each row
	 * is its own view type.
	 */
	@Override
	public int getViewTypeCount() {

		return getCount();
	}
	
	@Override
	public int getItemViewType(int position) {
		
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// convertView is ignored; a fresh row is inflated on every call.
		LayoutInflater inflater = getLayoutInflater();

		View row = inflater.inflate(R.layout.maintenancereport, parent, false);

		// A missing view or an out-of-range position leaves the row partly filled instead of
		// throwing.
		try {
			TextView txt_odometer = (TextView) row.findViewById(R.id.odometer);
			TextView txt_date = (TextView) row.findViewById(R.id.date);
            TextView txt_summary = (TextView) row.findViewById(R.id.summary);

			txt_odometer.setText(odo[position]);
			txt_date.setText(dt[position]);
            txt_summary.setText(desc[position]);

			ImageView imageView = (ImageView) row.findViewById(R.id.icon);
			imageView.setImageResource(R.drawable.trip_icon);
		} catch (ArrayIndexOutOfBoundsException ex) {

		}
		catch (NullPointerException ex) {

		}

		return row;

	}

 }

}
