/*
 * Runs a delete after confirmation. At run time it reads the menu's data source and selected items
 * and hands them, with the stored request, to renderItem.
 */
package app.landmarks;

class DeleteLandmarksTask extends SafeTask 
	{
	private final OverlayRequest changes;
	final LandmarkContextMenu menu;

	DeleteLandmarksTask(LandmarkContextMenu menu2,
						Object source,
						OverlayRequest changes2)
		{
		super(source);
		this.menu = menu2;
		this.changes = changes2;
		}

	@Override
	public void runTask()
		{
		this.menu.items.renderItem(this.changes, this.menu.selectedItems);
		}

	}
