/*
 * Lists the stored vehicles and lets the user add or delete them. onCreate calls loadSetting,
 * which reads every vehicle into the parallel arrays vehicle, number and key. When no vehicles
 * exist it opens an Add Vehicle dialog instead and leaves the arrays null, so the adapter reports
 * zero rows. Adding checks the entered name through VehicleExceptions before inserting it. Both
 * adding and deleting finish and relaunch the activity, so loadSetting runs again on fresh data.
 * The options menu opens the same add dialog.
 */
package com.jaltavik.vehiclelog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.SQLException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import vehicle.VehicleExceptions;
import vehicle.VehicleNotFilledException;
import vehicle.Vehicles;
import vehicle.VehiclesDataSource;

public class ManageVehicles extends AppCompatActivity{

	private VehiclesDataSource datasource = null;

	/**
	 * Set from the dialog's view on each Add click; it is only used inside those click handlers.
	 */
	private EditText veh;
	final Context context = this;
	/**
	 * Parallel arrays indexed by row position; number holds 1-based row labels as strings.
	 */
	private String[] vehicle;
	private String[] number;
	private int[] key;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dummy);

		datasource = new VehiclesDataSource(this);

        final ListView list = (ListView) findViewById(R.id.list);

        // A NullPointerException or IllegalArgumentException here is swallowed, leaving the screen
        // with no list.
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

                        list.getItemIdAtPosition(position);

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                        alertDialogBuilder.setTitle("Vehicle Information");

                        alertDialogBuilder
                                .setMessage(vehicle[position])
                                .setCancelable(true)
                                .setPositiveButton("Delete", new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        try
                                        {

                                            // key[position] is the database id behind the tapped
                                            // row, so the delete removes that vehicle.
                                            Vehicles v = new Vehicles(key[position]);

                                            datasource.open();
                                            datasource.deleteVehicle(v);
                                            datasource.close();

                                            // Relaunching rebuilds the arrays; when the last
                                            // vehicle is deleted, loadSetting then shows the add
                                            // dialog.
                                            finish();
                                            startActivity(getIntent());
                                        }
                                        catch (SQLException e) {
                                            Toast.makeText(ManageVehicles.this,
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
                    catch (IndexOutOfBoundsException ex) {

                    }
                }
            });
        }
        catch (NullPointerException |
				IllegalArgumentException e) {

		}

	}

    /**
     * Either fills the row arrays or, when the table is empty, prompts for a first vehicle; it
     * never does both.
     */
    private void loadSetting()throws NullPointerException
    {
        List<Vehicles> v = new ArrayList<Vehicles>();

        datasource.open();
        v = datasource.readAll();
        datasource.close();

        int len = v.size();

        if (len <= 0)
        {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            LayoutInflater factory = getLayoutInflater();

            // The view is inflated with no parent, so the dialog owns it through setView.
            final View view = factory.inflate(R.layout.addvehicle, null);
            builder.setView(view);

            builder.setTitle("Add Vehicle");
            builder.setCancelable(true).setPositiveButton("Add", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    try {

                        veh = (EditText) view.findViewById(R.id.vehicle);

                        VehicleExceptions p = new VehicleExceptions();

                        String veh1 = veh.getText().toString();

                        // When verifyVehicle throws VehicleNotFilledException, nothing is inserted
                        // and the toast below is shown.
                        p.verifyVehicle(veh1);

                        datasource.open();
                        datasource.addVehicle(veh.getText().toString());
                        datasource.close();

                        // Restarting makes loadSetting see the new vehicle and show the list
                        // instead of the dialog.
                        finish();
                        startActivity(getIntent());

                    } catch (VehicleNotFilledException e) {

                        Toast.makeText(ManageVehicles.this, "Cant add empty field..", Toast.LENGTH_LONG).show();

                    }
                }
            });

            AlertDialog d = builder.create();
            d.show();

        }
        else
        {
            vehicle = new String[len];
            number = new String[len];
            key = new int[len];

            // Row labels count from 1, so the first vehicle shows as "1".
            for (int i = 0; i <= (len - 1); i++) {
                vehicle[i] = (v.get(i).getVehicle());
                number[i] = (Integer.toString(i + 1));
                key[i] = (v.get(i).getId());
            }
        }
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.upd, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
			case android.R.id.home:
				onBackPressed();
				return true;
			// Opens the same add dialog as loadSetting, with the same validation and relaunch
			// after inserting.
			case R.id.menuitem_upd:

				AlertDialog.Builder builder = new AlertDialog.Builder(context);

				LayoutInflater factory = getLayoutInflater();

				final View view = factory.inflate(R.layout.addvehicle, null);
				builder.setView(view);

				builder.setTitle("Add Vehicle");
				builder.setCancelable(true).setPositiveButton("Add", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						try {
							veh = (EditText) view.findViewById(R.id.vehicle);

							VehicleExceptions p = new VehicleExceptions();

							String veh1 = veh.getText().toString();

							p.verifyVehicle(veh1);

							datasource.open();
							datasource.addVehicle(veh.getText().toString());
							datasource.close();

							finish();
							startActivity(getIntent());

						}
						catch (VehicleNotFilledException e) {

							Toast.makeText(ManageVehicles.this, "Cant add empty field..", Toast.LENGTH_LONG).show();

						}
					}
				});

				AlertDialog d = builder.create();
				d.show();

				return true;
		}

		// Items other than home and add are reported as not handled, without passing them to the
		// superclass.
		return false;
	}

public class MyCustomAdapter extends BaseAdapter {
	
	@Override
	public int getCount() {
		// Stays 0 while the arrays are null, as they are when the add dialog was shown instead of
		// the list.
		int nl = 0;

		try {
			nl = vehicle.length;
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
		
		LayoutInflater inflater = getLayoutInflater();
		View row;
		// convertView is ignored; each call inflates a fresh row.
		row = inflater.inflate(R.layout.activity_custom_adapter, parent, false);

		// The view with id weekofday shows the row number and the one with id txt_month shows the
		// vehicle name.
		TextView txt_number = (TextView) row.findViewById(R.id.weekofday);

		txt_number.setText(number[position]);

		TextView txt_vehicle = (TextView) row.findViewById(R.id.txt_month);
		txt_vehicle.setText(vehicle[position]);

		ImageView imageView = (ImageView) row.findViewById(R.id.icon);
		imageView.setImageResource(R.drawable.ic_launcher);

		return row;

	}

 }

}
