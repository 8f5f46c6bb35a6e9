package app.landmarks;

public class FolderPlace extends AbstractFolderPlace 
{
	@Override
	public CharSequence getPath()
	{
		return getPath2();
	}

	@Override
	public CharSequence getKey()
	{
		return getName();
	}
	
	public FolderPlace(FileFolder folder, FolderNavigator navigator)
	{
		super(folder, navigator);
	}

	public String getPath2()
	{
		return navigator.getPathString((FileFolder)payload);
	}
	
	public String getName()
	{
		return ((FileFolder)payload).getNormalizedPath();
	}

	@Override
	public String toString()
	{
		return ((FileFolder)payload).toString();
	}
	
	@Override
	public boolean equals(Object tgt)
	{
		// Equality and hash both delegate to the wrapped FileFolder. Two places over the same
		// folder are therefore equal, whatever their navigators.
		return tgt instanceof FolderPlace ? ((FileFolder)payload).equals(((FolderPlace)tgt).payload) : false;
	}

	@Override
	public int hashCode()
	{
		return ((FileFolder)payload).hashCode();
	}
	
	@Override
	public boolean isTerminal()
	{
		// Terminal here means the folder exists.
		return ((FileFolder)payload).exists();
	}

	@Override
	public boolean isNavigable()
	{
		// Navigable only while the folder cannot be written.
		return !((FileFolder)payload).canWrite();
	}

	@Override
	public boolean hasParent()
	{
		return navigator.hasParent((FileFolder)payload);
	}
	
	@Override
	public Place getParent()
	{
		return navigator.getParentPlace((FileFolder)payload);
	}

}
