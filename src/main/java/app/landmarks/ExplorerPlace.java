package app.landmarks;

/**
 * A place of the landmarks explorer. Its parent is the place that buildChild steps to.
 */
public abstract class ExplorerPlace extends AbstractFolderPlace
{
	public ExplorerPlace(Object source, FolderNavigator target)
	{
		super(source, target);
	}

	protected abstract Place buildChild();

	@Override
	public Place getParent()
	{
		return buildChild();
	}
}
