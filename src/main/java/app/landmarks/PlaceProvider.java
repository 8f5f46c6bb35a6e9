/*
 * Supplies a root place and the view sources for a host, along with a priority.
 */
package app.landmarks;

public interface PlaceProvider extends Prioritized
{
	ViewSource[] getSources(ExplorerHost host);
    Place getRootPlace();
}
