/*
 * Checked exception that CustomExceptions.verify throws for empty strings.
 */
package emptyhandler;

public class NotFilledException extends Exception {

    public NotFilledException(String myString) {}
}
