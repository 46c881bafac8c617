/*
 * Records a trip for a chosen vehicle. onCreate loads every vehicle name into veh_arr, shows the
 * names in the spinner and wires up the save and clear buttons. Saving checks the selected
 * vehicle, the from, to and odometer fields and that the odometer is a whole number. It then
 * stores the trip with the current date and time through TripsDataSource. Clearing only empties
 * the text fields.
 */
package com.jaltavik.vehiclelog;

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

import trip.TripsDataSource;

import units.CustomOnItemSelectedListener;

import vehicle.Vehicles;
import vehicle.VehiclesDataSource;

public class Travel extends AppCompatActivity{
    private VehiclesDataSource vsource=null;
    private TripsDataSource tsource=null;
    /**
     * Vehicle names in readAll order. The spinner adapter is built from this array, so it must be
     * filled before the adapter is created.
     */
    private String[] veh_arr;
    private Spinner vehicle;
    private EditText from,to,odometer,notes;
    private Button save_button, clear_button;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trip);

        try{
            // enabling action bar app icon and behaving it as toggle button
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            vsource = new VehiclesDataSource(this);
            tsource = new TripsDataSource(this);

            // A NullPointerException here shows the initialization toast and an
            // ArrayIndexOutOfBoundsException the no-vehicle toast; in both cases the layout setup
            // below still runs.
            loadVehicles();
        }catch(NullPointerException e) {Toast.makeText(this, "Object initialization error", Toast.LENGTH_LONG).show();}
        catch(ArrayIndexOutOfBoundsException ag){Toast.makeText(this, "No Vehicle found", Toast.LENGTH_LONG).show();}

        // With no vehicles veh_arr is empty, so the spinner has no items and getSelectedItem later
        // returns null.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, veh_arr);
        adapter.notifyDataSetChanged();

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        //populate
        vehicle = (Spinner) findViewById(R.id.vtype);
        vehicle.setAdapter(adapter);

        from= (EditText) findViewById(R.id.from);
        to= (EditText) findViewById(R.id.to);
        odometer= (EditText) findViewById(R.id.odometer);
        notes= (EditText) findViewById(R.id.summary);
        save_button = (Button) findViewById(R.id.save_btn);
        clear_button = (Button) findViewById(R.id.clear_btn);

        save_button.setOnClickListener(savelistener);
        clear_button.setOnClickListener(clearlistener);
    }

    public View.OnClickListener savelistener = new View.OnClickListener() {
        public void onClick(View v) {

            Save();

        }
        // Collects and checks the form, then writes one trip row. Each handled failure ends in a
        // toast, before the insert is reached or during it.
        private void Save() {
            try{

                //for spinner
                vehicle.setOnItemSelectedListener(new CustomOnItemSelectedListener());

                //check for emptyfield in text box
                CustomExceptions cs = new CustomExceptions();

                String vtype=String.valueOf(vehicle.getSelectedItem());
                // With no vehicle registered there is none to save the trip for.
                if (vehicle.getSelectedItem() == null) throw new NotFilledException(vtype);
                String frm=from.getText().toString();
                String to1=to.getText().toString();
                String odo=odometer.getText().toString();
                String not=notes.getText().toString();

                // Only from, to and odometer are checked, so notes may be empty. A
                // NotFilledException, whether from verify or from the vehicle check above, leads
                // to the required-field toast.
                cs.verify(frm);
                cs.verify(to1);
                // The parseLong that follows is kept only for its check, and its result is
                // discarded. A value with letters or a decimal point throws NumberFormatException
                // and brings the invalid-odometer toast.
                cs.verify(odo);
                //for integer only
                Long.parseLong(odo);

                //add it to d/base
                int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                int month = Calendar.getInstance().get(Calendar.MONTH);
                int year = Calendar.getInstance().get(Calendar.YEAR);
                int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                int minute = Calendar.getInstance().get(Calendar.MINUTE);

                // The source is open only for this insert. An SQLException skips the success
                // toast.
                tsource.open();
                // Calendar.MONTH is zero-based, hence month + 1, so the stored month runs from 1
                // to 12.
                tsource.addTrip(day, month + 1, year, hour, minute, vtype, frm, to1, odo, not);
                tsource.close();

                Toast.makeText(Travel.this,  "route saved,refresh..", Toast.LENGTH_LONG).show();

            }catch(NotFilledException e) {
                Toast.makeText(Travel.this, "Some required field(s) are empty ", Toast.LENGTH_SHORT).show();
            }catch(NumberFormatException aw){
                Toast.makeText(Travel.this, "Invalid entry for ODOMETER reading", Toast.LENGTH_SHORT).show();
            }catch(SQLException s){
                Toast.makeText(Travel.this, "Error :"+ s.getMessage(), Toast.LENGTH_SHORT).show();
            }

        }
    };

    public View.OnClickListener clearlistener = new View.OnClickListener() {
        public void onClick(View v) {
            try {
                // A failure here is only printed as a stack trace.
                Clear();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Resets the four text fields; the spinner selection is kept.
        private void Clear() {
            from.setText("");
            to.setText("");
            odometer.setText("");
            notes.setText("");
        }
    };

    //prepare vehicle array
    private void loadVehicles(){
        List<Vehicles> cont;
        cont = new ArrayList<Vehicles>();
        vsource.open();
        cont = vsource.readAll();
        vsource.close();

        int ord=cont.size();
        // Sized to the vehicle count, so zero vehicles gives an empty array, not null.
        veh_arr = new String[ord];
        //load
        int t=0;
        while(t<=ord-1){
            veh_arr[t]=cont.get(t).getVehicle();
            t++;
        }
    }

    //action bar home button control
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow, enabled in onCreate, acts as Back.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
