/*
 * Shows, for the vehicle picked in a spinner, the date, quantity, fuel price, cash spent and
 * consumption of its latest refuel. onCreate builds the four data sources, fills veh_arr with
 * vehicle names through loadVehicles and binds it to the spinner. Picking a vehicle runs
 * VehicleSelectedListener, which calls one helper per field. Each helper opens its data source,
 * reads every row, closes it and scans the rows. Refuels are matched on vehicle name, ignoring
 * case, and the last match in read order wins. Units and fuel price come from the last stored row,
 * with defaults when the table is empty.
 */
package com.jaltavik.vehiclelog;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import price.Fuel;
import price.FuelDataSource;

import topup.Topup;
import topup.TopupDataSource;

import units.Units;
import units.UnitsDataSource;

import vehicle.Vehicles;
import vehicle.VehiclesDataSource;

public class FuelTracker extends AppCompatActivity
{
	private Spinner vehicle;
	/**
	 * Each *_bar view is the label, showing the unit or currency, for the value view named after
	 * it.
	 */
	private TextView last_refuel,quantity_bar,quantity,price_bar,price,totalcost_bar,totalcost,consuption_bar,consuption;
	/**
	 * Vehicle names in the order readAll returns them; loadVehicles fills it, and it is the
	 * spinner adapter's data.
	 */
	private String[] veh_arr;
	/**
	 * The sources stay null until onCreate creates them, so every helper below depends on onCreate
	 * having run first.
	 */
	private VehiclesDataSource vsource=null;
	private TopupDataSource tusource=null;
	private UnitsDataSource usource=null;
	private FuelDataSource fsource=null;
	
