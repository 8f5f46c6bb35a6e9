/*
 * Listens to the details-displayed event and fills the shown menu when its target is a PgdMap. It
 * adds a summary, an optional thumbnail, a metadata section, a description, and mapping and file
 * items. With tracing on it also adds rows for every metadata key and for each tile level.
 * Registration happens in the constructor, so creating an instance is enough to hook it up. The
 * event counts as handled only for PgdMap targets, leaving other items to other listeners.
 */
package app.landmarks;

import java.util.Set;

public class PgdMetadataFiller implements ActionHandler
{
	private final DetailsEventHolder detailsProvider;

	public PgdMetadataFiller(MapsController controller, DetailsEventHolder detailsProvider)
	{
		this.detailsProvider = detailsProvider;
		
		// listen to the details events and fill metadata items with PGD channel info
		this.detailsProvider.detailsDisplayedEvent.addListener(this);
	}

	@Override
	public boolean handle(final EventSource2 source_FOR_details, final EventArgs args)
	{
		boolean handled = false;
		
		if( source_FOR_details == this.detailsProvider.detailsDisplayedEvent )
		{
			// The menu from the event args is cast to MenuBuilder; any other menu type makes this
			// cast throw ClassCastException.
			MenuBuilder menu = (MenuBuilder)args.getMenu();
			
			// handle PGD maps only
			Object target = menu.getTarget();
			if( target instanceof PgdMap )
			{
				handled = true;
				// The same target is fetched again through getTargetOf(PgdMap.class) to get it
				// typed as a PgdMap.
				PgdMap map = (PgdMap)menu.getTargetOf(PgdMap.class);
				ExplorerItemBuilder builder = new ExplorerItemBuilder(menu);
				this.fillMetadata(menu, builder, map);
			}
		}
		
		return handled;
	}

	/**
	 * Takes the raw menu, used for sections and rows, and the ExplorerItemBuilder, used for the
	 * message, image, description, mapping and file items.
	 */
	private void fillMetadata(MenuBuilder outer_FOR_root, ExplorerItemBuilder menu, PgdMap map)
	{
		// set the summary
		menu.setMessage(StringResourceIds.maps_onboard_provider_title, map.getDisplayName());
		
		// set the thumbnail
		if( outer_FOR_root instanceof DetailsBuilder2 )
		{
			// The thumbnail is added only when the outer menu is a DetailsBuilder2.
			menu.createImageItem(map.getIcon());
		}
		
		// All metadata rows go into one level-one section; each value is read from the map's
		// metadata store by key.
		LevelBuilder metadata = outer_FOR_root.sectionRes(StringResourceIds.core_details_category_metadata).setLevelOne();
		metadata.addDetail(StringResourceIds.atk_metadata_name, map.getMetadata().getString("name"));
		metadata.addDetail(StringResourceIds.atk_metadata_comment, map.getMetadata().getString("comment"));
		metadata.addDetail(StringResourceIds.atk_metadata_copyright, map.getMetadata().getString("copyright"));
		metadata.addDetail(StringResourceIds.atk_metadata_creator, map.getMetadata().getString("creator"));
		// A missing import_time defaults to 0, and that 0 is still passed to the date formatter.
		metadata.addDetail(StringResourceIds.atk_metadata_date, AppEnvironment.session.getFormatter().formatDate(map.getMetadata().getLong("import_time", 0)));
		// The original creator and date rows use addRow with the translated label plus a fixed "
		// (Ori.)" suffix instead of a resource id.
		metadata.addRow(ResourceStrings.getString(StringResourceIds.atk_metadata_creator)+" (Ori.)", map.getMetadata().getString("original_creator"));
		metadata.addRow(ResourceStrings.getString(StringResourceIds.atk_metadata_date)+" (Ori.)", map.getMetadata().getString("original_date"));
		metadata.addDetail(StringResourceIds.atk_metadata_keywords, map.getMetadata().getString("keywords"));
		// Some labels are filled twice from two keys: source and DATA_SOURCE both add a source
		// row, and the projection and type rows are doubled the same way.
		metadata.addDetail(StringResourceIds.atk_metadata_source, map.getMetadata().getString("source"));
		metadata.addDetail(StringResourceIds.atk_metadata_source, map.getMetadata().getString("DATA_SOURCE"));
		metadata.addDetail(StringResourceIds.atk_metadata_mapping_crs_projection, map.getMetadata().getString("original_projection"));
		metadata.addDetail(StringResourceIds.atk_metadata_mapping_crs_projection, map.getMetadata().getString("DATA_PROJECTION"));
		metadata.addDetail(StringResourceIds.atk_metadata_type, map.getMetadata().getString("import_format"));    // e.g "PNG@80"
		metadata.addDetail(StringResourceIds.atk_metadata_type, map.getMetadata().getString("DATA_FORMAT"));
		menu.addDescription(map.getMetadata().getString("desc"), 1);
		// Uses the projection of the last level, at index getLevelCount() - 1; PgdMapLoader only
		// keeps maps with at least one level.
		menu.createMappingItem(map.getProjection(map.getLevelCount() - 1), map.getDataSource(), 2);
		menu.createFileItem(map.getFile(), 2);
		
		// The technical and zoom-level sections appear only while AppLog.traceEnabled is set.
		if( AppLog.traceEnabled )
		{
			// 1) add technical info
			LevelBuilder technicalInfo = outer_FOR_root.section("*Technical infos*").setLevelTwo();
			for( String key : (Set<String>)map.getMetadata().keys() )
			{
				// Each stored value goes through toString(), so a key whose object is null makes
				// this loop throw NullPointerException.
				technicalInfo.addRow(key, map.getMetadata().getObject(key).toString());
			}
			
			// 2) add tile levels info
			LevelBuilder tileLevelsInfo = outer_FOR_root.section("*Zoom levels*").setLevelTwo();
			for( int i=0; i < map.getLevelCount(); ++i )
			{
				ChannelLevel info = map.getLevel(i);
				tileLevelsInfo.addText("=== Level #"+i+" ===");
				// The level header's scale at the data source is multiplied by the x of the level
				// projection, formatted with 3 decimals and labelled px/deg.
				tileLevelsInfo.addDetail(StringResourceIds.atk_metadata_mapping_scale, StringUtils.formatDecimal(info.getHeader().getScale(map.getDataSource())*info.getProjection().x, 3) + " px/deg");
				// The map's scale for level i is turned into a zoom and back into that zoom's
				// resolution, shown with an "OSM ~" prefix.
				tileLevelsInfo.addDetail(StringResourceIds.atk_metadata_mapping_scale, "OSM ~"+ZoomResolutions.computeResolution(ZoomResolutions.zoomForResolution(map.getScales().getScale(i))));
				tileLevelsInfo.addRow("TSize", info.getProjection().toString());
				// The bounds row is added only for levels that report bounds.
				if( info.hasBounds() )
				{
					tileLevelsInfo.addRow("TBounds", "[t,l,r,b] = "+info.getBounds().serialize());
				}
			}
		}
	}

}
