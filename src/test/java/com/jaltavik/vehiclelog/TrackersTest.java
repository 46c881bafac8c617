/*
 * Robolectric tests of the three tracker screens. choose builds a tracker, selects a vehicle in
 * its spinner and drains the main looper so the choice applies; texts joins the chosen views'
 * texts with '|'. Each test seeds rows for two vehicles and checks only the chosen one's figures.
 */
package com.jaltavik.vehiclelog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import units.UnitsDataSource;

/** Service tracker, fuel tracker, cash spent. */
@RunWith(RobolectricTestRunner.class)
public class TrackersTest {

    private static <T extends Activity> T choose(Class<T> tracker, int position) {
        T screen = Robolectric.buildActivity(tracker).setup().get();
        ((Spinner) screen.findViewById(R.id.vehicle)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static String texts(Activity screen, int... ids) {
        StringBuilder text = new StringBuilder();
        for (int id : ids) {
            text.append(((TextView) screen.findViewById(id)).getText()).append('|');
        }
        return text.toString();
    }

    @Test
    public void serviceTrackerCountsFromTheLatestService() {
        // Van is added first, so position 1 below is Car.
        Seed.vehicles("Van", "Car");
        Seed.maintenance("Car", "100", "10000");
        Seed.maintenance("Van", "100", "30000");
        Seed.maintenance("car", "100", "15000");
        Seed.trip(Seed.DAY, Seed.MONTH, Seed.YEAR, "Car", "Home", "Work", "15500");
        Seed.topup("Car", "40", "16000");
        Seed.serviceInterval("5000");

        Activity screen = choose(MilageTracker.class, 1);
        // The latest Car service is the lowercase car one at 15000; with a 5000 interval the next
        // is at 20000, and the refuel at 16000 leaves 4000 km due. Van's 30000 is ignored.
        assertEquals("Previous Service Odo in : KM|15000|16000|20000|4000|",
                texts(screen, R.id.previous_status_bar, R.id.previous_service, R.id.current_odometer, R.id.next_odometer, R.id.milage_due));
        SeekBar bar = screen.findViewById(R.id.seekBar);
        // The bar spans up to the next service odometer and is filled with the distance still due.
        assertEquals(20000, bar.getMax());
        assertEquals(4000, bar.getProgress());
    }

    @Test
    public void fuelTrackerComparesWithTheVehiclesOwnPreviousRefuel() {
        Seed.vehicles("Car", "Van");
        Seed.topup("Car", "30", "1000");
        Seed.topup("Van", "20", "500");
        Seed.topup("Car", "40", "1400");
        Seed.topup("Van", "25", "900");
        Seed.fuelPrice("2");

        Activity screen = choose(FuelTracker.class, 0);
        // Dotted, with a zero before months under 10: day 5 in March gives 5.03 before the year.
        String date = Seed.DAY + (Seed.MONTH < 10 ? ".0" : ".") + Seed.MONTH + "." + Seed.YEAR;
        // Last Car refuel: 40 litres at price 2 costs 80, shown as 0.08k; consumption is 40 /
        // (1400 - 1000) = 0.1, measured from Car's refuel at 1000, not Van's at 500.
        assertEquals(date + "|Quantity filled in : Litres|40.0|Fuel Price in : $|2.0|0.08k|Fuel Consuption in : Litres/KM|0.1|",
                texts(screen, R.id.last_refuel, R.id.quantity_bar, R.id.quantity, R.id.price_bar, R.id.price,
                        R.id.totalcost, R.id.consuption_bar, R.id.consuption));
        // A Van refuel at its previous odometer, 900, has zero distance and shows 0.
        Seed.topup("Van", "10", "900");
        assertEquals("0|", texts(choose(FuelTracker.class, 1), R.id.consuption));
    }

    @Test
    public void cashSpentSumsEachVehiclesFuelAndMaintenance() {
        Seed.vehicles("Car", "Van");
        Seed.topup("Car", "30", "1000");
        Seed.topup("Van", "20", "500");
        Seed.topup("Car", "40", "1400");
        Seed.maintenance("Car", "100", "1000");
        Seed.maintenance("Car", "50.5", "1400");
        Seed.maintenance("Van", "25", "500");
        Seed.fuelPrice("2");
        UnitsDataSource units = new UnitsDataSource(Seed.context());
        units.open();
        units.addUnits("EUR", "Litre", "KM");
        units.close();

        // Car: fuel (30 + 40) x 2 = 140, service 100 + 50.5 = 150.5, total 290.5, with whole sums
        // shown without decimals. Van: 20 x 2 = 40, service 25, total 65.
        assertEquals("Spent on fuel in : EUR|140|150.5|290.5|",
                texts(choose(CashSpent.class, 0), R.id.fuel_bar, R.id.fuelcost, R.id.servicecost, R.id.totalcost));
        assertEquals("40|25|65|", texts(choose(CashSpent.class, 1), R.id.fuelcost, R.id.servicecost, R.id.totalcost));
    }
}
