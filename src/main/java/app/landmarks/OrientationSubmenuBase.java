/*
 * Declares an EventDispatcher subclass that adds no members of its own.
 */
package app.landmarks;

public class OrientationSubmenuBase extends EventDispatcher 
{
}
