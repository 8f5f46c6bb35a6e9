/*
 * A checked exception with no message or fields, declared by the CoreListener callbacks.
 */
package app.landmarks;

public class CoreException extends Exception
{
}
