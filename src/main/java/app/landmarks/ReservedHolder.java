/*
 * Declares an empty final class with no fields or methods.
 */
package app.landmarks;

public final class ReservedHolder {
}
