/*
 * Plain holder for one vehicle row: its id and its name, which the spinners list and CashSpent
 * matches records on.
 */
package vehicle;

/**
 * One row of the vehicle table.
 */
public class Vehicles {

	private int id;
	private String vehicle;

	public Vehicles() {
	}

	public Vehicles(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getVehicle() {
		return vehicle;
	}

	public void setVehicle(String vehicle) {
		this.vehicle = vehicle;
	}
}
