/*
 * Adds a JPG entry to a landmark menu; its click runs exportImage on the host builder. exportImage
 * builds the details, saves the container view as a scaled image under a timestamped .jpg name in
 * the exports folder, then puts the builder back in its earlier state and runs the callback.
 */
package app.landmarks;

import java.io.File;

public class ImageExportAction extends LandmarkExportHandler
{ 
	final DetailsBuilder2 host;
	public ImageExportAction(DetailsBuilder2 host)
	{
		this.host = host;
	}
	
	@Override
	public int getPriority() { return 97; }
	
	@Override
	public void populateLandmarkMenu(UiContext activity,ListMenuDialog menu,Entity item,Task callback)
	{ TitledItem ti;
		
		ClickListener listener = new ImageExportClickListener(this,callback);
		ti = new TitledItem(0,ResourceStrings.getString(StringId.core_explorer_name_file_typed_1p,"JPG/Image"),
				ResourceStrings.getString(StringId.core_button_details),
				TextIcons.textIcon(DrawableRes.atk_toolkit_explorer_cell_file_36,"JPG"),listener);
		menu.addItem(ti);
	}
	final void exportImage(DetailsBuilder2 c,Task callback)
	{ 
		try {
			// The state returned by build is applied again in the finally block, so the view
			// returns to it even if saving fails.
			DetailsState state  = c.build();
	
			DetailsLayout container = c.getContainer();
			// The canvas is optional; without one the scroll steps are skipped.
			CanvasView v = (CanvasView)ViewUtils.findChildByClass(container,CanvasView.class);
			if (v != null) {
				// Canvas scrolling is off only while the image is saved. Any exception is
				// logged after the restore steps; the callback then does not run.
				v.getCanvas().setScrollEnabled(false);
			}
			try {
				// capture the image
				File file = new File(AppEnvironment.paths.getExportsPath(true)+FileUtil2.timestampName("details")+".jpg");
				new ViewSaver().saveScaled(container,file,420,ResourceStrings.getStringWithEllipsis(StringId.core_button_export_as));
			} finally {
				// The layout is requested again before the state is restored.
				c.getContainer().requestLayout();
				if (v != null) {
					v.getCanvas().setScrollEnabled(true);
				}
				c.apply(state);
			}
			Tasks.execute(callback);
		}
		catch (Throwable t) 
		{
			// Failures are logged silently, with no message to the user.
			AppLog.logSilentException(this,t,"_doExportAsImage_UIT");
		}
	}

}
