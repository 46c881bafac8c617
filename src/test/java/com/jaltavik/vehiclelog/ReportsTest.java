/*
 * Robolectric tests of the three report lists. open starts a report with a vehicle extra and
 * returns its list; row renders one item through the adapter and joins the texts of chosen views.
 * Deleting taps a row and confirms the dialog, after which the test reads the data source
 * directly. assertNoRecord opens a report for Bus, which no test seeds, to check the empty list
 * and its toast.
 */
package com.jaltavik.vehiclelog;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import display.DisplayDataSource;
import maintenance.MaintenanceDataSource;
import topup.TopupDataSource;
import trip.TripsDataSource;
import units.UnitsDataSource;

/** Trips report, refuels report, maintenance report. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    private static ListView open(Class<? extends Activity> report, String vehicle) {
        Intent intent = new Intent(Seed.context(), report).putExtra("vehicle", vehicle);
        return Robolectric.buildActivity(report, intent).setup().get().findViewById(R.id.list);
    }

    /**
     * Appends each view's text followed by '|', e.g. From Home to Work|, so several fields compare
     * as one string.
     */
    private static String row(ListView list, int position, int... ids) {
        View row = list.getAdapter().getView(position, null, list);
        StringBuilder text = new StringBuilder();
        for (int id : ids) {
            text.append(((TextView) row.findViewById(id)).getText()).append('|');
        }
        return text.toString();
    }

    /** Taps the row and presses Delete in the dialog it opens. */
    private static void delete(ListView list, int position) {
        // Clicks the rendered row with its position also as the item id; the dialog this opens is
        // then confirmed with its positive button.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertNoRecord(Class<? extends Activity> report) {
        // Clears earlier toasts so the text checked is the one this report shows.
        ShadowToast.reset();
        ListView list = open(report, "Bus");
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("No Record/Settings not Set!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tripsReportShowsTheWindowNewestFirstAndDeletes() {
        Calendar old = Calendar.getInstance();
        old.add(Calendar.DAY_OF_MONTH, -20);
        // Twenty days ago, outside the seven-day window set below, so this trip is not listed.
        Seed.trip(old.get(Calendar.DAY_OF_MONTH), old.get(Calendar.MONTH) + 1, old.get(Calendar.YEAR), "Car", "Old", "Town", "100");
        Seed.trip(Seed.DAY, Seed.MONTH, Seed.YEAR, "Car", "Home", "Work", "500");
        Seed.trip(Seed.DAY, Seed.MONTH, Seed.YEAR, "Van", "Depot", "Port", "900");
        // Uppercase CAR matches Car, so the list holds this trip and Home to Work; Van's and the
        // old one are left out.
        Seed.trip(Seed.DAY, Seed.MONTH, Seed.YEAR, "CAR", "Work", "Home", "520");
        UnitsDataSource units = new UnitsDataSource(Seed.context());
        units.open();
        // The distance unit is shown after the odometer, as 520Miles.
        units.addUnits("$", "Litre", "Miles");
        units.close();
        DisplayDataSource display = new DisplayDataSource(Seed.context());
        display.open();
        display.addFormat("Per Seven Days");
        display.close();

        ListView list = open(TripsReport.class, "Car");
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(Seed.DAY + "/" + Seed.MONTH + "/" + Seed.YEAR + " 9:15|From Work to Home|520Miles|trip 520|",
                row(list, 0, R.id.date, R.id.trip, R.id.odometer, R.id.summary));
        assertEquals("From Home to Work|", row(list, 1, R.id.trip));

        // Deletes the newest row, the CAR trip; the other three remain in the order added, so
        // index 1 is Home to Work.
        delete(list, 0);
        TripsDataSource trips = new TripsDataSource(Seed.context());
        trips.open();
        assertEquals(3, trips.readAll().size());
        assertEquals("Home", trips.readAll().get(1).getFrom());
        trips.close();
        assertNoRecord(TripsReport.class);
    }

    @Test
    public void refuelsReportShowsOneRowPerRefuelWithConsumption() {
        Seed.topup("Car", "30", "1000");
        Seed.topup("Van", "20", "5000");
        Seed.topup("Car", "40", "1400");

        ListView list = open(RefuelReport.class, "Car");
        ListAdapter rows = list.getAdapter();
        assertEquals(2, rows.getCount());
        // Newest first: 40 litres over 400 km since Car's previous refuel gives 0.1; the first
        // refuel has no previous one and shows 0.0.
        assertEquals("Odometer : 1400KM|40Ltr|Consuption : 0.1 Ltr/KM|",
                row(list, 0, R.id.odometer, R.id.topup, R.id.consuption));
        assertEquals("Odometer : 1000KM|Consuption : 0.0 Ltr/KM|", row(list, 1, R.id.odometer, R.id.consuption));

        // Deletes Car's first refuel; the two left keep the order they were added, so Van's at
        // 5000 comes first.
        delete(list, 1);
        TopupDataSource topups = new TopupDataSource(Seed.context());
        topups.open();
        assertEquals(2, topups.readAll().size());
        assertEquals("5000", topups.readAll().get(0).getOdometer());
        topups.close();
        assertNoRecord(RefuelReport.class);

        // A Van refuel at the same odometer as its previous one has zero distance and shows 0.0.
        Seed.topup("Van", "10", "5000");
        assertEquals("Consuption : 0.0 Ltr/KM|", row(open(RefuelReport.class, "Van"), 0, R.id.consuption));
    }

    @Test
    public void maintenanceReportShowsEntriesAndDeletes() {
        Seed.maintenance("Car", "100", "10000");
        Seed.maintenance("Car", "80", "15000");

        ListView list = open(MaintenanceReport.class, "Car");
        assertEquals(2, list.getAdapter().getCount());
        // Both entries share one time, and the one added later, at 15000, is listed first.
        assertEquals("15000KM|" + Seed.DAY + "/" + Seed.MONTH + "/" + Seed.YEAR + " 10:5|service 15000|",
                row(list, 0, R.id.odometer, R.id.date, R.id.summary));

        delete(list, 0);
        MaintenanceDataSource entries = new MaintenanceDataSource(Seed.context());
        entries.open();
        assertEquals(1, entries.readAll().size());
        assertEquals("10000", entries.readAll().get(0).getOdometer());
        entries.close();
        assertNoRecord(MaintenanceReport.class);
    }
}
