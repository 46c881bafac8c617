/*
 * Rejects an empty string by throwing VehicleNotFilledException.
 */
package vehicle;

public class VehicleExceptions {
	public VehicleExceptions() {

    }
	public void verifyVehicle(String str) throws VehicleNotFilledException
	{
		if(str.equalsIgnoreCase("")) {
		    throw new VehicleNotFilledException(str);
		}
	}
}
