/*
 * Base for places that wrap a non-null folder object and take their title and their refreshing and
 * dirty flags from a shared FolderNavigator.
 */
package app.landmarks;

public abstract class AbstractFolderPlace extends BasePlace
{
	protected final FolderNavigator navigator;
	
	public AbstractFolderPlace(Object box, FolderNavigator navigator)
	{
		super(box);
		// The check runs only after super(box), since Java requires the super call to come first.
		if (box == null)
			throw new NullPointerException("object of folder place cannot be null");
		this.navigator = navigator;
	}
	
	@Override
	public CharSequence getTitle()
	{
		return navigator.getName();
	}

	@Override
	public boolean isRefreshing()
	{
		return navigator.isNavigable();
	}
	
	@Override
	public boolean isDirty()
	{
		return navigator.isVisible();
	}
}
