/*
 * Offers a single menu entry that prints the current map as an image. A click reaches
 * exportAsImage through an ImageExportClickHandler, and the callback runs only once printing has
 * returned without error.
 */
package app.landmarks;

public class ImageExporter extends LandmarkExportHandler
{
	// fields ----------------------------------


	private final MapScreenController mapScreen;


	// construction ----------------------------------


	public ImageExporter(MapScreenController mapScreen)
	{
		this.mapScreen = mapScreen;
	}


	// -- Prioritized --


	@Override
	public int getPriority() { return 96; }


	// -- LandmarkExportHandler --


	@Override
	public void populateLandmarkMenu(
			UiContext context, ListMenuDialog dlg, 
			Entity landmark, 
			Task callback)
	{
		ImageExportClickHandler listener = new ImageExportClickHandler(this, context, callback);
		dlg.addItem(new TitledItem(
				0, 
				ResourceStrings.getString(StringResourceIds.core_explorer_name_file_typed_1p, "JPG/Image"), 
				ResourceStrings.getString(StringResourceIds.core_submenu_print_map),
				IconLoader.load(DrawableRes.atk_toolkit_explorer_cell_file_36, "JPG"), 
				listener));
	}


	// implementation ----------------------------------


	final void exportAsImage(UiContext context, Task callback)
	{
		try 
		{
			new PrintMapAction().printMap(mapScreen, context);
			// A failure in printing or in the callback is only logged silently and not rethrown,
			// and a print failure also skips the callback.
			Tasks.execute(callback);
		}
		catch (Throwable t)
		{
			AppLog.logSilentException(this, t, "exportAsImage");
		}
	}
}
