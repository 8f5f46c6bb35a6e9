/*
 * Tracks a root folder and a current folder for one storage provider and builds FolderPlace
 * objects for them. setCurrentFolder moves the root when the new folder lies outside it, and
 * saveState and restoreState persist both paths under a key prefix.
 */
package app.landmarks;

public class FolderNavigator
{
	private boolean navigable = true;
	private boolean visible = true;
	private FileEntry rootFolder = null;
	private FileEntry currentFolder = null;
	private final StorageIndex provider;
	private final CharSequence name;
	
	public FolderNavigator(StorageIndex provider, CharSequence name, FileEntry root)
	{
		this.provider = provider;
		this.name = name;
		setRoot(root);
	}
	
	public CharSequence getName()
	{
		return name;
	}
	
	public StorageIndex getProvider()
	{
		return provider;
	}
	
	public String getPathString(FileEntry item)
	{
		return provider.getLabel(item);
	}
	
	public FolderPlace newPlace(FileEntry item)
	{
		return new FolderPlace(item, this);
	}
	
	public FileEntry getRoot()
	{
		return rootFolder;
	}

	public FolderPlace getCurrentPlace()
	{
		return newPlace(currentFolder);
	}
	
	public boolean isRoot(FileEntry item)
	{
		return rootFolder.equals(item);
	}
	
	/**
	 * A null root falls back to a FileEntry for "/". The current folder always resets to the new
	 * root, so rootFolder is never null after construction.
	 */
	public void setRoot(FileEntry root)
	{
		if (root == null)
		{
			rootFolder = new FileEntry("/");
		}
		else
		{
			rootFolder = root;
		}
		currentFolder = rootFolder;
	}

	public void setCurrentFolder(FileEntry curr)
	{
		// A folder that does not exist is ignored, leaving root and current unchanged.
		if (!curr.exists()) return;
		
		// Containment is a prefix test on normalized paths: for root "/a" and folder "/b/c", the
		// provider is asked for a new root, and current is set even when it returns null.
		if (!(curr.getNormalizedPath().startsWith(rootFolder.getNormalizedPath())))
		{
			FileEntry realRoot = provider.resolve(curr);
			if (realRoot != null) setRoot(realRoot);
			else AppLog.logSilentConcern(this, "setCurrentFolder", "Could not find root entry point of folder '" + curr + "'");
		}
		
		currentFolder = curr;
	}
	
	public void setNavigable(boolean navigable)
	{
		this.navigable = navigable;
	}
	
	public boolean isNavigable()
	{
		return navigable;
	}

	public boolean isVisible()
	{
		return visible;
	}
	
	public Place getParentPlace(FileEntry item)
	{
		// Null at the root or where the entry has no parent, so navigation never climbs above
		// rootFolder.
		return !item.equals(rootFolder) && item.getParentEntry() != null ? newPlace(item.getParentEntry()) : null;
	}

	public boolean hasParent(FileEntry item)
	{
		return !item.equals(rootFolder) && item.getParentEntry() != null;
	}
	
	public void restoreState(PrefStore store, String prefix)
	{
		String str = store.getStringOr(prefix + "_" + "Flds_Root", null);
		// Root is restored first because setRoot resets the current folder; restoring current
		// afterwards keeps it from being overwritten.
		if (str != null) setRoot(new FileEntry(str));
		
		str = store.getStringOr(prefix + "_" + "Flds_Curr", null);
		if (str != null) setCurrentFolder(new FileEntry(str));
	}
	
	public void saveState(PrefStore store, String prefix)
	{
		// Keys are the prefix plus "_Flds_Root" and "_Flds_Curr", for example "main_Flds_Root".
		store.putString(prefix + "_" + "Flds_Root", rootFolder.getNormalizedPath());
		store.putString(prefix + "_" + "Flds_Curr", currentFolder.getNormalizedPath());
	}
}
