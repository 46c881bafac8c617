/*
 * Records a fuel top-up for a chosen vehicle. onCreate fills the vehicle spinner, pre-fills the
 * price field with the newest stored fuel price and attaches the save and clear listeners. Save
 * reads the form and stamps it with the current date and time. It then checks the fields and
 * writes one top-up row through TopupDataSource. Every failure is reported as a toast rather than
 * thrown.
 */
package com.jaltavik.vehiclelog;

import android.annotation.SuppressLint;
import android.database.SQLException;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import emptyhandler.CustomExceptions;
import emptyhandler.NotFilledException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import price.Fuel;
import price.FuelDataSource;

import topup.TopupDataSource;

import units.CustomOnItemSelectedListener;

import vehicle.Vehicles;
import vehicle.VehiclesDataSource;

@SuppressLint("ParserError")
public class Refuel extends AppCompatActivity {

	private Spinner vehicle;
	private EditText quantity;
	private EditText price;
	private EditText odometer;
	private EditText notes;

	private Button save_button;
	private Button clear_button;
	
	/**
	 * Newest fuel price from the fuel table, or 0 when none is saved; loadFuelPrice copies it into
	 * the price field.
	 */
	private double fuel_price;
	
	private String [] veh_arr;

	private VehiclesDataSource vsource = null;
	private TopupDataSource tsource = null;
	private FuelDataSource fsource = null;


	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topup);
		
		// Errors while building the sources or loading vehicles are shown as toasts, and onCreate
		// continues with the views.
		try{
			
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			vsource = new VehiclesDataSource(this);
			tsource = new TopupDataSource(this);
			fsource = new FuelDataSource(this);
			loadVehicles();
		}
		catch(NullPointerException npe){    Toast.makeText(Refuel.this,"Object initialization error",Toast.LENGTH_LONG).show();      }
        catch(ArrayIndexOutOfBoundsException arre){ Toast.makeText(Refuel.this,"No Vehicle found",Toast.LENGTH_LONG).show();   }
		
		
		 vehicle= (Spinner) findViewById(R.id.vtype);
		
		// Spinner position x shows the name of vehicle row x from loadVehicles.
		ArrayAdapter<String> vehadapter = new ArrayAdapter<String>(Refuel.this, android.R.layout.simple_spinner_item,veh_arr);
		vehadapter.notifyDataSetChanged();
		vehadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
		
		 vehicle.setAdapter(vehadapter);
		
		 quantity = (EditText) findViewById(R.id.quantity);
		 price = (EditText) findViewById(R.id.price);
		 odometer = (EditText) findViewById(R.id.odometer);
		 notes = (EditText) findViewById(R.id.summary);
		 
		 save_button = (Button) findViewById(R.id.save_btn);
		 clear_button = (Button) findViewById(R.id.clear_btn);
		 
		 save_button.setOnClickListener(savelistener);
		 clear_button.setOnClickListener(clearlistener);
		 
		 // Must run after the price EditText is found, because loadFuelPrice writes into it.
		 try{ loadFuelPrice(); }
		 catch(NullPointerException npe){    Toast.makeText(Refuel.this,"Object initialization error",Toast.LENGTH_LONG).show();      }
	     catch(ArrayIndexOutOfBoundsException arre){ Toast.makeText(Refuel.this,"No Vehicle found",Toast.LENGTH_LONG).show();   }
		  
		
	}
	
	
	
	/**
	 * Uses the last row of readAll, so an empty table gives "0.0" in the price field.
	 */
	private void loadFuelPrice(){
		
		int size = 0;
		
		List<Fuel> fuellist = new ArrayList<Fuel>();			
		fsource.open();
		fuellist = fsource.readAll();
		fsource.close();
		
		
		size = fuellist.size();
		
		if(size == 0) fuel_price = 0; else fuel_price = Double.parseDouble(fuellist.get(size-1).getFuel());
		
		price.setText(Double.toString(fuel_price));
				
	}
	
	/**
	 * Copies every vehicle name into veh_arr; no vehicles gives a zero-length array.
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
	
	
	
	   /**********event listeners*****************/
		
	
	   public View.OnClickListener savelistener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {	Save(); }
			// Validates the form, then writes one top-up row; each failure is caught below and
			// shown as a short toast.
			private void Save(){
				
				 try { 
					 
					 vehicle.setOnItemSelectedListener(new CustomOnItemSelectedListener());

					 
					 CustomExceptions ce = new CustomExceptions();
					 
					 
					 // String.valueOf turns a missing selection into the text "null", so the check
					 // below tests getSelectedItem itself.
					 String vehiclectrl = String.valueOf(vehicle.getSelectedItem());
					 // With no vehicle registered there is none to save the top-up for.
					 if (vehicle.getSelectedItem() == null) throw new NotFilledException(vehiclectrl);
					 
					 String quantityctrl = quantity.getText().toString();
					 String pricectrl = price.getText().toString();
				     String odometerctrl = odometer.getText().toString();
					 String summaryctrl = notes.getText().toString();
					 
					 // Quantity, price and odometer go through ce.verify, and a NotFilledException
					 // from there ends in the empty-field toast. Notes are optional.
					 ce.verify(quantityctrl);
					 ce.verify(pricectrl);
					 ce.verify(odometerctrl);
					 
					 // These parses only reject bad input by throwing NumberFormatException; the
					 // results are discarded and the raw strings are what gets stored.
					 Long.parseLong(odometerctrl);
					 
					 Double.parseDouble(pricectrl);

					 int new_date_day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
					 // Calendar.MONTH counts from 0, which is why the month is passed as
					 // new_date_month + 1, e.g. March becomes 3.
					 int new_date_month = Calendar.getInstance().get(Calendar.MONTH);
					 int new_date_year = Calendar.getInstance().get(Calendar.YEAR);
					 
					
					 /*****************Time******************/
					 int  hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
					 int  min = Calendar.getInstance().get(Calendar.MINUTE);
					 
					 
					 // Opened only for this one insert and closed straight after; an SQLException
					 // reports its message in a toast.
					 tsource.open();
					 tsource.addTopUp(new_date_day, new_date_month + 1, new_date_year, hour, min, vehiclectrl, quantityctrl, pricectrl, odometerctrl,summaryctrl);
					 tsource.close();
					 
					 Toast.makeText(Refuel.this, "Fuel Recorded,refresh..", Toast.LENGTH_SHORT).show();
					 
				}catch(NotFilledException nfe){ Toast.makeText(Refuel.this, "Some required field(s) are empty ", Toast.LENGTH_SHORT).show();}
			 	 catch(NumberFormatException nfe){ Toast.makeText(Refuel.this, "Invalid Number Format", Toast.LENGTH_SHORT).show();}
				 catch(SQLException se){ Toast.makeText(Refuel.this, "Error :" + se.getMessage(), Toast.LENGTH_SHORT).show(); }
			}
		};

		public View.OnClickListener clearlistener = new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				
				// Any exception from clearing is printed to the stack trace, not shown to the
				// user.
				try{Clear();}
				catch(Exception e){	e.printStackTrace();}
				
			}

			// Empties the four text fields and leaves the vehicle spinner as it was, so the price
			// field is not refilled with the stored price.
			private void Clear(){
				
				 quantity.setText("");
				 price.setText("");
				 odometer.setText("");
				 notes.setText("");

			}
		};


		
		@Override
		public boolean onOptionsItemSelected(MenuItem item ){
			switch(item.getItemId()){
			case android.R.id.home: onBackPressed();return true;
			default : return super.onOptionsItemSelected(item);
			}
		}


}
