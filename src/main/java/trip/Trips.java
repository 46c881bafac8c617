/*
 * Plain holder for one trip record, read and written by TripsDataSource. Date and time are
 * separate ints, and the start and end places, odometer and notes are text.
 */
package trip;

/**
 * One trip of a vehicle.
 */
public class Trips {

	private int id;
	private int day;
	private int month;
	private int year;
	private int hour;
	private int minute;
	private String vehicle;
	/**
	 * Start and end places as free text; the travel screen requires both before saving.
	 */
	private String from;
	private String to;
	/**
	 * Kept as text; the travel screen rejects "5x" here before anything is saved.
	 */
	private String odometer;
	private String notes;

	public Trips() {
	}

	public Trips(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public String getVehicle() {
		return vehicle;
	}

	public void setVehicle(String vehicle) {
		this.vehicle = vehicle;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getOdometer() {
		return odometer;
	}

	public void setOdometer(String odometer) {
		this.odometer = odometer;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}
}
