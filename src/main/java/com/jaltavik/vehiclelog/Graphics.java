/*
 * Lets the user pick a stored vehicle, then open report screens for it, export its trips, refuels
 * or maintenance as CSV, or view bar charts of this year's monthly fuel consumption and of fuel
 * versus service spending. The spinner's choice is kept in vh and read through getVehicle by the
 * report intents, the chart sums and the export dialog. Exporting takes two steps: the dialog
 * starts a new instance of this activity with "export" and "vehicle" extras, and that instance
 * copies them into exp and vhc and calls Export once storage permission is held. Each data source
 * is opened, read whole, closed and then filtered in memory.
 */
package com.jaltavik.vehiclelog;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import display.Display;
import display.DisplayDataSource;

import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import maintenance.Maintenance;
import maintenance.MaintenanceDataSource;

import org.achartengine.ChartFactory;
import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import price.Fuel;
import price.FuelDataSource;

import topup.Topup;
import topup.TopupDataSource;

import trip.Trips;
import trip.TripsDataSource;

import units.CustomOnItemSelectedListener;
import units.Units;
import units.UnitsDataSource;

import vehicle.Vehicles;
import vehicle.VehiclesDataSource;

public class Graphics extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Vehicle name last chosen in the spinner. It is null until the first selection, and
     * getVehicle hands it to the report intents, the chart sums and the export dialog.
     */
    private String vh;
    private Spinner vehicle;
    private Button btn_trips,btn_refuels, btn_maintenance, btn_servicetracker, btn_fueltracker,btn_cashspent, btn_export;
    private Button   btn_consuptionchart, btn_cashchart;
    private VehiclesDataSource vsource=null;
    private LayoutInflater inflater;
    private String [] veh_arr;
    /**
     * The activity as a Context, held in a final field so the anonymous export listener can build
     * its AlertDialog with it.
     */
    final  Context context=this;
    private Spinner reports;
    /**
     * Report name that decides which CSV Export writes. It stays "none" on a launch without
     * extras, so Export then does nothing.
     */
    private String exp="none";
    private TripsDataSource tsource= null;
    private UnitsDataSource usource= null;
    private TopupDataSource rsource= null;
    private MaintenanceDataSource msource= null;
    /**
     * Vehicle whose rows go into the export. It is taken from the "vehicle" extra rather than from
     * the spinner, because the export runs in a freshly started instance.
     */
    private String vhc="";
    /**
     * Axis labels by chart position. Index 0 is shown under the bar for stored month 1, because
     * the chart methods put month m at x = m - 1.
     */
    private String[] mMonth = new String[] { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
    private FuelDataSource fsource= null;
    private DisplayDataSource dsource= null;
    /**
     * The two storage permissions that checkPermissions asks for before an export may write to the
     * download folder.
     */
    String[] permissions= new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Builds the screen. It reads the export extras when both permissions are held, runs Export,
     * loads the vehicle names into the spinner and wires each button to its listener.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reports);
        // The export dialog starts this activity with "export" and "vehicle" extras. Without
        // extras, exp keeps "none".
        Bundle extras = getIntent().getExtras();

        if (extras!=null){
            // If any storage permission is still missing, it is requested and exp stays "none" until
            // onRequestPermissionsResult, which exports once it is granted.
            if (checkPermissions()){
                // Bundle.getString returns null for a missing key, so exp can become null here.
                // Export then fails on its first equalsIgnoreCase, and the NullPointerException
                // handler below catches it.
                exp = extras.getString("export");
                vhc= extras.getString("vehicle");
            }
        }

        // Export runs before the vehicle list is read. A NullPointerException from any step in
        // this block shows the first toast and skips the steps after it, including loadVehicles.
        try{
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            Export();
            inflater=this.getLayoutInflater();
            vsource= new VehiclesDataSource(this);
            loadVehicles();
        }
        catch(NullPointerException e){
            Toast.makeText(Graphics.this, "Object initialization error", Toast.LENGTH_LONG).show();
        }
        catch(ArrayIndexOutOfBoundsException e){
            Toast.makeText(Graphics.this, "No Vehicle found", Toast.LENGTH_LONG).show();
        }

        // The adapter wraps veh_arr in the order loadVehicles read the rows, so spinner positions
        // match that order.
        ArrayAdapter adapter = new ArrayAdapter(this,android.R.layout.simple_spinner_item, veh_arr);
        adapter.notifyDataSetChanged();
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        vehicle=(Spinner) findViewById(R.id.vehicle);
        btn_trips=(Button)findViewById(R.id.btn_trips);
        btn_refuels=(Button)findViewById(R.id.btn_refuels);
        btn_maintenance=(Button)findViewById(R.id.btn_maintenance);
        btn_servicetracker=(Button)findViewById(R.id.btn_servicetracker);
        btn_fueltracker=(Button)findViewById(R.id.btn_fueltracker);
        btn_cashspent=(Button)findViewById(R.id.btn_cashtracker);
        btn_export= (Button)findViewById(R.id.btn_export);
        btn_consuptionchart=(Button)findViewById(R.id.btn_consuptionchart);
        btn_cashchart= (Button)findViewById(R.id.btn_cashchart);

        // Report, export and chart listeners read the current vehicle when clicked, not when wired
        // here, so later spinner changes are honoured.
        btn_trips.setOnClickListener(btn_trips_listener);
        btn_refuels.setOnClickListener(btn_refuels_listener);
        btn_maintenance.setOnClickListener(btn_maintenance_listener);
        btn_servicetracker.setOnClickListener(btn_servicetracker_listener);
        btn_fueltracker.setOnClickListener(btn_fueltracker_listener);
        btn_cashspent.setOnClickListener(btn_cashtracker_listener);
        btn_export.setOnClickListener(btn_export_listener);
        btn_consuptionchart.setOnClickListener(btn_consuptionchart_listener);
        btn_cashchart.setOnClickListener(btn_cashchart_listener);

        vehicle.setAdapter(adapter);
        // Selecting an entry stores its text in vh through setVehicle. Everything that needs the
        // vehicle reads it later through getVehicle.
        vehicle.setOnItemSelectedListener(new VehicleSelectedListener());
    }
    /**
     * Writes one CSV when exp names a report. Any other value, including the default "none",
     * writes nothing. Each report keeps only vhc's records inside the display-format day window.
     * IOException, or for refuels an odometer that does not parse, shows a toast;
     * ArrayIndexOutOfBoundsException is only logged.
     */
    private void Export(){
        //export trips
        if (exp.equalsIgnoreCase("Trips Report(.CSV)")){
            try {
                tsource = new TripsDataSource(this);
                usource = new UnitsDataSource(this);
                dsource = new DisplayDataSource(this);
                List<Units> units = new ArrayList<Units>();
                String distance = "KM";
                String format ="All";
                int size=0, temp=0;
                // Window in days. The value 1820 stays when there is no display row or when its
                // format matches none of the names below.
                int time_fil=1820;

                //Get distance data
                usource.open();
                units = usource.readAll();
                usource.close();

                // Only the last units row counts. With no rows the header keeps "KM".
                size = units.size();
                if (size == 0){
                    distance = "KM";
                }
                else{
                    distance= units.get(size - 1).getDistance();
                }

                // The path is fixed, so FileWriter replaces any earlier trips.csv. If the folder
                // cannot be written, the IOException reaches the handler and is reported as a
                // failed export.
                String location = Environment.getExternalStorageDirectory().getAbsolutePath() + "/download/trips.csv";
                FileWriter fw = new FileWriter(location);
                fw.append("DATE");
                fw.append(',');
                fw.append("VEHICLE");
                fw.append(',');
                fw.append("FROM");
                fw.append(',');
                fw.append("TO");
                fw.append(',');
                fw.append("ODOMETER("+distance+")");
                fw.append(',');
                fw.append("DESCRIPTION");
                fw.append('\n');

                //Getting Display format
                List<Display> displayformat = new ArrayList<Display>();
                dsource.open();
                displayformat = dsource.readAll();
                dsource.close();
                size = displayformat.size();
                // The last display row wins. The ifs are independent, and at most one of them
                // matches a given format string.
                if (size !=0){
                    format = displayformat.get(size -1 ).getFormat();

                    if (format.equalsIgnoreCase("All"))
                         time_fil=1820;
                    if (format.equalsIgnoreCase("Per Seven Days"))
                        time_fil=7;
                    if (format.equalsIgnoreCase("Per One Month"))
                        time_fil= 30;
                    if (format.equalsIgnoreCase("Per Three Months"))
                        time_fil=90;
                    if (format.equalsIgnoreCase("Per Six Months"))
                        time_fil=180;
                    if (format.equalsIgnoreCase("Per Nine Months"))
                        time_fil=270;
                    if (format.equalsIgnoreCase("Per One Year"))
                        time_fil=364;
                }
                //Current date
                int cDay= Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                int cMonth= Calendar.getInstance().get(Calendar.MONTH);
                // Today's zero-based month is raised by one to the 1-to-12 scale that the chart
                // methods compare stored months with. Record months are set unchanged below, so
                // both dates are shifted the same way before subtracting.
                cMonth += 1;
                int cYear= Calendar.getInstance().get(Calendar.YEAR);
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.DAY_OF_MONTH, cDay);
                cal.set(Calendar.MONTH, cMonth);
                cal.set(Calendar.YEAR, cYear);
                // The reference moment is today's date on a Calendar that still carries the
                // current time of day, as each record's Calendar does. The gap below therefore
                // comes out close to whole days.
                long milis1 = cal.getTimeInMillis();


                List<Trips> trips = new ArrayList<Trips>();
                tsource.open();
                trips = tsource.readAll();
                tsource.close();
                size = trips.size();

                //Get display size
                String vv="";
                long milis2=0;
                // The first pass only counts matching trips, so that topday can be sized exactly.
                // The second pass repeats the same test and fills the array.
                for (int i=0;i<=size-1;i++){
                    vv=trips.get(i).getVehicle();
                    int tday = trips.get(i).getDay();
                    int tmonth= trips.get(i).getMonth();
                    int tyear= trips.get(i).getYear();
                    Calendar cal2= Calendar.getInstance();
                    cal2.set(Calendar.DAY_OF_MONTH,tday);
                    cal2.set(Calendar.MONTH, tmonth);
                    cal2.set(Calendar.YEAR,tyear);
                    milis2=cal2.getTimeInMillis();
                    milis2=milis1-milis2;
                    // Dividing by 86,400,000 ms turns the gap into days, truncated toward zero.
                    // For example, a trip 10 days back gives 10: a 30-day window keeps it and a
                    // 7-day window drops it. A future date gives a negative number, which also
                    // passes the <= test.
                    milis2= milis2/(1000*60*60*24);
                    // Vehicle names are compared case-insensitively, so rows stored as "Van" and
                    // "van" both go into the same export.
                    if (vv.equalsIgnoreCase(vhc)){
                        if (milis2<=time_fil)
                            temp+=1;
                    }
                }

                // topday holds the list indexes of the matching trips, in read order. temp is
                // reset so it can be reused as the fill position.
                int topday[] = new int[temp];
                temp=0;
                for (int i=0;i<=size-1;i++){
                    vv=trips.get(i).getVehicle();
                    int tday = trips.get(i).getDay();
                    int tmonth= trips.get(i).getMonth();
                    int tyear= trips.get(i).getYear();
                    Calendar cal2= Calendar.getInstance();
                    cal2.set(Calendar.DAY_OF_MONTH,tday);
                    cal2.set(Calendar.MONTH, tmonth);
                    cal2.set(Calendar.YEAR,tyear);
                    milis2=cal2.getTimeInMillis();
                    milis2=milis1-milis2;
                    milis2= milis2/(1000*60*60*24);
                    if (vv.equalsIgnoreCase(vhc)){
                        if (milis2<=time_fil) {
                            topday[temp] = i;
                            temp += 1;
                        }
                    }
                }

                // Rows are written from the last matching index back to the first, which is the
                // reverse of readAll order. With temp 3, i = 0, 1, 2 reads topday[2], topday[1],
                // topday[0].
                for (int i=0; i<=temp-1;i++) {
                    // The date cell joins day/month/year and then hour:minute, with no zero
                    // padding, so a minute of 7 prints as 7.
                    fw.append(trips.get(topday[temp-i-1]).getDay() + "/" + trips.get(topday[temp-i-1]).getMonth() + "/" + trips.get(topday[temp-i-1]).getYear() + " " + trips.get(topday[temp-i-1]).getHour() + ":" + trips.get(topday[temp-i-1]).getMinute());
                    fw.append(',');
                    fw.append(vhc);
                    fw.append(',');
                    fw.append(trips.get(topday[temp-i-1]).getFrom());
                    fw.append(',');
                    fw.append(trips.get(topday[temp-i-1]).getTo());
                    fw.append(',');
                    fw.append(trips.get(topday[temp-i-1]).getOdometer());
                    fw.append(',');
                    fw.append(trips.get(topday[temp-i-1]).getNotes());
                    fw.append('\n');
                }

                fw.flush();
                fw.close();
                // The toast follows close, so it appears only after the whole file has been
                // written.
                Toast.makeText(this, "trips.csv have been saved in your download folder", Toast.LENGTH_LONG).show();
            }
            catch (IOException e){
                Toast.makeText(Graphics.this, "Failed to Export", Toast.LENGTH_LONG).show();
            }
            catch(ArrayIndexOutOfBoundsException e){
                // This is only logged. No toast is shown, and whatever was already appended stays
                // in the file.
                e.printStackTrace();
            }
        }
        //Export Topups
        if (exp.equalsIgnoreCase("Refuels Report(.CSV)")){
            try {
                rsource = new TopupDataSource(this);
                usource = new UnitsDataSource(this);
                dsource = new DisplayDataSource(this);
                List<Units> units = new ArrayList<Units>();
                String volume = "Litre";
                String distance = "KM";
                int size=0, temp=0;
                String format ="All";
                // The window rules are the same as in the trips export: 1820 days by default,
                // narrowed by the last display row.
                int time_fil=1820;

                //Get distance, volume data
                usource.open();
                units = usource.readAll();
                usource.close();

                // Both labels come from the last units row. They also form the consumption header,
                // for example "Litre/KM".
                size = units.size();
                if (size == 0){
                    distance = "KM";
                    volume = "Litre";
                }
                else{
                    distance= units.get(size - 1).getDistance();
                    volume= units.get(size -1).getVolume();
                }

                String location = Environment.getExternalStorageDirectory().getAbsolutePath() + "/download/refuels.csv";
                // Writes refuels.csv at the fixed download path, replacing any earlier file.
                FileWriter fw = new FileWriter(location);
                fw.append("DATE");
                fw.append(',');
                fw.append("VEHICLE");
                fw.append(',');
                fw.append("ODOMETER("+distance+")");
                fw.append(',');
                fw.append("QUANTITY("+volume+")");
                fw.append(',');
                fw.append("CONSUPTION("+volume+"/"+distance+")");
                fw.append(',');
                fw.append("DESCRIPTION");
                fw.append('\n');

                //Getting Display format
                List<Display> displayformat = new ArrayList<Display>();
                dsource.open();
                displayformat = dsource.readAll();
                dsource.close();
                size = displayformat.size();
                if (size!=0) {
                    format = displayformat.get(size - 1).getFormat();

                    if (format.equalsIgnoreCase("All"))
                        time_fil=1820; //timefil 5 years default
                    if (format.equalsIgnoreCase("Per Seven Days"))
                        time_fil=7;
                    if (format.equalsIgnoreCase("Per One Month"))
                        time_fil= 30;
                    if (format.equalsIgnoreCase("Per Three Months"))
                        time_fil=90;
                    if (format.equalsIgnoreCase("Per Six Months"))
                        time_fil=180;
                    if (format.equalsIgnoreCase("Per Nine Months"))
                        time_fil=270;
                    if (format.equalsIgnoreCase("Per One Year"))
                        time_fil=364;
                }
                //Current date
                int cDay= Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                int cMonth= Calendar.getInstance().get(Calendar.MONTH);
                cMonth += 1;
                int cYear= Calendar.getInstance().get(Calendar.YEAR);
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.DAY_OF_MONTH, cDay);
                cal.set(Calendar.MONTH, cMonth);
                cal.set(Calendar.YEAR, cYear);
                long milis1 = cal.getTimeInMillis();


                List<Topup> topup = new ArrayList<Topup>();
                rsource.open();
                topup = rsource.readAll();
                rsource.close();

                size = topup.size();
                //Get display size
                String vv="";
                long milis2=0;
                // The same two-pass count-then-fill as the trips export, applied to refuel rows.
                for (int i=0;i<=size-1;i++){
                    vv=topup.get(i).getVehicle();
                    int tday = topup.get(i).getDay();
                    int tmonth= topup.get(i).getMonth();
                    int tyear= topup.get(i).getYear();
                    Calendar cal2= Calendar.getInstance();
                    cal2.set(Calendar.DAY_OF_MONTH,tday);
                    cal2.set(Calendar.MONTH, tmonth);
                    cal2.set(Calendar.YEAR,tyear);
                    milis2=cal2.getTimeInMillis();
                    milis2=milis1-milis2;
                    milis2= milis2/(1000*60*60*24);
                    if (vv.equalsIgnoreCase(vhc)){
                        if (milis2<=time_fil)
                            temp+=1;
                    }
                }

                int topday[] = new int[temp];
                temp=0;
                for (int i=0;i<=size-1;i++){
                    vv=topup.get(i).getVehicle();
                    int tday = topup.get(i).getDay();
                    int tmonth= topup.get(i).getMonth();
                    int tyear= topup.get(i).getYear();
                    Calendar cal2= Calendar.getInstance();
                    cal2.set(Calendar.DAY_OF_MONTH,tday);
                    cal2.set(Calendar.MONTH, tmonth);
                    cal2.set(Calendar.YEAR,tyear);
                    milis2=cal2.getTimeInMillis();
                    milis2=milis1-milis2;
                    milis2= milis2/(1000*60*60*24);
                    if (vv.equalsIgnoreCase(vhc)){
                        if (milis2<=time_fil) {
                            topday[temp] = i;
                            temp += 1;
                        }
                    }
                }
                // avgcon is recomputed for each row. It holds volume per distance unit since the
                // refuel kept just before this one in list order.
                float avgcon= 0;
                // Example: refuels are kept at odometer 1000 and then 1400, the later one with
                // quantity 40. Its row gets 40 / (1400 - 1000) = 0.1 after rounding to three
                // places, and the earlier row gets 0. The quantity is parsed as a decimal; both
                // odometers must parse as int.
                for (int i=0; i<=temp-1;i++) {
                    // The row for topday[0] is written last and has no earlier kept refuel to
                    // compare with, so its consumption is 0.
                    if (i==temp-1)
                        avgcon=0;
                    else
                        avgcon= round((float) Double.parseDouble(topup.get(topday[temp-i-1]).getQuantity()) / (Integer.parseInt(topup.get(topday[temp-i-1]).getOdometer()) - Integer.parseInt(topup.get(topday[temp-i-2]).getOdometer())),3);
                    fw.append(topup.get(topday[temp-i-1]).getDay()+"/"+topup.get(topday[temp-i-1]).getMonth()+"/"+topup.get(topday[temp-i-1]).getYear()+" "+topup.get(topday[temp-i-1]).getHour() + ":"+topup.get(topday[temp-i-1]).getMinute());
                    fw.append(',');
                    fw.append(vhc);
                    fw.append(',');
                    fw.append(topup.get(topday[temp-i-1]).getOdometer());
                    fw.append(',');
                    fw.append(topup.get(topday[temp-i-1]).getQuantity());
                    fw.append(',');
                    fw.append(Float.toString(avgcon));
                    fw.append(',');
                    fw.append(topup.get(topday[temp-i-1]).getNotes());
                    fw.append('\n');
                }

                fw.flush();
                fw.close();
                Toast.makeText(this, "refuels.csv have been saved in your download folder", Toast.LENGTH_LONG).show();
            }
            catch (IOException | NumberFormatException e){
                // A quantity or odometer that does not parse ends the export here, with the same
                // toast as a write failure. Rows already appended remain in the file.
                Toast.makeText(Graphics.this, "Failed to Export", Toast.LENGTH_LONG).show();
            }
            catch(ArrayIndexOutOfBoundsException e){
                e.printStackTrace();
            }
        }
        //Export Maintenance
        if (exp.equalsIgnoreCase("Maintenances Report(.CSV)")){
            try {
                msource= new MaintenanceDataSource(this);
                usource= new UnitsDataSource(this);
                dsource = new DisplayDataSource(this);
                List<Units> units = new ArrayList<Units>();
                String distance = "KM";
                int size=0, temp=0;
                String format ="All";
                int time_fil=1820;

                //Getting Display format
                List<Display> displayformat = new ArrayList<Display>();
                // Here the display format is read before the units, unlike in the other two
                // exports. The order does not change the result.
                dsource.open();
                displayformat = dsource.readAll();
                dsource.close();
                size = displayformat.size();
                if (size!=0) {
                    format = displayformat.get(size - 1).getFormat();

                    if (format.equalsIgnoreCase("All"))
                        time_fil=1820;
                    if (format.equalsIgnoreCase("Per Seven Days"))
                        time_fil=7;
                    if (format.equalsIgnoreCase("Per One Month"))
                        time_fil= 30;
                    if (format.equalsIgnoreCase("Per Three Months"))
                        time_fil=90;
                    if (format.equalsIgnoreCase("Per Six Months"))
                        time_fil=180;
                    if (format.equalsIgnoreCase("Per Nine Months"))
                        time_fil=270;
                    if (format.equalsIgnoreCase("Per One Year"))
                        time_fil=364;
                }
                //Current date
                int cDay= Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                int cMonth= Calendar.getInstance().get(Calendar.MONTH);
                cMonth += 1;
                int cYear= Calendar.getInstance().get(Calendar.YEAR);
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.DAY_OF_MONTH, cDay);
                cal.set(Calendar.MONTH, cMonth);
                cal.set(Calendar.YEAR, cYear);
                long milis1 = cal.getTimeInMillis();

                //Get distance
                usource.open();
                units = usource.readAll();
                usource.close();

                size = units.size();
                if (size == 0){
                    distance = "KM";
                }
                else{
                    distance= units.get(size - 1).getDistance();
                }

                // Writes maintenance.csv at the fixed download path, replacing any earlier file.
                String location = Environment.getExternalStorageDirectory().getAbsolutePath() + "/download/maintenance.csv";
                FileWriter fw = new FileWriter(location);
                fw.append("DATE");
                fw.append(',');
                fw.append("VEHICLE");
                fw.append(',');
                fw.append("ODOMETER("+distance+")");
                fw.append(',');
                fw.append("DESCRIPTION");
                fw.append('\n');

                List<Maintenance> maintenances = new ArrayList<Maintenance>();
                msource.open();
                maintenances = msource.readAll();
                msource.close();

                size = maintenances.size();
                //Get display size
                String vv="";
                long milis2=0;
                // The same two-pass filter by vehicle and day window as the other exports.
                for (int i=0;i<=size-1;i++){
                    vv=maintenances.get(i).getVehicle();
                    int tday = maintenances.get(i).getDay();
                    int tmonth= maintenances.get(i).getMonth();
                    int tyear= maintenances.get(i).getYear();
                    Calendar cal2= Calendar.getInstance();
                    cal2.set(Calendar.DAY_OF_MONTH,tday);
                    cal2.set(Calendar.MONTH, tmonth);
                    cal2.set(Calendar.YEAR,tyear);
                    milis2=cal2.getTimeInMillis();
                    milis2=milis1-milis2;
                    milis2= milis2/(1000*60*60*24);
                    if (vv.equalsIgnoreCase(vhc)){
                        if (milis2<=time_fil)
                            temp+=1;
                    }
                }

                int topday[] = new int[temp];
                temp=0;
                for (int i=0;i<=size-1;i++){
                    vv=maintenances.get(i).getVehicle();
                    int tday = maintenances.get(i).getDay();
                    int tmonth= maintenances.get(i).getMonth();
                    int tyear= maintenances.get(i).getYear();
                    Calendar cal2= Calendar.getInstance();
                    cal2.set(Calendar.DAY_OF_MONTH,tday);
                    cal2.set(Calendar.MONTH, tmonth);
                    cal2.set(Calendar.YEAR,tyear);
                    milis2=cal2.getTimeInMillis();
                    milis2=milis1-milis2;
                    milis2= milis2/(1000*60*60*24);
                    if (vv.equalsIgnoreCase(vhc)){
                        if (milis2<=time_fil) {
                            topday[temp] = i;
                            temp += 1;
                        }
                    }
                }
                // Rows are written from the last kept list index back to the first, as in the
                // other exports.
                for (int i=0; i<=temp-1;i++) {
                    fw.append(maintenances.get(topday[temp-i-1]).getDay() + "/" + maintenances.get(topday[temp-i-1]).getMonth() + "/" + maintenances.get(topday[temp-i-1]).getYear() + " " + maintenances.get(topday[temp-i-1]).getHour() + ":" + maintenances.get(topday[temp-i-1]).getMinute());
                    fw.append(',');
                    fw.append(vhc);
                    fw.append(',');
                    fw.append(maintenances.get(topday[temp-i-1]).getOdometer());
                    fw.append(',');
                    fw.append(maintenances.get(topday[temp-i-1]).getNotes());
                    fw.append('\n');
                }

                fw.flush();
                fw.close();
                Toast.makeText(this, "maintenance.csv have been saved in your download folder", Toast.LENGTH_LONG).show();

            }
            catch (IOException e){
                Toast.makeText(Graphics.this, "Failed to Export", Toast.LENGTH_LONG).show();
            }
            catch(ArrayIndexOutOfBoundsException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills veh_arr with every vehicle name, in readAll order. With no vehicles the array is
     * empty, not null. vsource must exist first, which onCreate arranges just before the call.
     */
    private void loadVehicles(){
        //load vehicles
        List<Vehicles> vehicles =new ArrayList<Vehicles>();
        vsource.open();
        vehicles = vsource.readAll();
        vsource.close();
        int numofvehicles= vehicles.size();
        veh_arr = new String[numofvehicles];
        for (int i=0; i<=numofvehicles-1;i++){
            veh_arr[i]=vehicles.get(i).getVehicle();
        }
    }

    /**
     * Shows a dialog holding the export layout. Choosing Export starts a new instance of this
     * activity, and that instance performs the export; this instance's exp and vhc stay as they
     * were.
     */
    public Button.OnClickListener btn_export_listener = new Button.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                final View dview = inflater.inflate(R.layout.export, null);
                dialog.setView(dview);
                dialog.setTitle("Select to Export");
                dialog.setCancelable(true)
                        .setPositiveButton("Export", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                try {
                                    // The report spinner is looked up in the inflated dialog view
                                    // only when Export is tapped.
                                    reports = (Spinner) dview.findViewById(R.id.trips);
                                    reports.setOnItemSelectedListener(new CustomOnItemSelectedListener());
                                    // String.valueOf turns a missing selection into the text
                                    // "null". That text matches no report name, so the new
                                    // instance exports nothing.
                                    String item = String.valueOf(reports.getSelectedItem());
                                    Intent i = new Intent(getBaseContext(), Graphics.class);
                                    i.putExtra("export", item);
                                    // The vehicle travels as an extra because the new instance
                                    // starts with its own null vh. It arrives there in vhc.
                                    i.putExtra("vehicle", getVehicle());
                                    startActivity(i);
                                }
                                catch(Exception e){
                                    Toast.makeText(Graphics.this, "Error..", Toast.LENGTH_LONG).show();
                                }
                            }
                        });

                AlertDialog alert = dialog.create();
                alert.show();
            }
            catch(ArrayIndexOutOfBoundsException e){
                e.printStackTrace();
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Opens the CashSpent screen with no extras, so that screen does not receive the selected
     * vehicle.
     */
    public Button.OnClickListener btn_cashtracker_listener = new Button.OnClickListener(){

        @Override
        public void onClick(View v) {
            try{
                Intent i = new Intent(Graphics.this.getBaseContext(), CashSpent.class);
                startActivity(i);
            }
            catch(ArrayIndexOutOfBoundsException e){
                e.printStackTrace();
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Opens FuelTracker with no extras. The selected vehicle is not passed on.
     */
    public Button.OnClickListener btn_fueltracker_listener = new Button.OnClickListener(){

        @Override
        public void onClick(View v) {
            try{
                Intent i = new Intent(Graphics.this.getBaseContext(), FuelTracker.class);
                startActivity(i);
            }
            catch(ArrayIndexOutOfBoundsException e){
                e.printStackTrace();
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Opens MilageTracker with no extras. The selected vehicle is not passed on.
     */
    public Button.OnClickListener btn_servicetracker_listener = new Button.OnClickListener(){

        @Override
        public void onClick(View v) {
            try{
                Intent i = new Intent(Graphics.this.getBaseContext(), MilageTracker.class);
                startActivity(i);
            }
            catch(ArrayIndexOutOfBoundsException e){
                e.printStackTrace();
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Opens TripsReport with the selected vehicle as the "vehicle" extra. Before any selection,
     * that extra is null.
     */
    public Button.OnClickListener btn_trips_listener = new Button.OnClickListener(){

        @Override
        public void onClick(View v) {
            try {
                Intent i = new Intent(Graphics.this.getBaseContext(), TripsReport.class);
                i.putExtra("vehicle", getVehicle());
                startActivity(i);
            }
            catch(ArrayIndexOutOfBoundsException e){
                e.printStackTrace();
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Opens RefuelReport with the selected vehicle as the "vehicle" extra.
     */
    public Button.OnClickListener btn_refuels_listener = new Button.OnClickListener(){

        @Override
        public void onClick(View v) {
            try {
                Intent i = new Intent(Graphics.this.getBaseContext(), RefuelReport.class);
                i.putExtra("vehicle", getVehicle());
                startActivity(i);
            }
            catch(ArrayIndexOutOfBoundsException e){
                e.printStackTrace();
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Opens MaintenanceReport with the selected vehicle as the "vehicle" extra.
     */
    public Button.OnClickListener btn_maintenance_listener = new Button.OnClickListener(){

        @Override
        public void onClick(View v) {
            try {
                Intent i = new Intent(Graphics.this.getBaseContext(), MaintenanceReport.class);
                i.putExtra("vehicle", getVehicle());
                startActivity(i);
            }
            catch(ArrayIndexOutOfBoundsException e){
                e.printStackTrace();
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Builds and opens the consumption chart. A parse failure in the refuel data lands in the
     * Exception handler, which prints the trace, and no chart opens.
     */
    public Button.OnClickListener btn_consuptionchart_listener = new Button.OnClickListener(){

        @Override
        public void onClick(View v) {
            try {
                openConsuption();
            }
            catch(ArrayIndexOutOfBoundsException e){
                e.printStackTrace();
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Builds and opens the spending chart. A refuel quantity, maintenance price or fuel price that
     * does not parse ends in the handler below, and no chart opens.
     */
    public Button.OnClickListener btn_cashchart_listener = new Button.OnClickListener(){

        @Override
        public void onClick(View v) {
            try {
                openCash();
            }
            catch(ArrayIndexOutOfBoundsException e){
                e.printStackTrace();
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Keeps vh in step with the vehicle spinner, to which onCreate binds it.
     */
    public class VehicleSelectedListener implements AdapterView.OnItemSelectedListener {

        //get the selected dropdown list value

        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {
            // The item text is the vehicle name taken from veh_arr.
            String vh = parent.getItemAtPosition(position).toString();
            try {
                setVehicle(vh);
            } catch (ArrayIndexOutOfBoundsException e){
                e.printStackTrace();
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * When the spinner reports no selection, only a toast appears; vh keeps its previous
         * value.
         */
        public void onNothingSelected(AdapterView<?> parent) {
            Toast.makeText(Graphics.this, "No Vehicle selected", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * vh is written only here and read only through getVehicle.
     */
    void setVehicle(String vh){
        this.vh= vh;
    }
    String getVehicle(){
        return this.vh;
    }

    /**
     * Rounds half up to the given number of decimal places. For example, 0.12345 with 3 places
     * gives 0.123, and 0.0125 gives 0.013.
     */
    private float round(float value, int places) {
        // A refuel with no distance since the previous one gives Infinity or NaN: as for the
        // oldest, its consumption is then 0.
        if (Float.isInfinite(value) || Float.isNaN(value)) return 0;
        // The BigDecimal is built from the float's printed digits rather than its inexact binary
        // value, so a half such as 0.0125 rounds as written.
        BigDecimal bd = new BigDecimal(Float.toString(value));
        bd = bd.setScale(places, BigDecimal. ROUND_HALF_UP);
        return bd.floatValue();
    }

    //Open Consuption Chart Intent
    private void openConsuption(){
        //Labeling Graph
        int[] months = new int[] {0,1,2,3,4,5,6,7,8,9,10,11};
        // There is one bar per calendar month of the current year: position i holds Consuption(i +
        // 1). Each call re-reads every refuel row, so one chart performs twelve full reads.
        double[] consumption = new double[]{Consuption(1), Consuption(2),Consuption(3),Consuption(4),Consuption(5),Consuption(6),Consuption(7),Consuption(8),Consuption(9),Consuption(10),Consuption(11),Consuption(12)};

        //series for series of data
        XYSeries consumptionSeries = new XYSeries("Fuel Consuption");
        for (int i = 0; i < months.length; i++) {
            consumptionSeries.add(i, consumption[i]);
        }

        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        dataset.addSeries(consumptionSeries);
        //color and line of the series
        XYSeriesRenderer consumptionRenderer = new XYSeriesRenderer();
        consumptionRenderer.setColor(Color.rgb(220, 80, 80));
        consumptionRenderer.setFillPoints(true);
        consumptionRenderer.setLineWidth(2f);

        //unit
        String dis="KM", vol="Litre";
        // Units for the Y-axis title come from the last units row, defaulting to KM and Litre.
        List<Units> units = new ArrayList<Units>();
        int size=0;
        usource = new UnitsDataSource(this);
        usource.open();
        units = usource.readAll();
        usource.close();

        size = units.size();
        if (size==0){
            dis="KM";
            vol="Litre";
        }
        else{
            dis= units.get(size-1).getDistance();
            vol= units.get(size-1).getVolume();
        }

        //graph renderer
        XYMultipleSeriesRenderer multipleRenderer = new XYMultipleSeriesRenderer();
        // setXLabels(0) turns off the numeric X labels, so only the month names added below
        // appear.
        multipleRenderer.setXLabels(0);
        multipleRenderer.setChartTitle("Monthly fuel consuption Chart");
        multipleRenderer.setXTitle("Year " + Calendar.getInstance().get(Calendar.YEAR));
        multipleRenderer.setYTitle("Consuption in "+vol+"/"+dis);
        multipleRenderer.setZoomButtonsVisible(true);
        for (int i = 0; i < months.length; i++) {
            multipleRenderer.addXTextLabel(i, mMonth[i]);
        }

        multipleRenderer.addSeriesRenderer(consumptionRenderer);
        // The library packs the dataset and renderer into an intent for its chart activity, and
        // startActivity shows that activity.
        Intent chartIntent = ChartFactory.getBarChartIntent(this.getBaseContext(), dataset, multipleRenderer, BarChart.Type.DEFAULT);

        startActivity(chartIntent);
    }

    //Calculate consuption
    private double Consuption(int month){
        // Averages refuel consumption for the selected vehicle in the given month (1 to 12) of the
        // current year. Each qualifying refuel adds its quantity divided by the distance since the
        // vehicle's previous refuel. Example: 1000 earlier, then 1500 (40) and 1900 (30) in March
        // give (40/500 + 30/400) / 2 = 0.0775. With no qualifying refuel the result is 0.
        double con=0.00;
        rsource = new TopupDataSource(this);
        List<Topup> consup = new ArrayList<Topup>();
        rsource.open();
        consup = rsource.readAll();
        rsource.close();
        int size = consup.size();
        // prev is the list index of the vehicle's previous refuel in read order, from any month or
        // year. A January refuel is therefore measured against one from the year before.
        int count=0, i=0, prev=-1;

        for (i=0;i<=size-1;i++) {
            // Each refuel is compared with the vehicle's previous one (prev), so the vehicle's
            // first refuel never contributes.
            if (size>1) {
                String vv = consup.get(i).getVehicle();
                int mon = consup.get(i).getMonth();
                int year = consup.get(i).getYear();
                if (vv.equalsIgnoreCase(getVehicle())) {
                    if (prev >= 0 && mon == month) {
                        if (year == Calendar.getInstance().get(Calendar.YEAR)){
                            // Both odometers must parse as int. A NumberFormatException leaves
                            // this method and reaches the chart button's handler.
                            int dis_diff = (Integer.parseInt(consup.get(i).getOdometer()) - Integer.parseInt(consup.get(prev).getOdometer()));
                            // With no distance since the previous refuel there is nothing to
                            // measure, so, like the first, it does not contribute.
                            if (dis_diff != 0) {
                                // The division is done in double because the quantity is parsed as
                                // a double, even though the distance is an int.
                                con += Double.parseDouble(consup.get(i).getQuantity()) / dis_diff;
                                count += 1;
                            }
                        }
                    }
                    prev = i;
                }
            }
            // With at most one refuel in the table, nothing can be compared, so con is held at 0.
            // When size is greater than 1, this check has no effect.
            if (size <= 1)
                con = 0;
        }
        // average over the matching refuels of the month
        if (count > 0)
            con = con / count;
        return con;
    }

    //open Cashtracker intent
    private void openCash(){
        //Labeling Graph
        int[] months = new int[] {0,1,2,3,4,5,6,7,8,9,10,11};
        // Twelve fuel totals and twelve service totals for the current year. Each fuel(m) call
        // reads all refuels and the fuel price table, and each service(m) call reads all
        // maintenance rows.
        double[] fuelExpenses = new double[]{fuel(1), fuel(2),fuel(3),fuel(4),fuel(5),fuel(6),fuel(7),fuel(8),fuel(9),fuel(10),fuel(11),fuel(12)};
        double[] serviceExpenses = new double[]{service(1), service(2),service(3),service(4),service(5),service(6),service(7),service(8),service(9),service(10),service(11),service(12)};

        //series for series of data
        XYSeries fuelSeries = new XYSeries("Fuel");
        XYSeries serviceSeries = new XYSeries("Service");
        // Both series use X positions 0 to 11, so a month's fuel and service totals sit at the
        // same position.
        for (int i = 0; i < months.length; i++) {
            fuelSeries.add(i, fuelExpenses[i]);
            serviceSeries.add(i, serviceExpenses[i]);
        }

        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        dataset.addSeries(fuelSeries);
        dataset.addSeries(serviceSeries);
        // The renderers are added below in the same order as the series, which is how the library
        // pairs each series with its colour.
        XYSeriesRenderer fuelRenderer = new XYSeriesRenderer();
        fuelRenderer.setColor(Color.rgb(130, 130, 230));
        fuelRenderer.setFillPoints(true);
        fuelRenderer.setLineWidth(2f);
        XYSeriesRenderer serviceRenderer = new XYSeriesRenderer();
        serviceRenderer.setColor(Color.rgb(220, 80, 80));
        serviceRenderer.setFillPoints(true);
        serviceRenderer.setLineWidth(2f);

        String cur="$";
        List<Units> units = new ArrayList<Units>();
        int size=0;
        usource = new UnitsDataSource(this);
        usource.open();
        units = usource.readAll();
        usource.close();

        // The currency symbol for the Y-axis title comes from the last units row, defaulting to
        // "$".
        size = units.size();
        if (size==0){
            cur="$";
        }
        else{
            cur= units.get(size-1).getCurrency();
        }
        //graph renderer
        XYMultipleSeriesRenderer multipleRenderer = new XYMultipleSeriesRenderer();
        multipleRenderer.setXLabels(0);
        multipleRenderer.setChartTitle("Fuel vs Services Expenses Chart");
        multipleRenderer.setXTitle("Year " + Calendar.getInstance().get(Calendar.YEAR));
        multipleRenderer.setYTitle("Amount in "+cur);
        multipleRenderer.setZoomButtonsVisible(true);
        for (int i = 0; i < months.length; i++) {
            multipleRenderer.addXTextLabel(i, mMonth[i]);
        }

        multipleRenderer.addSeriesRenderer( fuelRenderer);
        multipleRenderer.addSeriesRenderer(serviceRenderer);
        Intent chartIntent = ChartFactory.getBarChartIntent(this.getBaseContext(), dataset, multipleRenderer, BarChart.Type.DEFAULT);

        startActivity(chartIntent);
    }

    //Get Monthly Fuel Expense
    public double fuel(int month){
        // Fuel spending for the selected vehicle in one month (1 to 12) of the current year is the
        // total refuelled quantity times the latest stored fuel price. Example: refuels of 30 and
        // 20 at a price of 1.5 give 50 * 1.5 = 75. With no price rows the price is 0, so every
        // month is 0.
        double fuel=0.00;
        rsource = new TopupDataSource(this);
        List<Topup> topup = new ArrayList<Topup>();
        rsource.open();
        topup = rsource.readAll();
        rsource.close();
        int size = topup.size();
        if (size !=0){
            for (int i=0;i<=size-1;i++) {
                String vv = topup.get(i).getVehicle();
                int mon = topup.get(i).getMonth();
                int year = topup.get(i).getYear();
                if (vv.equalsIgnoreCase(getVehicle())) {
                    if (mon == month) {
                        if (year == Calendar.getInstance().get(Calendar.YEAR)) {
                            // Each quantity is parsed as a decimal. A value that does not parse
                            // ends the chart build through the button handler.
                            fuel += Double.parseDouble(topup.get(i).getQuantity());
                        }
                    }
                }
            }
        }
        // The latest price is read once per call and applied to the month's whole quantity.
        return (fuel*getFuelPrice());
    }

    /**
     * Returns the fuel value of the last row in the price table, or 0 when the table is empty. A
     * value that does not parse throws NumberFormatException to the caller.
     */
    private double getFuelPrice(){
        double fuel=0.00;
        fsource=new FuelDataSource(this);
        List<Fuel> fueld= new ArrayList<Fuel>();
        fsource.open();
        fueld= fsource.readAll();
        fsource.close();
        int size= fueld.size();
        if (size == 0)
            fuel=0.00;
        else
            fuel=Double.parseDouble(fueld.get(size -1).getFuel());
        return fuel;
    }

    //Get monthly service add expense
    private double service(int month){
        // Sums the parsed price of each maintenance row for the selected vehicle in the given
        // month of the current year. The result is 0 when no row matches.
        double service=0;
        msource = new MaintenanceDataSource(this);
        // The year is read once before the loop, so every row is compared with the same year.
        int year= Calendar.getInstance().get(Calendar.YEAR);
        List<Maintenance> maintenance = new ArrayList<Maintenance>();
        msource.open();
        maintenance = msource.readAll();
        msource.close();
        int size = maintenance.size();
        if (size !=0){
            for (int i=0;i<=size-1;i++) {
                String vv = maintenance.get(i).getVehicle();
                int mon = maintenance.get(i).getMonth();
                int y = maintenance.get(i).getYear();
                if (vv.equalsIgnoreCase(getVehicle())) {
                    if (mon == month) {
                        if (y == year) {
                            // A price that does not parse throws NumberFormatException, which ends
                            // the chart build in the cash chart button's handler.
                            service += Double.parseDouble(maintenance.get(i).getPrice());
                        }
                    }
                }
            }
        }
        return service;
    }

    /**
     * Returns true only when both storage permissions are already granted. Otherwise it asks for
     * the missing ones under request code 100 and returns false at once, before the user answers.
     */
    private boolean checkPermissions() {
        List<String> permissionsToRequest = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(permission);
            }
        }
        if (!permissionsToRequest.isEmpty()) {
            // Request code 100 must match the code that onRequestPermissionsResult tests, or the
            // answer will not trigger the export.
            ActivityCompat.requestPermissions(this, permissionsToRequest.toArray(new String[permissionsToRequest.size()]), 100);
            return false;
        }
        return true;
    }

    /**
     * Answers to request codes other than 100 fall through without any action.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 100) {
            // Only the first result is checked. Once it is granted, the extras are copied into exp
            // and vhc, and the export runs.
            if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                Bundle extras = getIntent().getExtras();
                if (extras!=null){
                    exp = extras.getString("export");
                    vhc= extras.getString("vehicle");
                    Export();
                }
            }
        }
    }

    /**
     * The action bar's up arrow, enabled in onCreate, behaves like the back key. Other items go to
     * the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                // Returning true marks the item as handled, so the superclass is not asked.
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
