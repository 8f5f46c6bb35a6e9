/*
 * Tile overlay with a name that is attached to and detached from a map.
 */
package app.landmarks;

public interface Painter2 extends CanvasTileOverlay
{
	public String getName();

	public void attach();
	
	public void detach();
}
