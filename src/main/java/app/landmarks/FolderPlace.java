/*
 * Place for one FileEntry inside a FolderNavigator; path and parent come from the navigator, and
 * identity and key come from the entry's normalized path.
 */
package app.landmarks;

public class FolderPlace extends AbstractFolderPlace 
{
	@Override
	public CharSequence getPath()
	{
		return getPathString();
	}

	@Override
	public CharSequence getKey()
	{
		return getName();
	}
	
	public FolderPlace(FileEntry folder, FolderNavigator navigator)
	{
		super(folder, navigator);
	}

	public String getPathString()
	{
		return navigator.getPathString((FileEntry)payload);
	}
	
	public String getName()
	{
		return ((FileEntry)payload).getNormalizedPath();
	}

	@Override
	public String toString()
	{
		return ((FileEntry)payload).toString();
	}
	
	@Override
	public boolean equals(Object tgt)
	{
		// Equality and hash both delegate to the wrapped FileEntry. Two places over the same
		// folder are therefore equal, whatever their navigators.
		return tgt instanceof FolderPlace ? ((FileEntry)payload).equals(((FolderPlace)tgt).payload) : false;
	}

	@Override
	public int hashCode()
	{
		return ((FileEntry)payload).hashCode();
	}
	
	@Override
	public boolean isTerminal()
	{
		// Terminal only while the folder exists, which ExplorerPlaceHolder requires before it
		// shows a restored or pending place.
		return ((FileEntry)payload).exists();
	}

	@Override
	public boolean isNavigable()
	{
		return !((FileEntry)payload).canWrite();
	}

	@Override
	public boolean hasParent()
	{
		// Parent lookup is bounded by the navigator's root, so the root place reports no parent.
		return navigator.hasParent((FileEntry)payload);
	}
	
	@Override
	public Place getParent()
	{
		return navigator.getParentPlace((FileEntry)payload);
	}

}
