/*
 * Throws NotFilledException when the given string has zero length.
 */
package emptyhandler;

public class CustomExceptions {

    public void verify(String myString) throws NotFilledException {
        if(myString.equalsIgnoreCase("")) {
            throw new NotFilledException(myString);
        }

    }
}
