/*
 * Home screen that routes four buttons to the vehicle, refuel, travel and reports screens through
 * one shared listener. Each onCreate first bumps the launch counter through countLaunch, which
 * opens the launch source and reads all rows. It then either inserts a row or updates one, and
 * closes the source.
 */
package com.jaltavik.vehiclelog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import dradetia.Launch;
import dradetia.LaunchDataSource;

/**
 * The home screen: a button to each of the app's screens. Every start is counted in the launch
 * table.
 */
public class MainActivity extends AppCompatActivity {

    private LaunchDataSource lsource = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        lsource = new LaunchDataSource(this);
        // Runs on every onCreate, so a recreated activity counts again too.
        countLaunch();

        findViewById(R.id.btn_vehicles).setOnClickListener(btn_listener);
        findViewById(R.id.btn_refuel).setOnClickListener(btn_listener);
        findViewById(R.id.btn_travel).setOnClickListener(btn_listener);
        findViewById(R.id.btn_reports).setOnClickListener(btn_listener);
    }

    // The first launch adds the counter row; later ones raise the last row's count by one.
    private void countLaunch() {
        lsource.open();
        List<Launch> launches = lsource.readAll();
        if (launches.isEmpty()) {
            lsource.addCount(1);
        } else {
            Launch last = launches.get(launches.size() - 1);
            // Example: last row id 1 with count 4 becomes count 5; the id goes in as text.
            lsource.updateMPH(last.getLaunch() + 1, Integer.toString(last.getId()));
        }
        lsource.close();
    }

    /**
     * A field initializer, so it exists before onCreate wires the buttons to it; ids outside the
     * switch do nothing.
     */
    public View.OnClickListener btn_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_vehicles:
                    startActivity(new Intent(MainActivity.this, ManageVehicles.class));
                    break;
                case R.id.btn_refuel:
                    startActivity(new Intent(MainActivity.this, Refuel.class));
                    break;
                case R.id.btn_travel:
                    startActivity(new Intent(MainActivity.this, Travel.class));
                    break;
                case R.id.btn_reports:
                    startActivity(new Intent(MainActivity.this, Graphics.class));
                    break;
            }
        }
    };
}
