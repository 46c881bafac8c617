/*
 * Static helpers that write the tests' starting rows. Each opens a data source or database helper,
 * writes its rows and closes it again, so the rows are stored before any screen is built. Refuel
 * and maintenance rows are dated today and trips on the date passed, each kind at a fixed time
 * (refuels 8:30, trips 9:15, maintenance hour 10 minute 5). Each description ends in its odometer,
 * as in fill 1000, so tests can tell rows apart.
 */
package com.jaltavik.vehiclelog;

import android.content.ContentValues;
import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import maintenance.MaintenanceDataSource;
import price.FuelSQLite;
import service.ServicesSQLite;
import topup.TopupDataSource;
import trip.TripsDataSource;
import vehicle.VehiclesDataSource;

/** Rows the tests start from, dated today as the app stores dates (months 1 to 12). */
final class Seed {

    /**
     * Read once, so every seeded row and every expected date string use the same day.
     */
    static final Calendar NOW = Calendar.getInstance();
    /**
     * Calendar months start at 0, so 1 is added: January gives 1.
     */
    static final int DAY = NOW.get(Calendar.DAY_OF_MONTH), MONTH = NOW.get(Calendar.MONTH) + 1, YEAR = NOW.get(Calendar.YEAR);

    static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    static void vehicles(String... names) {
        VehiclesDataSource source = new VehiclesDataSource(context());
        source.open();
        for (String name : names) {
            source.addVehicle(name);
        }
        source.close();
    }

    static void topup(String vehicle, String quantity, String odometer) {
        TopupDataSource source = new TopupDataSource(context());
        source.open();
        // Each refuel also stores a unit price of 1.5; fuel costs in the tests come from fuelPrice
        // instead.
        source.addTopUp(DAY, MONTH, YEAR, 8, 30, vehicle, quantity, "1.5", odometer, "fill " + odometer);
        source.close();
    }

    static void trip(int day, int month, int year, String vehicle, String from, String to, String odometer) {
        TripsDataSource source = new TripsDataSource(context());
        source.open();
        source.addTrip(day, month, year, 9, 15, vehicle, from, to, odometer, "trip " + odometer);
        source.close();
    }

    static void maintenance(String vehicle, String price, String odometer) {
        MaintenanceDataSource source = new MaintenanceDataSource(context());
        source.open();
        source.addMaintenance(DAY, MONTH, YEAR, 10, 5, vehicle, "oil", price, odometer, "service " + odometer);
        source.close();
    }

    /** The app only reads the fuel price and service interval tables, so they are written here. */
    static void fuelPrice(String price) {
        ContentValues values = new ContentValues();
        values.put(FuelSQLite.COLUMN_FUEL, price);
        FuelSQLite helper = new FuelSQLite(context());
        helper.getWritableDatabase().insert(FuelSQLite.TABLE_NAME, null, values);
        helper.close();
    }

    static void serviceInterval(String distance) {
        ContentValues values = new ContentValues();
        values.put(ServicesSQLite.COLUMN_SERVICE, distance);
        ServicesSQLite helper = new ServicesSQLite(context());
        helper.getWritableDatabase().insert(ServicesSQLite.TABLE_NAME, null, values);
        helper.close();
    }
}
