/*
 * Fills the details view for map sources. The listener registers on the details-displayed event
 * with priority 100. When the event's menu targets a MapSource, it adds the title, icon, a
 * metadata section, the description, a file row for file-backed sources and, when tracing is on, a
 * technical section. handle returns true only when it filled the menu. For any other target it
 * returns false and leaves the menu untouched.
 */
package app.landmarks;

import java.io.File;

/**
 * Adds map metadata to the details view.
 */
public class MapMetadataListener implements ActionHandler
{
	private final DetailsEventHolder detailsEvents;


	/**
	 * Constructor
	 */
	public MapMetadataListener( DetailsEventHolder detailsEvents )
	{
		this.detailsEvents = detailsEvents;
		// Registration happens here, so creating the object is enough. MapsMenuModule keeps no
		// reference to it.
		this.detailsEvents.detailsDisplayedEvent.addListener( this, 100 );
	}


	@Override
	public boolean handle(EventSource2 eventSource, EventArgs e)
	{
		boolean finished = false;
		if( eventSource == detailsEvents.detailsDisplayedEvent )
		{
			MenuBuilder menu = (MenuBuilder)e.get();
			if( menu.getTarget() instanceof MapSource )
			{
				ExplorerItemBuilder editor = new ExplorerItemBuilder( menu );

				// The typed target is read through getTargetOf once the instanceof check has
				// passed.
				MapSource mapSource = (MapSource)menu.getTargetOf( MapSource.class );
				fillMetadata( menu, editor, mapSource );
				finished = true;
			}
		}
		return finished;
	}


	private void fillMetadata( MenuBuilder menu, ExplorerItemBuilder editor, MapSource mapSource )
	{
		editor.setMessage( StringResourceIds.maps_submenu_title, mapSource.getDisplayName() );
		editor.createImageItem( mapSource.getIcon() );

		LevelBuilder section1 = menu.sectionRes( StringResourceIds.core_details_category_metadata ).setLevelOne();
		section1.addRow( StringResourceIds.atk_metadata_name, mapSource.getDisplayName() );
		section1.addRow( StringResourceIds.atk_metadata_copyright, mapSource.getTileSuffix() );

		// add description
		editor.addDescription( mapSource.getDescription(), 1 );

		if( mapSource instanceof FileBackedItem )
		{
			FileBackedItem fileMapSource = (FileBackedItem)mapSource;
			// The file row is built from the path string given by FileBackedItem.
			editor.createFileItem( StringResourceIds.atk_metadata_file_data, new File( fileMapSource.getFilePath() ), 2 );
		}

		if( AppLog.traceEnabled )
		{
			LevelBuilder section2 = menu.section( "*Technical infos*" ).setLevelTwo();
			// The Outline row shows isDynamic, and the Layer row shows isRestricted.
			section2.addRow( "Outline", Boolean.toString( mapSource.isDynamic() ) );
			section2.addRow( "Layer", Boolean.toString( mapSource.isRestricted() ) );
		}
	}
}
