/*
 * Checked exception for an empty vehicle value; the string argument is ignored, so no message is
 * set.
 */
package vehicle;

public class VehicleNotFilledException extends Exception {
	  public VehicleNotFilledException(String str) {
    }
}
