/*
 * Turns a choice in a folder's action dialog into the matching FolderListAdapter call for one
 * FileEntry.
 */
package app.landmarks;

class BrowseItemSelectListener implements ItemSelectListener
{
	final FolderListAdapter explorer;
	private final FileEntry place;
	
	BrowseItemSelectListener(FolderListAdapter explorer, FileEntry place)
	{
		this.explorer = explorer;
		this.place = place;
	}
	@Override
	public void onItemSelected_UIT(ActionDialog dialog, ListItem item, int position)
	{
		// The position argument is compared with StringIds constants, not list indexes, so each
		// branch fires on the id of the chosen action; an id that matches no branch does nothing.
		if (position == StringIds.core_button_browse)
		{
			explorer.controller.openFolder(place);
		}
		else if (position == StringIds.core_button_details)
		{
			explorer.screen.showPlace(new BasicDetailsItem(place, explorer.screen.getCurrentBox()));
		}
		else if (position == StringIds.core_button_copy)
		{
			explorer.operations.openFolder(place);
		}
		else if (position == StringIds.core_button_cut)
		{
			explorer.operations.browseFolder(place);
		}
		else if (position == StringIds.core_button_rename)
		{
			explorer.renameItem(place);
		}
		else if (position == StringIds.core_button_delete)
		{
			explorer.deleteItem(place);
		}
	}
}
