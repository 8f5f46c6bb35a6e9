/*
 * Declares a final class with no fields or methods, so it provides no behavior.
 */
package app.landmarks;

public final class CrsUtils
{
}
