/*
 * An owner-bound SafeTask that invalidates the map's canvas when it runs.
 */
package app.landmarks;

public class InvalidateTask extends SafeTask
{
	final MapCanvasView map;

	public InvalidateTask(MapCanvasView map, Object owner)
	{
		super(owner);
		this.map = map;
	}

	@Override
	public void runTask()
	{
		map.invalidateCanvas();
	}
}