	/**
	 * The data sources must exist before loadVehicles, which reads through vsource. If either
	 * caught exception occurs, the rest of the try block is skipped, a toast is shown, and setup
	 * still goes on with the adapter and views below.
	 */
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fueltracker);
		
		//Enabling the home navigation button in the action bar
		try
		{
		final ActionBar actionBar=getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		vsource=new VehiclesDataSource(FuelTracker.this);
		tusource=new TopupDataSource(FuelTracker.this);
		usource=new UnitsDataSource(FuelTracker.this);
		fsource=new FuelDataSource(FuelTracker.this);
		//Loading vehicles:
		loadVehicles();
		}
		
		catch(NullPointerException ec)
		{
			Toast.makeText(FuelTracker.this,"Object initialization error", Toast.LENGTH_LONG).show();
		}
		
		catch(ArrayIndexOutOfBoundsException ae)
		{
			Toast.makeText(FuelTracker.this,"No Vehicle found", Toast.LENGTH_LONG).show();
		}
		//Initializing adapter and setting the layouts for our spinner
		ArrayAdapter<String> spinneradapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,veh_arr);
		spinneradapter.notifyDataSetChanged();
		spinneradapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		//Linking spinner
		vehicle=(Spinner) findViewById(R.id.vehicle);
		last_refuel=(TextView) findViewById(R.id.last_refuel);
		quantity_bar=(TextView) findViewById(R.id.quantity_bar);
		quantity=(TextView) findViewById(R.id.quantity);
		price_bar=(TextView) findViewById(R.id.price_bar);
		price=(TextView) findViewById(R.id.price);
		totalcost_bar=(TextView) findViewById(R.id.totalcost_bar);
		totalcost=(TextView) findViewById(R.id.totalcost);
		consuption_bar=(TextView) findViewById(R.id.consuption_bar);
		consuption=(TextView) findViewById(R.id.consuption);
		
		//Setting the adapter as source
		vehicle.setAdapter(spinneradapter);
		
		//Implement on vehicle spinner Item
		vehicle.setOnItemSelectedListener(new VehicleSelectedListener());
	}
	
	//Vehicle sppinner adapter and selector
	public class VehicleSelectedListener implements OnItemSelectedListener
	{
		/**
		 * The selected item's text is the lookup key for every per-vehicle helper. Each helper
		 * rereads its whole table, so one selection makes many separate reads. Any exception, such
		 * as a quantity or odometer that fails to parse, is printed, and the fields not yet set
		 * keep their earlier text.
		 */
		@Override
		public void onItemSelected(AdapterView<?> adapter, View view, int position, long id)
		{
			DecimalFormat two_decimals=new DecimalFormat("#.##");
			String selected=adapter.getItemAtPosition(position).toString();
			try
			{
				last_refuel.setText(getTopUpDate(selected));
				quantity_bar.setText("Quantity filled in : "+getVolumeUnit());
				quantity.setText(Double.toString(getTopupQuantity(selected)));
				price_bar.setText("Fuel Price in : "+getCurrency());
				price.setText(Double.toString(getFuelPrice()));
				totalcost_bar.setText("Cash Spent in : "+getCurrency());
				// The cost is shown in thousands: 40 units at a price of 1.5 gives 60 / 1000,
				// which formats as "0.06k".
				totalcost.setText(two_decimals.format(getTopupQuantity(selected)*getFuelPrice()/1000)+"k");
				consuption_bar.setText("Fuel Consuption in : "+getVolumeUnit()+"/"+getDistanceUnit());
				// Consumption is the latest matching quantity over the odometer gap, e.g. 40 /
				// (45600 - 45100) = 0.08. With no previous refuel (0) or a zero gap there is
				// nothing to measure, so it is 0, as in the refuels report.
				long previous=getPreviousOdometer(selected), current=getCurrentOdometer(selected);
				consuption.setText(two_decimals.format(previous == 0 || current == previous ? 0 : getTopupQuantity(selected)/(current-previous)));
			}
			
			catch(ArrayIndexOutOfBoundsException ae)
			{
				ae.printStackTrace();
			}
			
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> adapter)
		{
			Toast.makeText(FuelTracker.this,"No Vehicle selected", Toast.LENGTH_SHORT).show();
		}
	}
	
	//Loading vehicles to the spinner
	private void loadVehicles()
	{
		List<Vehicles> loaded_vehicles=new ArrayList<Vehicles>();
		vsource.open();
		loaded_vehicles=vsource.readAll();
		vsource.close();
		int length=loaded_vehicles.size();
		veh_arr=new String[length];
		for(int a=0;a<=length-1;a++)
		{
			//Reading vehicles from Database to the string array
			veh_arr[a]=loaded_vehicles.get(a).getVehicle();
		}
	}
	
	//Reading the top up date
	private String getTopUpDate(String vehicle_name)
	{
		List<Topup> fetched_topups=new ArrayList<Topup>();
		String text="";
		tusource.open();
		fetched_topups=tusource.readAll();
		tusource.close();
		int length=fetched_topups.size();
		if(length!= 0)
		{
			for(int b=0;b<=length-1;b++)
			{
				if(vehicle_name.equalsIgnoreCase(fetched_topups.get(b).getVehicle()))
				{
					//Month is zero padded to two digits
					int month=fetched_topups.get(b).getMonth();
					text=Integer.toString(fetched_topups.get(b).getDay())+(month<10?".0":".")+Integer.toString(month)+"."+Integer.toString(fetched_topups.get(b).getYear());
				}
			}
		}
		return text;
	}
	
	//Reading the quantity filled in
	private double getTopupQuantity(String vehicle_name)
	{
		List<Topup> fetched_topups=new ArrayList<Topup>();
		double value=0;
		tusource.open();
		fetched_topups=tusource.readAll();
		tusource.close();
		int length=fetched_topups.size();
		if(length!= 0)
		{
			for(int b=0;b<=length-1;b++)
			{
				if(vehicle_name.equalsIgnoreCase(fetched_topups.get(b).getVehicle()))
				{
					value=Double.parseDouble(fetched_topups.get(b).getQuantity());
				}
			}
		}
		return value;
	}
	
	//Reading volume unit
	private String getVolumeUnit()
	{
		List<Units> loaded_units=new ArrayList<Units>();
		String volume="";
		usource.open();
		loaded_units=usource.readAll();
		usource.close();
		int ln=loaded_units.size();
		if(ln == 0)
		{
			volume="Litres";
		}
		
		else
		{
			volume=loaded_units.get(ln-1).getVolume();
		}
		return volume;
	}
	
	//getting Fuel price
	private double getFuelPrice()
	{
		List<Fuel> fuels=new ArrayList<Fuel>();
		double value=0;
		fsource.open();
		fuels=fsource.readAll();
		fsource.close();
		int ln=fuels.size();
		if(ln == 0)
		{
			value=0;
		}
		
		else
		{
			value=Double.parseDouble(fuels.get(ln-1).getFuel());
		}
		return value;
	}
	
	//getting currency
	private String getCurrency()
	{
		List<Units> loaded_units=new ArrayList<Units>();
		String currency="";
		usource.open();
		loaded_units=usource.readAll();
		usource.close();
		int ln=loaded_units.size();
		if(ln == 0)
		{
			currency="$";
		}
		
		else
		{
			currency=loaded_units.get(ln-1).getCurrency();
		}
		return currency;
	}
	
	//Reading current odometer
	private long getCurrentOdometer(String vehicle_name)
	{
		List<Topup> fetched_topups=new ArrayList<Topup>();
		long value=0;
		tusource.open();
		fetched_topups=tusource.readAll();
		tusource.close();
		int length=fetched_topups.size();
		if(length!= 0)
		{
			for(int b=0;b<=length-1;b++)
			{
				if(vehicle_name.equalsIgnoreCase(fetched_topups.get(b).getVehicle()))
				{
					value=Long.parseLong(fetched_topups.get(b).getOdometer());
				}
			}
		}
		return value;
	}
	
	//Reading previous odometer:
	private long getPreviousOdometer(String vehicle_name)
	{
		List<Topup> fetched_topups=new ArrayList<Topup>();
		long value=0, last=0;
		tusource.open();
		fetched_topups=tusource.readAll();
		tusource.close();
		int length=fetched_topups.size();
		if(length!= 0 && length != 1)
		{
			// The result is the odometer of this vehicle's refuel before its latest one, and 0
			// when it has fewer than two.
			for(int b=0;b<=length-1;b++)
			{
				if(vehicle_name.equalsIgnoreCase(fetched_topups.get(b).getVehicle()))
				{
					// Before last moves on, value takes the match before it. For matches 45100
					// then 45600, value ends as 45100 and last as 45600.
					value=last;
					last=Long.parseLong(fetched_topups.get(b).getOdometer());
				}
			}
		}
		return value;
	}
	
	//Reading Distance Unit
	private String getDistanceUnit()
	{
		List<Units> loaded_units=new ArrayList<Units>();
		String distance="";
		usource.open();
		loaded_units=usource.readAll();
		usource.close();
		int ln=loaded_units.size();
		if(ln == 0)
		{
			distance="KM";
		}
		
		else
		{
			distance=loaded_units.get(ln-1).getDistance();
		}
		return distance;
	}
	
	//Enabling home navigation button on action bar
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
			case android.R.id.home:
			{
				onBackPressed();
				return true;
			}
			
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
