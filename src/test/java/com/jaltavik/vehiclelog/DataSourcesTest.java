/*
 * Exercises the data sources against Robolectric-backed SQLite, each test starting from empty
 * tables. The first test adds, updates and deletes units, report windows and the launch counter,
 * and checks fuel prices and service intervals written through Seed. The second edits vehicles,
 * trips, refuels and maintenance. Updates are checked by their returned row count, 1 for an
 * existing id and 0 for "99", and reads by table order.
 */
package com.jaltavik.vehiclelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import display.Display;
import display.DisplayDataSource;
import dradetia.Launch;
import dradetia.LaunchDataSource;
import maintenance.Maintenance;
import maintenance.MaintenanceDataSource;
import price.FuelDataSource;
import service.ServicesDataSource;
import topup.Topup;
import topup.TopupDataSource;
import trip.Trips;
import trip.TripsDataSource;
import units.Units;
import units.UnitsDataSource;
import vehicle.Vehicles;
import vehicle.VehiclesDataSource;

/** Settings kept, records edited. */
@RunWith(RobolectricTestRunner.class)
public class DataSourcesTest {

    @Test
    public void settingsAreAddedReadUpdatedAndDeleted() {
        UnitsDataSource units = new UnitsDataSource(Seed.context());
        units.open();
        assertTrue(units.readAll().isEmpty());
        long first = units.addUnits("$", "Litre", "KM");
        // A second row, which shows that updates and deletes touch only their own id.
        units.addUnits("EUR", "Gallon", "Miles");
        // The id comes back from addUnits as a long and is passed as text; only the first row
        // changes to GBP.
        assertEquals(1, units.updateUnit("GBP", "Litre", "KM", Long.toString(first)));
        // No row has id 99, so nothing changes and 0 is returned.
        assertEquals(0, units.updateUnit("GBP", "Litre", "KM", "99"));
        List<Units> unitRows = units.readAll();
        assertEquals("GBP", unitRows.get(0).getCurrency());
        assertEquals("EUR|Gallon|Miles", unitRows.get(1).getCurrency() + "|" + unitRows.get(1).getVolume() + "|" + unitRows.get(1).getDistance());
        // Deleting the first row leaves EUR as the only row, at index 0.
        units.deleteUnit(unitRows.get(0));
        assertEquals(1, units.readAll().size());
        assertEquals("EUR", units.readAll().get(0).getCurrency());
        units.close();

        DisplayDataSource display = new DisplayDataSource(Seed.context());
        display.open();
        // Report windows come back in insert order, so "All" is index 0.
        display.addFormat("All");
        display.addFormat("Per One Year");
        List<Display> formats = display.readAll();
        assertEquals("All", formats.get(0).getFormat());
        display.deleteFormat(formats.get(0));
        assertEquals(1, display.readAll().size());
        assertEquals("Per One Year", display.readAll().get(0).getFormat());
        display.close();

        // Seed writes each price as its own row, so the later 1.6 sits at index 1.
        Seed.fuelPrice("1.4");
        Seed.fuelPrice("1.6");
        FuelDataSource fuel = new FuelDataSource(Seed.context());
        fuel.open();
        assertEquals("1.6", fuel.readAll().get(1).getFuel());
        fuel.close();
        ServicesDataSource services = new ServicesDataSource(Seed.context());
        services.open();
        assertTrue(services.readAll().isEmpty());
        // Written through Seed after the empty check, while this source stays open, and still read
        // back.
        Seed.serviceInterval("5000");
        assertEquals("5000", services.readAll().get(0).getService());
        services.close();

        LaunchDataSource launches = new LaunchDataSource(Seed.context());
        launches.open();
        long id = launches.addCount(1);
        // Sets the count straight to 5; the id is passed as text, as in MainActivity.countLaunch.
        assertEquals(1, launches.updateMPH(5, Long.toString(id)));
        assertEquals(0, launches.updateMPH(6, "99"));
        Launch launch = launches.readAll().get(0);
        assertEquals(5, launch.getLaunch());
        launches.deleteCount(launch);
        assertTrue(launches.readAll().isEmpty());
        launches.close();
    }

