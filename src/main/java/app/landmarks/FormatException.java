package app.landmarks;

/**
 * A custom map definition whose values have the wrong form.
 */
public class FormatException extends Exception {
}
