/*
 * Drives the vehicle, refuel and travel screens in Robolectric and checks both their toasts and
 * what lands in the database. Each scenario first hits the empty-input path, then seeds data with
 * Seed and rebuilds the activity so it reloads. It finally saves and reads the rows back through a
 * fresh data source. Dialog buttons go through click, which idles the main looper so posted work
 * finishes before the asserts.
 */
package com.jaltavik.vehiclelog;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import topup.Topup;
import topup.TopupDataSource;
import trip.Trips;
import trip.TripsDataSource;
import vehicle.Vehicles;
import vehicle.VehiclesDataSource;

/** Manage vehicles, record a refuel, record a trip. */
@RunWith(RobolectricTestRunner.class)
public class EntryScreensTest {

    /**
     * Opens, reads and closes a new source on each call, so it sees what the screen has written by
     * then.
     */
    private static List<Vehicles> vehicles() {
        VehiclesDataSource source = new VehiclesDataSource(Seed.context());
        source.open();
        List<Vehicles> all = source.readAll();
        source.close();
        return all;
    }

    /**
     * Idling runs what the click posted to the main thread before the next check.
     */
    private static void click(AlertDialog dialog) {
        dialog.getButton(BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Acts on the newest dialog and checks its title first, so it fails fast if some other dialog
     * is on top.
     */
    private static void addInDialog(String name) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Add Vehicle", shadowOf(dialog).getTitle());
        ((EditText) dialog.findViewById(R.id.vehicle)).setText(name);
        click(dialog);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int id, String value) {
        ((TextView) screen.findViewById(id)).setText(value);
    }

    @Test
    public void manageVehiclesAddsListsAndDeletes() {
        ManageVehicles screen = Robolectric.buildActivity(ManageVehicles.class).setup().get();
        // The screen opens the add dialog on its own at start; an empty name gives a toast and
        // saves nothing.
        addInDialog("");
        assertEquals("Cant add empty field..", ShadowToast.getTextOfLatestToast());
        assertEquals(0, vehicles().size());

        addInDialog("Car");
        // This menu item reopens the add dialog for the second vehicle.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.menuitem_upd));
        addInDialog("Van");
        assertEquals(2, vehicles().size());

        // A new activity is built so the list is loaded again from the table.
        screen = Robolectric.buildActivity(ManageVehicles.class).setup().get();
        ListView list = screen.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        // The second row shows 2 and its name in these two views.
        assertEquals("2", ((TextView) row.findViewById(R.id.weekofday)).getText().toString());
        assertEquals("Van", ((TextView) row.findViewById(R.id.txt_month)).getText().toString());

        // Tapping a row opens an info dialog whose message is the name; its positive button
        // deletes that vehicle.
        list.performItemClick(row, 1, 1);
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Vehicle Information", shadowOf(info).getTitle());
        assertEquals("Van", shadowOf(info).getMessage());
        click(info);
        assertEquals(1, vehicles().size());
        assertEquals("Car", vehicles().get(0).getVehicle());
    }

    @Test
    public void refuelValidatesSavesAndClears() {
        Refuel none = Robolectric.buildActivity(Refuel.class).setup().get();
        // With no price rows the field shows 0.0.
        assertEquals("0.0", text(none, R.id.price));
        type(none, R.id.quantity, "40");
        type(none, R.id.odometer, "1200");
        // There is no vehicle to pick, so the save fails as empty even with quantity and odometer
        // typed.
        none.findViewById(R.id.save_btn).performClick();
        assertEquals("Some required field(s) are empty ", ShadowToast.getTextOfLatestToast());
        Seed.vehicles("Car", "Van");
        Seed.fuelPrice("1.25");
        Seed.fuelPrice("1.5");
        Refuel screen = Robolectric.buildActivity(Refuel.class).setup().get();
        Spinner spinner = screen.findViewById(R.id.vtype);
        assertEquals(2, spinner.getAdapter().getCount());
        // The later of the two seeded prices is the one shown.
        assertEquals("1.5", text(screen, R.id.price));

        type(screen, R.id.odometer, "1200");
        // Quantity is still empty here.
        screen.findViewById(R.id.save_btn).performClick();
        assertEquals("Some required field(s) are empty ", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.quantity, "40");
        // The odometer must be a whole number; 12.5 is refused with its own toast, and nothing is
        // saved, as the count below shows.
        type(screen, R.id.odometer, "12.5");
        screen.findViewById(R.id.save_btn).performClick();
        assertEquals("Invalid Number Format", ShadowToast.getTextOfLatestToast());

        TopupDataSource source = new TopupDataSource(screen);
        source.open();
        assertEquals(0, source.readAll().size());
        // Picks Van; quantity 40 and the prefilled 1.5 are still in place.
        spinner.setSelection(1);
        type(screen, R.id.odometer, "1200");
        type(screen, R.id.summary, "full tank");
        screen.findViewById(R.id.save_btn).performClick();
        List<Topup> saved = source.readAll();
        source.close();
        assertEquals(1, saved.size());
        Topup topup = saved.get(0);
        assertEquals("Van|40|1.5|1200|full tank", topup.getVehicle() + "|" + topup.getQuantity() + "|"
                + topup.getPrice() + "|" + topup.getOdometer() + "|" + topup.getNotes());
        // The saved date must match Seed's DAY, MONTH and YEAR.
        assertEquals(Seed.DAY + "/" + Seed.MONTH + "/" + Seed.YEAR, topup.getDay() + "/" + topup.getMonth() + "/" + topup.getYear());

        // Clear empties the price as well as the typed fields.
        screen.findViewById(R.id.clear_btn).performClick();
        for (int id : new int[] {R.id.quantity, R.id.price, R.id.odometer, R.id.summary}) {
            assertEquals("", text(screen, id));
        }
    }

    @Test
    public void travelValidatesSavesAndClears() {
        Travel screen = Robolectric.buildActivity(Travel.class).setup().get();
        type(screen, R.id.from, "Home");
        type(screen, R.id.to, "Work");
        type(screen, R.id.odometer, "500");
        // There is no vehicle yet, so save fails with from, to and odometer filled.
        screen.findViewById(R.id.save_btn).performClick();
        assertEquals("Some required field(s) are empty ", ShadowToast.getTextOfLatestToast());
        Seed.vehicles("Car");
        screen = Robolectric.buildActivity(Travel.class).setup().get();
        type(screen, R.id.from, "Home");
        type(screen, R.id.odometer, "500");
        // A vehicle is present now, but to is empty.
        screen.findViewById(R.id.save_btn).performClick();
        assertEquals("Some required field(s) are empty ", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.to, "Work");
        // A non-numeric odometer gets a travel-specific toast.
        type(screen, R.id.odometer, "5x");
        screen.findViewById(R.id.save_btn).performClick();
        assertEquals("Invalid entry for ODOMETER reading", ShadowToast.getTextOfLatestToast());

        TripsDataSource source = new TripsDataSource(screen);
        source.open();
        assertEquals(0, source.readAll().size());
        type(screen, R.id.odometer, "500");
        screen.findViewById(R.id.save_btn).performClick();
        List<Trips> saved = source.readAll();
        source.close();
        assertEquals(1, saved.size());
        Trips trip = saved.get(0);
        // Notes left blank are saved as an empty string, hence the trailing bar.
        assertEquals("Car|Home|Work|500|", trip.getVehicle() + "|" + trip.getFrom() + "|" + trip.getTo() + "|"
                + trip.getOdometer() + "|" + trip.getNotes());
        assertEquals(Seed.MONTH, trip.getMonth());

        screen.findViewById(R.id.clear_btn).performClick();
        for (int id : new int[] {R.id.from, R.id.to, R.id.odometer, R.id.summary}) {
            assertTrue(text(screen, id).isEmpty());
        }
    }
}
