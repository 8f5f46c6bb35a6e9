/*
 * Signals an intentional early stop of parsing; passes null to SemanticException.
 */
package app.landmarks;

public class ParseStopException extends SemanticException {

    public ParseStopException() {
        super(null);
    }

}
