/*
 * Robolectric tests of the reports screen. Each test builds it through choose, which selects a
 * vehicle in its spinner and drains the main looper so the selection takes effect, then checks
 * each button through the intent it starts. Export goes through a dialog whose confirm starts a
 * second Graphics carrying the request; building that activity writes a CSV into the download
 * folder, which lines reads back. Chart tests pull the dataset out of the chart intent and compare
 * twelve monthly values per series.
 */
package com.jaltavik.vehiclelog;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.Spinner;

import org.achartengine.ChartFactory;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Reports screen, export, consumption chart, expenses chart. */
@RunWith(RobolectricTestRunner.class)
public class GraphicsTest {

    /**
     * Folder the export writes its CSV files into; setup creates it before each test so the files
     * can be written and read back.
     */
    private final File download = new File(Environment.getExternalStorageDirectory(), "download");

    @Before
    public void vehicles() {
        // Spinner positions follow this order: 0 is Car and 1 is Van, as the Van extra checked in
        // the first test shows.
        Seed.vehicles("Car", "Van");
        download.mkdirs();
    }

    private static Graphics choose(int position) {
        Graphics screen = Robolectric.buildActivity(Graphics.class).setup().get();
        ((Spinner) screen.findViewById(R.id.vehicle)).setSelection(position);
        // Runs posted main-thread work, such as the spinner's selection callback, before the
        // screen is used.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static Intent click(Graphics screen, int button) {
        screen.findViewById(button).performClick();
        // Takes the next intent off the started-activity queue, so each click is matched with its
        // own intent.
        return shadowOf(screen).getNextStartedActivity();
    }

