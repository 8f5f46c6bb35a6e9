/*
 * Adds a TXT entry to a landmark menu and, when it is chosen, exports the details to a timestamped
 * .txt file in the exports folder. TextExportClickListener calls exportAsText with the holder
 * given at construction; the work is done by a TextExportTask run through exportWithDialog.
 */
package app.landmarks;

import java.io.File;

public class DetailsTextExporter extends LandmarkExportHandler
{ final DetailsEventHolder holder;

	public DetailsTextExporter(DetailsEventHolder holder)
	{
		this.holder = holder;
	}
	
	/**
	 * Priority 98 is one above ImageExportAction's 97.
	 */
	@Override
	public int getPriority() { return 98; }
	@Override
	public void populateLandmarkMenu(UiContext activity,ListMenuDialog menu,Entity item,Task callback)
	{ TitledItem ti;
		ClickListener listener = new TextExportClickListener(this,activity,item,callback);
		ti = new TitledItem(0,
				ResourceStrings.getString(StringId.core_explorer_name_file_typed_1p,"TXT/Text"),
				ResourceStrings.getString(StringId.core_button_details),
				TextIcons.textIcon(DrawableRes.atk_toolkit_explorer_cell_file_36,"TXT"),
				listener);
		menu.addItem(ti);
	}
	void exportAsText(UiContext context,DetailsEventHolder m,Object item,Task callback)
	{ 
		try { 
			File f = new File(AppEnvironment.paths.getExportsPath(true)+FileUtil2.timestampName("details")+".txt");
			ExportTask xt = new TextExportTask(this,item,f,m);
			exportWithDialog(context.getContext(),xt,f,callback);
		}
		catch (Throwable t) 
		{
			ErrorHandler.reportError(context,this,t,"exportAsText");
		}
	}
}
