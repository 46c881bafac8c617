package display;

/**
 * One row of the display table: the report window's name.
 */
public class Display {

	private int id;
	private String format;

	public Display() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}
}
