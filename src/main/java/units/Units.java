/*
 * Plain holder for one row of unit settings: currency, volume and distance labels. CashSpent reads
 * the currency of the last row and falls back to "$" when there is none.
 */
package units;

/**
 * One row of the unit table: the currency, volume and distance labels.
 */
public class Units {

	private int id;
	private String currency;
	private String volume;
	private String distance;

	public Units() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}
}
