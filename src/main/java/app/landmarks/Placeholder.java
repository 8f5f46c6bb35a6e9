/*
 * Declares an empty public class with no fields or methods.
 */
package app.landmarks;

public class Placeholder
{
}