    @Test
    public void recordsAreUpdatedAndMaintenanceKept() {
        VehiclesDataSource vehicles = new VehiclesDataSource(Seed.context());
        vehicles.open();
        long car = vehicles.addVehicle("Car");
        vehicles.addVehicle("Van");
        // Renaming keeps the row in place, so the order reads Truck then Van.
        assertEquals(1, vehicles.updateVehicle("Truck", Long.toString(car)));
        assertEquals(0, vehicles.updateVehicle("Bus", "99"));
        List<Vehicles> names = vehicles.readAll();
        assertEquals("Truck|Van", names.get(0).getVehicle() + "|" + names.get(1).getVehicle());
        vehicles.close();

        TripsDataSource trips = new TripsDataSource(Seed.context());
        trips.open();
        // Arguments run day, month, year, hour, minute, vehicle, from, to, odometer, notes, as the
        // assertion below reads them back.
        long trip = trips.addTrip(1, 2, 2026, 3, 4, "Car", "A", "B", "100", "");
        // Trips are edited through a method named updateUnit; every field is replaced.
        assertEquals(1, trips.updateUnit(5, 6, 2026, 7, 8, "Van", "C", "D", "200", "late", Long.toString(trip)));
        assertEquals(0, trips.updateUnit(5, 6, 2026, 7, 8, "Van", "C", "D", "200", "late", "99"));
        Trips edited = trips.readAll().get(0);
        assertEquals("5/6 7:8 Van C D 200 late", edited.getDay() + "/" + edited.getMonth() + " " + edited.getHour() + ":"
                + edited.getMinute() + " " + edited.getVehicle() + " " + edited.getFrom() + " " + edited.getTo() + " "
                + edited.getOdometer() + " " + edited.getNotes());
        trips.close();

        TopupDataSource topups = new TopupDataSource(Seed.context());
        topups.open();
        long topup = topups.addTopUp(1, 2, 2026, 3, 4, "Car", "30", "1.5", "100", "");
        // Every field is rewritten, including the unchanged date and vehicle.
        assertEquals(1, topups.updateTopup(1, 2, 2026, 3, 4, "Car", "35", "1.7", "120", "fixed", Long.toString(topup)));
        assertEquals(0, topups.updateTopup(1, 2, 2026, 3, 4, "Car", "35", "1.7", "120", "fixed", "99"));
        Topup refuel = topups.readAll().get(0);
        assertEquals("35 1.7 120 fixed", refuel.getQuantity() + " " + refuel.getPrice() + " " + refuel.getOdometer() + " " + refuel.getNotes());
        topups.close();

        MaintenanceDataSource maintenance = new MaintenanceDataSource(Seed.context());
        maintenance.open();
        assertTrue(maintenance.readAll().isEmpty());
        long oil = maintenance.addMaintenance(1, 2, 2026, 3, 4, "Car", "oil", "80", "1000", "");
        maintenance.addMaintenance(5, 6, 2026, 7, 8, "Car", "tyres", "300", "2000", "front");
        // Only the oil row, the first, changes; tyres stays as added.
        assertEquals(1, maintenance.updateMaintenance(1, 2, 2026, 3, 4, "Car", "brakes", "90", "1100", "rear", Long.toString(oil)));
        assertEquals(0, maintenance.updateMaintenance(1, 2, 2026, 3, 4, "Car", "brakes", "90", "1100", "rear", "99"));
        List<Maintenance> entries = maintenance.readAll();
        assertEquals("brakes 90 1100 rear", entries.get(0).getService() + " " + entries.get(0).getPrice() + " "
                + entries.get(0).getOdometer() + " " + entries.get(0).getNotes());
        // A Maintenance built from the id alone is enough to delete the row; the cast narrows the
        // long id to int.
        maintenance.deleteMaintenance(new Maintenance((int) oil));
        entries = maintenance.readAll();
        assertEquals(1, entries.size());
        // tyres moves up to index 0 once oil is gone.
        assertEquals("tyres", entries.get(0).getService());
        maintenance.close();
    }
}
