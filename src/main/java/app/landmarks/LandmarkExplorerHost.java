/*
 * Drawer host whose content is a new LandmarkExplorer created in its constructor.
 */
package app.landmarks;

public class LandmarkExplorerHost extends ExplorerDrawer
	{
	public LandmarkExplorerHost(CoreBuilder page)
		{
		super(page);
		attachContent(new LandmarkExplorer(this), true);
		}

	}
