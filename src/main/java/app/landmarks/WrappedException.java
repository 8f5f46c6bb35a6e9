/*
 * Unchecked exception carrying a message and a wrapped cause.
 */
package app.landmarks;

public class WrappedException extends RuntimeException {

    public WrappedException(final String msg, final Exception e) {
        super(msg, e);
    }

}
