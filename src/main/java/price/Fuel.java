package price;

/**
 * One row of the fuelTable: the fuel price per unit of volume, kept as text.
 */
public class Fuel {

    private int id;
    private String fuel;

    public Fuel() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFuel() {
        return fuel;
    }

    public void setFuel(String fuel) {
        this.fuel = fuel;
    }
}
