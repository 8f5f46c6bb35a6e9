/*
 * A tile level that also exposes a polygon used to clip its tiles.
 */
package app.landmarks;

public interface OzfLevel2 extends TileLevel2
{
	Polygon getClipPath();
}
