/*
 * Applies a width picked from the width menu; each item's element id is the width itself, so
 * choosing ±9 passes 9.
 */
package app.landmarks;

/*package private*/ class EraseWidthListener
	implements ItemSelectListener
{
	final EraseColorDialog dialog;


	EraseWidthListener(EraseColorDialog _dialog)
	{
		dialog = _dialog;
	}


	public void onItemSelected_UIT(ActionDialog sender, ListItem item, int elementId)
	{
		dialog.setWidth(elementId);
	}
}