    private static void grantStorage() {
        shadowOf(Seed.context()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Picks the report in the export dialog, presses Export and starts the Graphics it asks for. */
    private static Graphics export(Graphics screen, int report) {
        screen.findViewById(R.id.btn_export).performClick();
        // Dialog spinner positions as the tests use them: 0 trips, 1 refuels, 2 maintenance.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((Spinner) dialog.findViewById(R.id.trips)).setSelection(report);
        dialog.getButton(BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent exporting = shadowOf(screen).getNextStartedActivity();
        // Confirming only starts Graphics again with the request as extras; setting up that new
        // activity is what writes the file.
        return Robolectric.buildActivity(Graphics.class, exporting).setup().get();
    }

    private List<String> lines(String name) throws Exception {
        return Files.readAllLines(new File(download, name).toPath());
    }

    @Test
    public void buttonsOpenEachScreenForTheChosenVehicle() {
        Graphics screen = choose(1);
        int[] reports = {R.id.btn_trips, R.id.btn_refuels, R.id.btn_maintenance};
        Class<?>[] opened = {TripsReport.class, RefuelReport.class, MaintenanceReport.class};
        for (int i = 0; i < reports.length; i++) {
            Intent started = click(screen, reports[i]);
            assertEquals(opened[i].getName(), started.getComponent().getClassName());
            assertEquals("Van", started.getStringExtra("vehicle"));
        }
        int[] trackers = {R.id.btn_servicetracker, R.id.btn_fueltracker, R.id.btn_cashtracker};
        Class<?>[] tracking = {MilageTracker.class, FuelTracker.class, CashSpent.class};
        for (int i = 0; i < trackers.length; i++) {
            assertEquals(tracking[i].getName(), click(screen, trackers[i]).getComponent().getClassName());
        }
    }

    @Test
    public void exportWritesTheChosenReportNewestFirst() throws Exception {
        grantStorage();
        Seed.trip(Seed.DAY, Seed.MONTH, Seed.YEAR, "Car", "Home", "Work", "500");
        Seed.trip(Seed.DAY, Seed.MONTH, Seed.YEAR, "Van", "Depot", "Port", "900");
        // Lowercase car still matches Car, so this trip is exported while Van's is left out; added
        // last, it is the first data row.
        Seed.trip(Seed.DAY, Seed.MONTH, Seed.YEAR, "car", "Work", "Home", "520");
        Seed.topup("Car", "30", "1000");
        Seed.topup("Car", "40", "1400");
        Seed.maintenance("Car", "100", "1200");

        Graphics screen = choose(0);
        export(screen, 0);
        String date = Seed.DAY + "/" + Seed.MONTH + "/" + Seed.YEAR;
        assertEquals(List.of("DATE,VEHICLE,FROM,TO,ODOMETER(KM),DESCRIPTION",
                date + " 9:15,Car,Work,Home,520,trip 520", date + " 9:15,Car,Home,Work,500,trip 500"), lines("trips.csv"));
        // Consumption is quantity over distance from the previous Car refuel: 40 / (1400 - 1000) =
        // 0.1; the first refuel has no previous one and shows 0.0.
        export(screen, 1);
        assertEquals(List.of("DATE,VEHICLE,ODOMETER(KM),QUANTITY(Litre),CONSUPTION(Litre/KM),DESCRIPTION",
                date + " 8:30,Car,1400,40,0.1,fill 1400", date + " 8:30,Car,1000,30,0.0,fill 1000"), lines("refuels.csv"));
        // A second refuel at 1400 gives a distance of zero, which the newest row shows as 0.0
        // consumption.
        Seed.topup("Car", "10", "1400");
        export(screen, 1);
        assertEquals(date + " 8:30,Car,1400,10,0.0,fill 1400", lines("refuels.csv").get(1));
        // Times print without zero padding: hour 10, minute 5 gives 10:5.
        export(screen, 2);
        assertEquals(List.of("DATE,VEHICLE,ODOMETER(KM),DESCRIPTION", date + " 10:5,Car,1200,service 1200"),
                lines("maintenance.csv"));
    }

    @Test
    public void exportRunsOnceTheStoragePermissionIsGranted() throws Exception {
        // Starts Graphics directly with the extras the dialog would set, before storage permission
        // is granted, so nothing is written yet.
        Intent exporting = new Intent(Seed.context(), Graphics.class)
                .putExtra("export", "Trips Report(.CSV)").putExtra("vehicle", "Car");
        Graphics screen = Robolectric.buildActivity(Graphics.class, exporting).setup().get();
        assertFalse(new File(download, "trips.csv").exists());

        grantStorage();
        // Replays the permission answer with request code 100; the export then runs, and one line
        // means only the header, as no trips are seeded.
        screen.onRequestPermissionsResult(100, screen.permissions, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(1, lines("trips.csv").size());
    }

    /**
     * Checks that the chart intent opens the chart activity, then reads the first twelve y values
     * of one series, one per month at index month minus one.
     */
    private static double[] values(Intent chart, int series) {
        assertEquals("org.achartengine.GraphicalActivity", chart.getComponent().getClassName());
        XYMultipleSeriesDataset dataset = (XYMultipleSeriesDataset) chart.getSerializableExtra(ChartFactory.DATASET);
        double[] values = new double[12];
        for (int i = 0; i < 12; i++) {
            values[i] = dataset.getSeriesAt(series).getY(i);
        }
        return values;
    }

    @Test
    public void consumptionChartComparesEachRefuelWithTheVehiclesPreviousOne() {
        Seed.topup("Car", "30", "1000");
        Seed.topup("Van", "20", "5000");
        Seed.topup("Car", "40", "1400");
        Seed.topup("Car", "60", "1600");
        Seed.topup("Car", "10", "1600");

        double[] expected = new double[12];
        // Only Car refuels with a distance from Car's previous refuel are averaged: 40 / 400 = 0.1
        // and 60 / 200 = 0.3. The first refuel, the zero-distance one at 1600 and Van's are left
        // out, so the mean is 0.2.
        expected[Seed.MONTH - 1] = (0.1 + 0.3) / 2;
        assertArrayEquals(expected, values(click(choose(0), R.id.btn_consuptionchart), 0), 1e-9);
    }

    @Test
    public void expensesChartSumsFuelAndServicePerMonth() {
        Seed.topup("Car", "30", "1000");
        Seed.topup("Van", "20", "500");
        Seed.topup("Car", "40", "1400");
        Seed.maintenance("Car", "100", "1000");
        Seed.maintenance("Van", "25", "500");
        Seed.fuelPrice("2");

        Intent chart = click(choose(0), R.id.btn_cashchart);
        double[] fuel = new double[12], service = new double[12];
        // Fuel cost uses the stored fuel price, not the 1.5 seeded with each refuel: (30 + 40) x 2
        // = 140. Service is Car's 100, with Van's left out. Series 0 is fuel and series 1 is
        // service.
        fuel[Seed.MONTH - 1] = 140;
        service[Seed.MONTH - 1] = 100;
        assertArrayEquals(fuel, values(chart, 0), 1e-9);
        assertArrayEquals(service, values(chart, 1), 1e-9);
    }
}
