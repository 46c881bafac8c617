/*
 * Shows the refuel records of one vehicle as a list, newest first, with the fuel consumption of
 * each entry, and lets the user delete an entry. onCreate takes the vehicle name from the
 * "vehicle" intent extra and calls loadSetting. loadSetting reads the latest display setting, the
 * latest units row and every top-up. It keeps the records of that vehicle that fall within the
 * chosen day window and fills six parallel arrays indexed by list position. MyCustomAdapter and
 * the click dialog read those arrays, so loadSetting must run before the adapter is attached. A
 * delete goes through TopupDataSource and restarts the activity so the arrays are rebuilt.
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import topup.Topup;
import topup.TopupDataSource;

import units.Units;
import units.UnitsDataSource;

public class RefuelReport extends AppCompatActivity {
    private TopupDataSource tsource=null;
    private UnitsDataSource usource=null;
    private DisplayDataSource dsource=null;

    /**
     * Parallel arrays filled by loadSetting: index i in each one describes the same record, which
     * is list row i, and index 0 is the newest matching record. key holds that record's database
     * id for deletion.
     */
    private String[] odo;
    private String[] dt;
    private String[] top;
    private String[] desc;
    private String[] con;
    private int[] key;
    /**
     * Volume and distance labels from the newest units row, or Ltr and KM when there is no such
     * row; the consumption text shows them as lt/unt.
     */
    private String lt;
    /**
     * Vehicle name from the launching intent's "vehicle" extra. It stays null without extras, and
     * since equalsIgnoreCase(null) returns false, no record then matches.
     */
    private String veh;
    private String unt;
    /**
     * Activity reference kept for the dialog builder inside the anonymous listener, where this
     * would refer to the listener.
     */
    final Context context = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dummy);

        tsource = new TopupDataSource(this);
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
        // Must finish before the adapter is created, because getCount and getView read the arrays
        // it allocates. If it throws, the adapter is never attached and a catch below shows the
        // toast.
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
                    // position indexes the same arrays the adapter drew the row from, so the
                    // dialog matches the tapped row.
                    builder.setTitle(dt[position]);
                    builder.setMessage("Refueled " + top[position] + "," + desc[position] + ". The Fuel Consuption was " + con[position] + " " + lt + "/" + unt )
                        .setCancelable(true)
                        .setPositiveButton("Delete",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                try{
                                    //process to be run
                                    Topup tp = new Topup(key[position]);
                                    tsource.open();
                                    tsource.deleteTopup(tp);
                                    tsource.close();

                                    // Restarting with the same intent keeps the vehicle extra, so
                                    // onCreate runs loadSetting again and the deleted row is gone.
                                    finish();
                                    startActivity(getIntent());

                                }catch(Exception e)
                                {
                                    // Any failure during the delete leaves the activity as it is
                                    // and shows the exception message.
                                    Toast.makeText(RefuelReport.this, "SQLerror :"+ e.getMessage(), Toast.LENGTH_SHORT).show();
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
            // Reached, for example, when the action bar is absent or a stored record has a null
            // vehicle name. The general catch below also takes a non-numeric odometer, which makes
            // parseInt throw.
            Toast.makeText(this, "No Record/Settings not Set!", Toast.LENGTH_SHORT).show();
        }catch (Exception e){
            Toast.makeText(this, "No Record/Settings not Set!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the list data. It picks the day window from the display setting and the labels from
     * the units setting. It then filters top-ups by vehicle and age in two passes, a count and
     * then a fill, so that fltr can be sized exactly.
     */
    private void loadSetting(){
        List<Display> cont;
        cont = new ArrayList<Display>();
        dsource.open();
        cont = dsource.readAll();
        dsource.close();

        int ord = cont.size();
        // x is the window in days. Only the last Display row counts, and x stays 1820 when there
        // is no row or the format matches none of the names, the same as for "All".
        int x=1820;

        if(ord!=0)
        {
            int y=ord-1;
            String str= cont.get(y).getFormat();
            if (str.equalsIgnoreCase("All")) {x=1820;}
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

        // As with the display setting, the last units row is the one used.
        if (order==0) {
            unt="KM";lt="Ltr";
        }else{
            int od=order-1;
            unt= ct.get(od).getDistance();
            lt= ct.get(od).getVolume();
        }

        //Fetching odometer falling in these date range and filter ot vehicle provided
        List<Topup> cntnt = new ArrayList<Topup>();
        tsource.open();
        cntnt = tsource.readAll();
        tsource.close();

        // cnt is the number of stored top-ups; flt counts those that pass both tests and becomes
        // the length of every array below.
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
            // Whole days between Start_time and the record's date, truncated by integer division,
            // so a 36-hour gap gives 1. A record dated after Start_time gives a negative count and
            // so passes days<=x.
            long days = diff / (24 * 60 * 60 * 1000);
            //checking filter i.e. date range and vehicle type
            if (veh1.equalsIgnoreCase(veh))
            {
                if(days<=x){flt++;}
            }
        }

        // fltr holds, in list order, the indices into cntnt of the matching records. The second
        // loop repeats the first test exactly, so it fills all flt slots.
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

        //store fuels
        this.odo = new String[flt];
        this.dt= new String[flt];
        this.top= new String[flt];
        this.desc= new String[flt];
        this.con= new String[flt];
        this.key=new int[flt];


        // Walks the matches backwards: row x1 shows cntnt index fltr[flt-x1-1]. With flt=3 and
        // fltr={2,5,7}, row 0 is record 7, row 1 is record 5 and row 2 is record 2. Each row's
        // distance is its odometer minus the odometer of the next older match, so record 7 is
        // measured against 5 and record 5 against 2.
        for(int x1=0;x1<=flt-1;x1++) {
            float cons;
            // The oldest match has no earlier reading to compare with, so its consumption is 0.
            if (x1==flt-1)
            {
                cons=0f;
            }else{
                int km=Integer.parseInt(cntnt.get(fltr[flt-x1-1]).getOdometer()) - Integer.parseInt(cntnt.get(fltr[flt-(x1+1)-1]).getOdometer());
                // With 40 units over 400 km, cons = 0.1. With no distance since the previous
                // refuel (km = 0) there is nothing to measure, so, as for the first, cons is 0.
                cons= km == 0 ? 0f : (float) Double.parseDouble(cntnt.get(fltr[flt-x1-1]).getQuantity())/km;
                // Kept to three decimals, so 0.08333 becomes 0.083.
                cons= round(cons, 3);
            }
            // Float.toString of the rounded value, so the oldest row shows 0.0.
            con[x1]=Float.toString(cons);
            odo[x1]="Odometer : " + cntnt.get(fltr[flt-x1-1]).getOdometer() + unt;
            // Day/month/year hour:minute are joined as stored, with no zero padding, so a minute
            // of 7 shows as 7, not 07.
            dt[x1]= cntnt.get(fltr[flt-x1-1]).getDay() + "/" + cntnt.get(fltr[flt-x1-1]).getMonth() + "/" + cntnt.get(fltr[flt-x1-1]).getYear() + " " + cntnt.get(fltr[flt-x1-1]).getHour() + ":" + cntnt.get(fltr[flt-x1-1]).getMinute();
            top[x1]=cntnt.get(fltr[flt-x1-1]).getQuantity() + lt;
            desc[x1]=cntnt.get(fltr[flt-x1-1]).getNotes();
            key[x1]=cntnt.get(fltr[flt-x1-1]).getId();
        }

    }

    /**
     * Adapter over the parallel arrays; each row position maps directly to the same index in them.
     */
    public class MyCustomAdapter extends BaseAdapter {

        /**
         * The row count is dt.length. Before dt is assigned the reference is null, and the catch
         * returns 0.
         */
        public int getCount() {
            int order = 0;
            try{
                order = dt.length;
            }catch (NullPointerException e) {}

            return order;
        }

        /**
         * Items are identified by position only; the record id lives in key.
         */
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
            // A new view is inflated for every row, and convertView is not reused.
            LayoutInflater inflater = getLayoutInflater();
            View myView = inflater.inflate(R.layout.refuelreport, parent, false);
            // A missing view id or an out-of-range position is caught, and the row keeps whatever
            // its layout shows by default.
            try {
                TextView odometer = (TextView) myView.findViewById(R.id.odometer);
                TextView date = (TextView) myView.findViewById(R.id.date);
                TextView topup = (TextView) myView.findViewById(R.id.topup);
                TextView cons = (TextView) myView.findViewById(R.id.consuption);
                TextView summary = (TextView) myView.findViewById(R.id.summary);

                odometer.setText(odo[position]);
                date.setText(dt[position]);
                topup.setText(top[position]);
                summary.setText(desc[position]);
                cons.setText("Consuption : " + con[position] + " " +  lt +"/" +  unt);

                ImageView images = (ImageView) myView.findViewById(R.id.icon);
                images.setImageResource(R.drawable.trip_icon);
            }catch(ArrayIndexOutOfBoundsException e){

            }catch(NullPointerException e){
            }

            return myView;

        }
    }

    /**
     * Goes through Float.toString so that the decimal digits as printed are rounded, not the
     * binary value. HALF_UP sends a trailing 5 up, so 0.1235 at three places becomes 0.124.
     */
    private float round(float d, int decimal) {
        return new BigDecimal(Float.toString(d)) .setScale(decimal, BigDecimal.ROUND_HALF_UP) .floatValue();
    }

    //action bar home button control
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home arrow, enabled in onCreate, acts as Back; every other item gets
        // the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
