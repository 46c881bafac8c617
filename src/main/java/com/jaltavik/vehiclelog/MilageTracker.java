/*
 * Shows, for the vehicle picked in a spinner, the odometer at its last service, its current
 * odometer, the odometer at which the next service falls and the distance left until then.
 * onCreate builds the data sources and fills the vehicle spinner. Each selection then runs
 * VehicleSelectedListener, which calls the private helpers. Each helper opens one data source,
 * reads the whole table, closes it and keeps the last matching row. Odometers are stored as
 * strings and parsed with Long.parseLong, and the distance unit and service interval come from the
 * newest row of their tables.
 */
package com.jaltavik.vehiclelog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import maintenance.Maintenance;
import maintenance.MaintenanceDataSource;

import service.Services;
import service.ServicesDataSource;

import topup.Topup;
import topup.TopupDataSource;

import trip.Trips;
import trip.TripsDataSource;

import units.Units;
import units.UnitsDataSource;

import vehicle.Vehicles;
import vehicle.VehiclesDataSource;

public class MilageTracker extends AppCompatActivity {
	
	private Spinner vehicle;
	
	private TextView previous_odometer, previous_status_bar;
	private TextView current_odometer, current_status_bar;
	private TextView next_odometer, next_status_bar;
	private TextView milage_due;
	private SeekBar seekBar;
	
	
	/**
	 * Vehicle names in the order the vehicle table returns them; loadVehicles must fill this
	 * before the spinner adapter is built from it.
	 */
	private String [] veh_arr;
	
	/**
	 * Created in onCreate; every reader opens its source, calls readAll once and closes it again
	 * before using the list.
	 */
	private VehiclesDataSource vsource = null;
	private UnitsDataSource usource = null;
	

