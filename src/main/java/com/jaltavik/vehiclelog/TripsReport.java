/*
 * Lists the saved trips of one vehicle, newest first, and lets the user delete one. The vehicle
 * name comes from the "vehicle" intent extra. loadSetting takes the day window from the last
 * display setting and the distance label from the last units row. It keeps the trips of that
 * vehicle within the window and fills five parallel arrays, which MyCustomAdapter and the click
 * dialog read by row position. A delete goes through TripsDataSource and restarts the activity
 * with the same intent so the list is rebuilt.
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

import trip.Trips;
import trip.TripsDataSource;

import units.Units;
import units.UnitsDataSource;

public class TripsReport extends AppCompatActivity {
    private TripsDataSource tsource=null;
    private UnitsDataSource usource=null;
    private DisplayDataSource dsource=null;

    /**
     * Parallel arrays with one entry per shown trip, index 0 being the newest match; key holds
     * each trip's database id for deletion.
     */
    private String[] odo;
    private String[] dt;
    private String[] trp;
    private String[] desc;
    private int[] key;
    /**
     * Null when the activity starts without extras; no trip then matches, since
     * equalsIgnoreCase(null) returns false.
     */
    private String veh;
    /**
     * Distance label from the last units row, or KM when there is none; it is appended to the
     * odometer text.
     */
    private String unt;
    /**
     * Activity reference for the dialog builder inside the anonymous listener.
     */
    final Context context = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dummy);

        tsource = new TripsDataSource(this);
        usource = new UnitsDataSource(this);
        dsource = new DisplayDataSource(this);

        ListView list = (ListView) findViewById(R.id.list);

        Bundle bd = getIntent().getExtras();

        if(bd != null)
        {
            veh= bd.getString("vehicle");
        }

        try{
            // enabling action bar app icon and behaving it as toggle button
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Runs before the adapter is attached because getCount and getView read the arrays it
            // allocates. If it throws, no adapter is set and a catch below shows the toast.
            loadSetting();

            MyCustomAdapter adapter = new MyCustomAdapter();
            list.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            //at listItemClick
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent,final View view,final int position, long id) {
                    try{
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        // The title joins the date and the from/to text of the tapped row; the
                        // notes become the message.
                        builder.setTitle(dt[position] + " : " + trp[position]);
                        builder.setMessage(desc[position])
                                .setCancelable(true)
                                .setPositiveButton("Delete",new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        try{
                                            //process to be run
                                            Trips tp = new Trips(key[position]);
                                            tsource.open();
                                            tsource.deleteTrip(tp);
                                            tsource.close();

                                            // Restarting with the same intent keeps the vehicle
                                            // extra, so the rebuilt list is for the same vehicle,
                                            // without the deleted trip.
                                            finish();
                                            startActivity(getIntent());

                                        }catch(Exception e)
                                        {
                                            Toast.makeText(TripsReport.this, "SQLerror :"+ e.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                })
                                .setNegativeButton("Close",new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });

                        // create alert dialog and show it
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }catch (IndexOutOfBoundsException e){}
                }
            });
        }catch(NullPointerException e) {
            // Reached when, for example, the action bar is absent or a stored trip has a null
            // vehicle name. If this happens before setAdapter, the list stays empty.
            Toast.makeText(this, "No Record/Settings not Set!", Toast.LENGTH_SHORT).show();
        }catch (Exception e){
            Toast.makeText(this, "No Record/Settings not Set!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same filtering as the refuel report. The window comes from the last display row, or 1820
     * days when there is none or its format is unmatched. Then a counting pass and a filling pass
     * run over all trips.
     */
    private void loadSetting(){
        List<Display> cont;
        cont = new ArrayList<Display>();
        dsource.open();
        cont = dsource.readAll();
        dsource.close();

        int ord = cont.size();
        int x=1820;

        if(ord!=0)
        {
            int y=ord-1;
            String str= cont.get(y).getFormat();
            if (str.equalsIgnoreCase("All")) {x=1820;}
            // Format names are matched ignoring case, and the later tests do not override an
            // earlier match because the names differ.
            if (str.equalsIgnoreCase("Per Seven Days")) {x=7;}
            if (str.equalsIgnoreCase("Per One Month")) {x=30;}
            if (str.equalsIgnoreCase("Per Three Months")) {x=90;}
            if (str.equalsIgnoreCase("Per Six Months")) {x=180;}
            if (str.equalsIgnoreCase("Per Nine Months")) {x=270;}
            if (str.equalsIgnoreCase("Per One Year")) {x=364;}
        }

        //get current date
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        int month = Calendar.getInstance().get(Calendar.MONTH);
        int year = Calendar.getInstance().get(Calendar.YEAR);

        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(Calendar.DAY_OF_MONTH,day);
        calendar1.set(Calendar.MONTH, month+1);
        calendar1.set(Calendar.YEAR,year);

        //getting current date
        long Start_time = calendar1.getTimeInMillis();

        long diff = 0;

        //retrive unit
        List<Units> ct = new ArrayList<Units>();
        usource.open();
        ct = usource.readAll();
        usource.close();
        int order = ct.size();

        // Only the distance label is needed in this report.
        if (order==0) {
            unt="KM";
        }else{
            int od=order-1;
            unt= ct.get(od).getDistance();
        }

        //Fetching odometer falling in these date range and filter ot vehicle provided
        List<Trips> cntnt = new ArrayList<Trips>();
        tsource.open();
        cntnt = tsource.readAll();
        tsource.close();

        // flt becomes the length of every array below.
        int cnt = cntnt.size();int flt=0;

        for(int a=0;a<cnt;a++){
            String veh1=cntnt.get(a).getVehicle();
            int dy=  cntnt.get(a).getDay();
            int mt= cntnt.get(a).getMonth();
            int yr= cntnt.get(a).getYear();

            Calendar calendar2 = Calendar.getInstance();
            calendar2.set(Calendar.DAY_OF_MONTH,dy);
            calendar2.set(Calendar.MONTH,mt);
            calendar2.set(Calendar.YEAR,yr);
            long Until_time=calendar2.getTimeInMillis();

            diff = Start_time - Until_time;
            // Integer division truncates to whole days, so a record 2.9 days old counts as 2. A
            // record dated after Start_time gives a negative count, which passes.
            long days = diff / (24 * 60 * 60 * 1000);
            //checking filter i.e. date range and vehicle type
            if (veh1.equalsIgnoreCase(veh))
            {
                if(days<=x){flt++;}
            }
        }

        // The second pass applies the identical test, so exactly flt indices are written.
        int[] fltr=new int[flt];

        int fltr_ord=0;
        for(int b=0;b<=cnt-1;b++){
            String veh1=cntnt.get(b).getVehicle();
            int dy=  cntnt.get(b).getDay();
            int mt= cntnt.get(b).getMonth();
            int yr= cntnt.get(b).getYear();

            Calendar calendar2 = Calendar.getInstance();
            calendar2.set(Calendar.DAY_OF_MONTH,dy);
            calendar2.set(Calendar.MONTH,mt);
            calendar2.set(Calendar.YEAR,yr);
            long Until_time=calendar2.getTimeInMillis();

            diff = Start_time - Until_time;
            long days = diff / (24 * 60 * 60 * 1000);
            //filtering
            if (veh1.equalsIgnoreCase(veh))
            {
                if(days<=x){fltr[fltr_ord] =b;fltr_ord++;}
            }
        }

        //store trips
        this.odo = new String[flt];
        this.dt= new String[flt];
        this.trp= new String[flt];
        this.desc= new String[flt];
        this.key=new int[flt];

        // Row x1 takes the match at fltr[flt-x1-1], reversing the stored order. With fltr={1,4},
        // row 0 shows record 4 and row 1 shows record 1.
        for(int x1=0;x1<=flt-1;x1++) {

                // The odometer text has no prefix, so 12000 with KM gives 12000KM.
                odo[x1]=cntnt.get(fltr[flt-x1-1]).getOdometer() + unt;
                dt[x1]= cntnt.get(fltr[flt-x1-1]).getDay() + "/" + cntnt.get(fltr[flt-x1-1]).getMonth() + "/" + cntnt.get(fltr[flt-x1-1]).getYear() + " " + cntnt.get(fltr[flt-x1-1]).getHour() + ":" + cntnt.get(fltr[flt-x1-1]).getMinute();
                // Built as "From <from> to <to>" from the stored trip fields.
                trp[x1]="From "+cntnt.get(fltr[flt-x1-1]).getFrom() + " to " + cntnt.get(fltr[flt-x1-1]).getTo();
                desc[x1]=cntnt.get(fltr[flt-x1-1]).getNotes();
                key[x1]=cntnt.get(fltr[flt-x1-1]).getId();
        }

    }

    /**
     * Adapter over the parallel arrays; row position equals array index.
     */
    public class MyCustomAdapter extends BaseAdapter {

        /**
         * Returns 0 while dt is still unassigned, because the null reference is caught.
         */
        public int getCount() {
            int order = 0;
            try{
                order = dt.length;
            }catch (NullPointerException e) {}

            return order;
        }

        public Object getItem(int position) {
            return position;
        }
        public long getItemId(int position) {
            return position;
        }
        public int getItemViewType(int pozisyon)
        {
            return pozisyon;
        }
        public int getViewTypeCount() {
            return getCount();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            // Inflated anew for each row, with convertView ignored. Every array has length flt and
            // getCount returns dt.length, so each position the list asks for has an entry.
            View myView = inflater.inflate(R.layout.tripsummary, parent, false);
               TextView odometer = (TextView) myView.findViewById(R.id.odometer);
               TextView date = (TextView) myView.findViewById(R.id.date);
                TextView trip = (TextView) myView.findViewById(R.id.trip);
               TextView summary = (TextView) myView.findViewById(R.id.summary);

               odometer.setText(odo[position]);
               date.setText(dt[position]);
                trip.setText(trp[position]);
               summary.setText(desc[position]);

               ImageView images = (ImageView) myView.findViewById(R.id.icon);
               images.setImageResource(R.drawable.trip_icon);

            return myView;

        }
    }

    //action bar home button control
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow, enabled in onCreate, acts as Back; other items get the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
