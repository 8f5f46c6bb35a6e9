/*
 * Handler for the reset button: dialog.reset clears the layer's erase filter, reloads the map and
 * closes the dialog.
 */
package app.landmarks;

/*package private*/ class EraseResetListener
	implements ClickListener
{
	final EraseColorDialog dialog;


	EraseResetListener(EraseColorDialog _dialog)
	{
		dialog = _dialog;
	}


	@Override()
	public void onClick_UIT(Object sender, int elementId)
	{
		dialog.reset();
	}
}