	private MaintenanceDataSource msource = null;
	private TripsDataSource tsource = null;
	private TopupDataSource tusource = null;
	private ServicesDataSource ssource = null;
	
	
	

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.milagetracker);
		
        // A NullPointerException or ArrayIndexOutOfBoundsException here is shown as a toast, and
        // onCreate then goes on to wire up the views.
        try{
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		vsource = new VehiclesDataSource(this);
		usource  = new UnitsDataSource(this);
		msource = new MaintenanceDataSource(this);
		tsource = new TripsDataSource(this);
		tusource = new TopupDataSource(this);
		ssource = new ServicesDataSource(this);
		
		loadVehicles();
        }
        catch(NullPointerException npe){    Toast.makeText(MilageTracker.this,"Object initialization error",Toast.LENGTH_LONG).show();      }
        catch(ArrayIndexOutOfBoundsException arre){ Toast.makeText(MilageTracker.this,"No Vehicle found",Toast.LENGTH_LONG).show();   }
        
		// The adapter wraps veh_arr as loaded above, so spinner position x shows the name of
		// vehicle row x.
		ArrayAdapter<String> vtypeadapter = new ArrayAdapter<String>(MilageTracker.this, android.R.layout.simple_spinner_item,veh_arr);
		vtypeadapter.notifyDataSetChanged();
		vtypeadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
		
		vehicle = (Spinner) findViewById(R.id.vehicle);
		
		previous_odometer = (TextView) findViewById(R.id.previous_service);
		previous_status_bar = (TextView) findViewById(R.id.previous_status_bar);
		
		current_odometer = (TextView) findViewById(R.id.current_odometer);
		current_status_bar = (TextView) findViewById(R.id.current_status_bar);
		
		next_odometer = (TextView) findViewById(R.id.next_odometer);
		next_status_bar = (TextView) findViewById(R.id.next_status_bar);
	
		milage_due = (TextView) findViewById(R.id.milage_due);
		
		seekBar  = (SeekBar) findViewById(R.id.seekBar);
		

		vehicle.setAdapter(vtypeadapter);
		// Android fires onItemSelected for the first item once the adapter has items, so the
		// screen fills in without a tap.
		vehicle.setOnItemSelectedListener(new VehicleSelectedListener());
		

		
	}
	
	
	
	public class VehicleSelectedListener implements AdapterView.OnItemSelectedListener{

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		
			//access status now with dao layer
			String vehicle_name = parent.getItemAtPosition(position).toString();
			// Stays 0 when the vehicle has no maintenance rows, so the next service then equals
			// the interval alone.
			long value = 0;
			
			List<Maintenance> mtetlist = new ArrayList<Maintenance>();
			msource.open();
			mtetlist = msource.readAll();
			msource.close();
			
		
			int size = mtetlist.size();	
			if (size != 0) {
				
				// The previous service is the last matching maintenance row in readAll order, the
				// vehicle's latest.
				for(int x = 0; x <= size-1;x++){
					
					if(mtetlist.get(x).getVehicle().equalsIgnoreCase(vehicle_name)){
						value = Long.parseLong(mtetlist.get(x).getOdometer());
					}
				}	
			}	
			
			//load maintenance
			previous_status_bar.setText("Previous Service Odo in : " + getDistanceUnit()); 
			previous_odometer.setText(Long.toString(value));
			
			// getMaintenanceOdo repeats the loop above and so yields the same value as
			// previous_odometer.
			long maintenance_odo = getMaintenanceOdo(vehicle_name);
			long topup_odo = getTopUpOdo(vehicle_name);
			long trip_odo = getTripOdo(vehicle_name);
			
			//compute current
			long current_odo =  getMax(trip_odo,topup_odo,maintenance_odo);
		
			
			current_odometer.setText(Long.toString(current_odo)); 
			current_status_bar.setText("Current Odometer in : " + getDistanceUnit());
			
			//show next status 
			next_status_bar.setText("Next Service Odo in : "+ getDistanceUnit());
			// Example: a previous service at 10000 with an interval of 5000 puts the next service
			// at 15000.
			next_odometer.setText(Long.toString(value + getServiceInterval()));
			
			//time to render seek bar etc
			seekBar.setMax( (int)(value+getServiceInterval()));
			// Progress is the distance still to go: with the numbers above, 15000 - 12000 = 3000
			// out of a maximum of 15000.
			seekBar.setProgress((int)( (value+getServiceInterval())  -  current_odo));
			
			seekBar.setClickable(false);
			// Disabled so the bar only displays the figure and cannot be dragged.
			seekBar.setEnabled(false);
			
			// Goes negative once the current odometer passes the next service, e.g. 16000 against
			// 15000 gives -1000.
			milage_due.setText(Long.toString((value+getServiceInterval())- current_odo));
			
			
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			Toast.makeText(MilageTracker.this,"No Vehicle selected",Toast.LENGTH_SHORT).show();
		}
		
	}
	
	
	/**
	 * An empty vehicle table gives a zero-length array and an empty spinner.
	 */
	private void loadVehicles(){
		
			int size = 0;
			
			List<Vehicles> list = new ArrayList<Vehicles>();			
			vsource.open();
			list = vsource.readAll();
			vsource.close();
			
			
			
			size = list.size();
			
			veh_arr = new String[size];
			int x = 0;
			while(x <= size-1){
				veh_arr[x] = list.get(x).getVehicle();
				x = x + 1;
			}
				
		}
	
	/**
	 * Returns the distance field of the newest units row, or "KM" when no units have been saved.
	 */
	private String getDistanceUnit(){
		
		int size = 0;
		String unit = "KM";
		
		List<Units> list = new ArrayList<Units>();			
		usource.open();
		list = usource.readAll();
		usource.close();
		
		size = list.size();
		
		if (size == 0) { unit = "KM"; }
		else{unit = list.get(size-1).getDistance();}

		return unit;
	}
	
	
	/**
	 * Returns the odometer of the last trip row whose vehicle matches case-insensitively, or 0
	 * when none match. A non-numeric stored odometer makes Long.parseLong throw
	 * NumberFormatException.
	 */
	@SuppressLint("ParserError") private long getTripOdo(String vehicle_name){
		
		long trip_odo = 0;
		
		List<Trips> list = new ArrayList<Trips>();
		
		tsource.open();
		list = tsource.readAll();
		tsource.close();
		
		int size = list.size();
		
		if(size != 0){
			
				for(int x = 0;x <= size-1;x++){
					
					if(vehicle_name.equalsIgnoreCase(list.get(x).getVehicle())){
						trip_odo = Long.parseLong(list.get(x).getOdometer()); 
					}
					
				}	
			
		   }
			
		return trip_odo;
		
	}
	
	/**
	 * Same last-match rule as getTripOdo, applied to the top-up table.
	 */
	private long getTopUpOdo(String vehicle_name){
		long topup_odo = 0;
		
		List<Topup> list = new ArrayList<Topup>();
		
		tusource.open();
		list = tusource.readAll();
		tusource.close();
		
		int size = list.size();
		
		if(size != 0){
			
				for(int x = 0;x <= size-1;x++){
					
					if(vehicle_name.equalsIgnoreCase(list.get(x).getVehicle())){
						topup_odo = Long.parseLong(list.get(x).getOdometer()); 
					}
					
				}	
			
		   }
			
		return topup_odo;
		
	}
	
	/**
	 * Same last-match rule, applied to the maintenance table.
	 */
	private long getMaintenanceOdo(String vehicle_name ){
		long maintenance_odo = 0;
		
		List<Maintenance> list = new ArrayList<Maintenance>();
		
		msource.open();
		list = msource.readAll();
		msource.close();
		
		int size = list.size();
		
		if(size != 0){
			
				for(int x = 0;x <= size-1;x++){
					
					if(vehicle_name.equalsIgnoreCase(list.get(x).getVehicle())){
						maintenance_odo = Long.parseLong(list.get(x).getOdometer()); 
					}
					
				}	
			
		   }
			
		return maintenance_odo;		
	}
	
	/**
	 * Reads the service interval from the newest services row, or returns 0 when none exists. The
	 * value is re-read on each call, and onItemSelected calls this four times.
	 */
	private long getServiceInterval(){
		
		long interval = 0;
		
		List<Services> list = new ArrayList<Services>();
		
		ssource.open();
		list = ssource.readAll();
		ssource.close();
		
		
		int size = list.size();
		
		if(size == 0) interval = 0; else interval = Long.parseLong(list.get(size-1).getService());
		
		return interval;
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item ){
		switch(item.getItemId()){
		case android.R.id.home: onBackPressed();return true;
		default : return super.onOptionsItemSelected(item);
		}
		
	}
	
	
	/**
	 * Keeps the first argument on ties; example: (8000, 12000, 9500) returns 12000.
	 */
	private long getMax(long first, long second, long third){

		long res = first; 
		
		//find the largest and return it
		if (second > res) { res = second;}
		if (third > res) { res = third;}
		
		return res;
		
	}
	
	
	

	

}
