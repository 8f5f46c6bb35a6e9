/*
 * A callback that places a map source on screen, given a target coordinate or null.
 */
package app.landmarks;

public interface MapDisplayAction
{
	public void perform( UiContext ui, MapSource source, Coordinate coordinate, int flags );
}
