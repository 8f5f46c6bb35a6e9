/*
 * Dialog click handler that passes the text typed into a TextInputDialog to renameFolder for one
 * folder.
 */
package app.landmarks;

class ItemClickListener3 implements ClickListener
{
	final FolderListAdapter explorer;
	private final FileEntry place;
	
	ItemClickListener3(FolderListAdapter explorer, FileEntry place)
	{
		this.explorer = explorer;
		this.place = place;
	}
	@Override
	public void onClick_UIT(Object inputBox, int button)
	{
		// Any button value other than -1 does nothing.
		if (button == -1)
		{
			explorer.operations.renameFolder(explorer.screen, place, ((TextInputDialog)inputBox).getText());
		}
		
	}
}
