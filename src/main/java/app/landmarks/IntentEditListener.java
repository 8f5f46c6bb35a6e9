/*
 * Writes the dialog's fields back into the item's data, then saves and reloads the custom list and
 * refreshes the map position.
 */
package app.landmarks;

class IntentEditListener implements ClickListener
{
	final SavedIntentMenuProvider owner;
	private final IntentEditDialog dialog;
	private final PrefStore data;
	
	IntentEditListener(SavedIntentMenuProvider owner, IntentEditDialog dialog, PrefStore data)
	{
		this.owner = owner;
		this.dialog = dialog;
		this.data = data;
	}
	
	@Override
	public void onClick_UIT(Object anchor, int buttonId)
	{
		// Button -1 commits the edit; a null package also commits and flags the item for deletion.
		if(buttonId == -1 || dialog.getPackage() == null)
		{
			data.putString("str-int-pkg", dialog.getPackage());
			data.putString("str-int-nme", dialog.getClassName());
			data.putString("str-int-act", dialog.getAction());
			if (dialog.getPackage() == null)
				data.putBoolean("str-int-del", true);

			owner.controller.reloadItems();
			owner.controller.loadItems();
			
			owner.appHost.getPositionController().refreshActive();
		}
	}
}
