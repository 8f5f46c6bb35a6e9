/*
 * Declares a public class with no fields, methods or constructors of its own.
 */
package app.landmarks;

public class EmptyHolder {
}
