/*
 * Totals what the chosen vehicle has cost. onCreate opens the five data sources, fills veh_arr
 * from the vehicle table and hands it to the spinner. Each selection then rereads the refuel,
 * maintenance, fuel price and units tables, opening and closing each source around one readAll.
 * Fuel cost is the vehicle's summed refuel quantity times the latest fuel price row, and
 * maintenance cost is the sum of its maintenance prices. The three label and value pairs show both
 * costs and their total in the latest currency.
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

import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;
import java.util.List;

import maintenance.Maintenance;
import maintenance.MaintenanceDataSource;

import price.Fuel;
import price.FuelDataSource;

import topup.Topup;
import topup.TopupDataSource;

import units.Units;
import units.UnitsDataSource;

import vehicle.Vehicles;
import vehicle.VehiclesDataSource;

/**
 * Shows, for the chosen vehicle, the money spent on fuel (its refuel quantities times the fuel
 * price), on maintenance (its maintenance prices) and both together.
 */
public class CashSpent extends AppCompatActivity
{
	private Spinner vehicle;
	private TextView fuel_bar,fuelcost,service_bar,servicecost,total_bar,totalcost;
	/**
	 * Vehicle names in vehicle-table order; spinner positions index straight into it.
	 */
	private String[] veh_arr;
	private VehiclesDataSource vsource=null;
	private TopupDataSource tusource=null;
	private MaintenanceDataSource msource=null;
	private UnitsDataSource usource=null;
	private FuelDataSource fsource=null;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cashspent);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		vsource=new VehiclesDataSource(CashSpent.this);
		tusource=new TopupDataSource(CashSpent.this);
		msource=new MaintenanceDataSource(CashSpent.this);
		usource=new UnitsDataSource(CashSpent.this);
		fsource=new FuelDataSource(CashSpent.this);
		// Must run before the adapter below is built, since the adapter takes veh_arr; with no
		// vehicles the array is empty and the spinner has nothing to pick.
		loadVehicles();

		ArrayAdapter<String> spinneradapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,veh_arr);
		spinneradapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		vehicle=(Spinner) findViewById(R.id.vehicle);
		fuel_bar=(TextView) findViewById(R.id.fuel_bar);
		fuelcost=(TextView) findViewById(R.id.fuelcost);
		service_bar=(TextView) findViewById(R.id.service_bar);
		servicecost=(TextView) findViewById(R.id.servicecost);
		total_bar=(TextView) findViewById(R.id.total_bar);
		totalcost=(TextView) findViewById(R.id.totalcost);

		vehicle.setAdapter(spinneradapter);
		// Once the adapter holds items, the spinner reports its first item as selected after
		// layout, so the figures appear without a tap.
		vehicle.setOnItemSelectedListener(new VehicleSelectedListener());
	}

	public class VehicleSelectedListener implements OnItemSelectedListener
	{
		@Override
		public void onItemSelected(AdapterView<?> adapter, View view, int position, long id)
		{
			// No forced decimals: 60.0 shows as "60" and 33.3333 as "33.33".
			DecimalFormat amount=new DecimalFormat("#.##");
			String selected=adapter.getItemAtPosition(position).toString();
			String currency=getCurrency();
			try
			{
				// Example: refuels "30" and "10" for Car with last price row "1.5" give 40 × 1.5 =
				// 60; maintenance prices "80" and "300" give 380, so the total shows 440.
				double fuel=getTopupQuantity(selected)*getFuelPrice();
				double service=getMaintenancePrice(selected);
				fuel_bar.setText("Spent on fuel in : "+currency);
				fuelcost.setText(amount.format(fuel));
				service_bar.setText("Spent on maintenance in : "+currency);
				servicecost.setText(amount.format(service));
				total_bar.setText("Spent in all in : "+currency);
				totalcost.setText(amount.format(fuel+service));
			}
			catch(NumberFormatException e)
			{
				// A non-numeric quantity, price or fuel value lands here before any setText, so
				// the six views keep what they showed before.
				e.printStackTrace();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> adapter)
		{
			// Only a toast; the figures from the last selection stay on screen.
			Toast.makeText(CashSpent.this,"No Vehicle selected", Toast.LENGTH_SHORT).show();
		}
	}

	private void loadVehicles()
	{
		vsource.open();
		List<Vehicles> loaded_vehicles=vsource.readAll();
		vsource.close();
		veh_arr=new String[loaded_vehicles.size()];
		for(int a=0;a<veh_arr.length;a++)
		{
			veh_arr[a]=loaded_vehicles.get(a).getVehicle();
		}
	}

	//The sum of the vehicle's refuel quantities
	private double getTopupQuantity(String vehicle_name)
	{
		// Reads every refuel of every vehicle and filters here; names match ignoring case, so
		// "car" rows count toward "Car".
		tusource.open();
		List<Topup> fetched_topups=tusource.readAll();
		tusource.close();
		double value=0;
		for(Topup topup : fetched_topups)
		{
			if(vehicle_name.equalsIgnoreCase(topup.getVehicle()))
			{
				value+=Double.parseDouble(topup.getQuantity());
			}
		}
		return value;
	}

	//The sum of the vehicle's maintenance prices
	private double getMaintenancePrice(String vehicle_name)
	{
		msource.open();
		List<Maintenance> fetched_maintenance=msource.readAll();
		msource.close();
		double value=0;
		for(Maintenance maintenance : fetched_maintenance)
		{
			if(vehicle_name.equalsIgnoreCase(maintenance.getVehicle()))
			{
				value+=Double.parseDouble(maintenance.getPrice());
			}
		}
		return value;
	}

	//The last fuel price row, 0 with none
	private double getFuelPrice()
	{
		fsource.open();
		List<Fuel> fuels=fsource.readAll();
		fsource.close();
		// Uses only the last row in table order, not each refuel's own price; an empty table gives
		// 0, which makes the fuel cost 0.
		return fuels.isEmpty()?0:Double.parseDouble(fuels.get(fuels.size()-1).getFuel());
	}

	//The last units row's currency, "$" with none
	private String getCurrency()
	{
		usource.open();
		List<Units> loaded_units=usource.readAll();
		usource.close();
		return loaded_units.isEmpty()?"$":loaded_units.get(loaded_units.size()-1).getCurrency();
	}

	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
			case android.R.id.home:
				// The Up arrow enabled in onCreate acts like Back.
				onBackPressed();
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
