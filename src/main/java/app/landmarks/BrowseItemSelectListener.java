package app.landmarks;

/**
 * Handles the action dialog shown for one folder. Each choice is dispatched from the selected
 * entry's string id.
 */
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
		// position is compared against string ids, not list indexes. An id that matches no branch
		// is ignored.
		if (position == StringIds.core_button_browse)
		{
			explorer.explorer.browse(place);
		}
		else if (position == StringIds.core_button_details)
		{
			explorer.screen.showPlace(new BasicDetailsItem(place, explorer.screen.getCurrentBox()));
		}
		else if (position == StringIds.core_button_copy)
		{
			explorer.operations.copy(place);
		}
		else if (position == StringIds.core_button_cut)
		{
			explorer.operations.cut(place);
		}
		else if (position == StringIds.core_button_rename)
		{
			FolderListAdapter.access$700(explorer, place);
		}
		else if (position == StringIds.core_button_delete)
		{
			FolderListAdapter.access$800(explorer, place);
		}
	}
}
