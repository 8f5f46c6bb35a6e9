/*
 * Menu-click adapter that starts the image export with the context and callback captured at
 * creation, whatever item position was clicked.
 */
package app.landmarks;

class ImageExportClickHandler implements ClickListener
{
	// fields ----------------------------------


	final ImageExporter imageExporter;
	private final UiContext uiContext;
	private final Task callback;


	// construction ----------------------------------


	ImageExportClickHandler(ImageExporter exporter, UiContext context, Task callback)
	{
		imageExporter = exporter;
		uiContext = context;
		this.callback = callback;
	}


	@Override
	public void onClick_UIT(Object sender, int pos)
	{
		imageExporter.exportAsImage(uiContext, callback);
	}
}
