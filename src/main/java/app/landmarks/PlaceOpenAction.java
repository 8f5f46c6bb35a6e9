/*
 * Deferred callback that asks the adapter's operations to delete one folder on the adapter's
 * screen.
 */
package app.landmarks;

class PlaceOpenAction extends AsyncCallback
{
	final FolderListAdapter explorer;
	private final FileEntry place;
	
	PlaceOpenAction(FolderListAdapter explorer, Object source, FileEntry place)
	{
		super(source);
		this.explorer = explorer;
		this.place = place;
	}
	@Override
	public void execute()
	{
		explorer.operations.deleteFolder(explorer.screen, place);
	}
}
