/*
 * Maps folder names to custom icons and titles registered as resource ids; a zero id means no
 * override for that part.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

import java.util.HashMap;

public class FolderIconResolver
{
	private final HashMap cells = new HashMap();
	private final FileEntry root;
	
	public FolderIconResolver(FileEntry root)
	{
		this.root = root;
	}

	public void register(String name, int iconRes, int titleRes)
	{
		cells.put(name, new FolderCell(name, iconRes, titleRes));
	}
	
	public boolean isRoot(FileEntry item)
	{
		return root.equals(item);
	}
	
	public Drawable getIcon(FileEntry item)
	{
		FolderCell cell = (FolderCell)cells.get(item.getName());
		return cell != null && cell.iconRes != 0 ? DrawableFactory.createOverlay(DrawableRes.atk_toolkit_explorer_cell_folder_36, cell.iconRes) : null;
	}
	
	public String getTitle(FileEntry item)
	{
		FolderCell cell = (FolderCell)cells.get(item.getName());
		// Lookup is by simple name, not by path, so every folder with a registered name matches;
		// with titleRes 0 the folder's own name is returned.
		return cell != null && cell.titleRes != 0 ? ResourceStrings.getString(cell.titleRes) : item.getName();
	}
}
