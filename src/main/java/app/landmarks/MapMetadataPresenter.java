/*
 * Fills the details view with metadata rows for online map sources and tile providers. The
 * constructor subscribes the presenter to the holder's details-displayed event. handle then checks
 * the shown target and routes it to addMapMetadata or addLayerMetadata, and each writes through a
 * fresh ExplorerItemBuilder and the MenuBuilder's sections. Technical and parameter sections
 * appear only while trace logging is on.
 */
package app.landmarks;

import java.io.File;
import java.util.HashSet;

public class MapMetadataPresenter implements ActionHandler {

	private final DetailsEventHolder holder;

	public MapMetadataPresenter(DetailsEventHolder aDetailsViewEventHolder) {
		holder = aDetailsViewEventHolder;
		holder.detailsDisplayedEvent.addListener(this);
	}

	@Override
	public boolean handle(EventSource2 m, EventArgs args) {
		boolean ret = false;
		if (m == holder.detailsDisplayedEvent) {
			final MenuBuilder dv = (MenuBuilder) args.getPayload();
			if (dv.getTarget() instanceof TileSource3) {
				ExplorerItemBuilder target = new ExplorerItemBuilder(dv);
				addMapMetadata(dv, target, (TileSource3) dv.getTargetOf(TileSource3.class));
				ret = true;
			}
			else if (dv.getTarget() instanceof TileProvider) {
				ExplorerItemBuilder target = new ExplorerItemBuilder(dv);
				addLayerMetadata(dv, target, (TileProvider) dv.getTargetOf(TileProvider.class));
				ret = true;
			}
		}
		return ret;
	}

	private void addMapMetadata(MenuBuilder dv, ExplorerItemBuilder targetBuilder, TileSource3 aMapSource) {
		targetBuilder.setMessage(StringResourceIds.maps_online_provider_title, aMapSource.getDisplayName());
		targetBuilder.createImageItem(aMapSource.getIcon());
		final LevelBuilder dvAttr = dv.sectionRes(StringResourceIds.core_details_category_metadata).setLevelOne();
		dvAttr.addRow(StringResourceIds.atk_metadata_name, aMapSource.getDisplayName());
		dvAttr.addRow(StringResourceIds.atk_metadata_type, OnlineMapTypes.getTypeName(aMapSource.getInfo().getMinZoom()));
		dvAttr.addRow(StringResourceIds.atk_metadata_copyright, aMapSource.getCopyright());
		if (null != aMapSource.getInfo().getLegendUrl()) {
			dvAttr.addRow(StringResourceIds.atk_metadata_source, aMapSource.getInfo().getLegendUrl(), 2);
		}
		targetBuilder.addDescription(aMapSource.getTileSuffix(),	1);
		if (aMapSource.getLevelCount() > 0) {
			TileLayer zd = aMapSource.getTileSpec(aMapSource.getLevelCount() - 1);
			if (null != zd.getCopyrightUrl()) {
				dvAttr.addRow(StringResourceIds.maps_context_menu_key, zd.getCopyrightUrl(), 2);
			}
			dvAttr.addRow(StringResourceIds.core_button_update, zd.getUpdateDelay());
			targetBuilder.createMappingItem(zd.getProjection(), aMapSource.getTileCoder(), 2);
			if(zd.getUrlBuilder() instanceof BoundingBoxUrlBuilder) {
				targetBuilder.createMappingItem("WMS BBox CS", ((BoundingBoxUrlBuilder)zd.getUrlBuilder()).getCoordProjection(), aMapSource.getTileCoder(), 2);
			}
		}
		if(aMapSource.hasOverlays()) {
			String names = "";
			// Each overlay gets its own file row, and names collects them each prefixed by a
			// newline. substring(1) then drops the first newline, so overlays A and B show as A
			// and B on two lines.
			for(TileSource3 m : aMapSource.getOverlays().getSources()) {
				targetBuilder.createFileItem(StringResourceIds.atk_metadata_file_data, new File(m.getInfo().getProvider().getPath()), 2);
				names += "\n" + m.getDisplayName();
			}
			dvAttr.addRow(StringResourceIds.maps_submenu_title, StringUtils.emptyToNull(names.substring(1)));
		} else {
			targetBuilder.createFileItem(StringResourceIds.atk_metadata_file_data, new File(aMapSource.getInfo().getProvider().getPath()), 2);
		}
		if (AppLog.traceEnabled) {
			final LevelBuilder dvTech = dv.section("*Technical infos*").setLevelTwo();
			dvTech.addRow(StringResourceIds.atk_metadata_id, aMapSource.getInfo().getId());
			dvTech.addRow("Outline", aMapSource.getHistory() == null ? "false" : "true");
			dvTech.addRow("Layer", Boolean.toString(aMapSource.getInfo().isHidden()));
			dvTech.addRow("Debug", Boolean.toString(ConfigParser.verbose));
			if (aMapSource.getLevelCount() > 0) {
				TileLayer zoomDescriptor = aMapSource.getTileSpec(aMapSource.getLevelCount() - 1);
				dvTech.addRow("Update", "" + zoomDescriptor.getUpdateDelayMillis() + "ms");
				// Parameter names are read from the highest level's URL templates. The section is
				// added only when at least one name is found, and each row shows that parameter's
				// current value.
				HashSet<String> prms = new ParamTileUrl(null, zoomDescriptor.getUrlTemplates()).getParamNames();
				if (prms.size() > 0) {
					final LevelBuilder dvParams = dv.section("*Dynamic parameters*").setLevelTwo();
					for (String prm : prms) {
						dvParams.addRow(prm, ParamTileUrl.getParam(prm));
					}
				}
			}
		}

	}

	private void addLayerMetadata(MenuBuilder dv, ExplorerItemBuilder targetBuilder, TileProvider aLayerItem) {
		targetBuilder.setMessage(StringResourceIds.maps_online_provider_title, aLayerItem.getTitle());
		targetBuilder.addDescription(aLayerItem.getCopyright(), 1);
		targetBuilder.createFileItem(aLayerItem.getFile(), 2).addRow(StringResourceIds.atk_metadata_version,
				Integer.toString(aLayerItem.getPriority()));
	}

}
