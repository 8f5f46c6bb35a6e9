/*
 * Supplies the shared behaviour of a map layer whose drawing, opening and progress rendering are
 * handed to a GenReadMapsModule host, working on the MapLayer2 it is bound to. MapLayer2 forwards
 * its display, filter, metadata and import calls here, so a subclass only needs to provide
 * createRenderer and the ImportSession members. The host decides whether data is present; this
 * class adds the overlay display rule and builds the details page from the layer's source.
 */
package app.landmarks;

import omp3.GenReadMapsModule;

import java.io.IOException;
import java.util.Set;

public abstract class BaseMapLayer
    implements ImportSession
{
    /**
     * Bound by the MapLayer2 constructor through setLayer; it stays null until then, and every
     * method except hasData reads it without a check.
     */
    protected MapLayer2 layer = null;
    protected final GenReadMapsModule host;

    public BaseMapLayer( GenReadMapsModule host )
    {
        this.host = host;
    }
    
    public void setLayer( MapLayer2 layer )
    {
        this.layer = layer;
    }

    /**
     * An overlay layer (isRestricted reports the source's "map-layer" flag) follows the flag it is
     * given, and any other layer passes. MapLayer2.canDisplay passes whether a base layer exists,
     * so with none an overlay returns false and a normal map still returns true.
     */
    public boolean applyDisplayFilter( boolean allowed )
    {
        return layer.isRestricted()
            ? allowed
            : true;
    }

    public void drawTile( OfflineMapsExplorer engine, int opMode )
    {
        host.openLayer( engine, layer, opMode );
    }

    public boolean hasData()
    {
        return host.isAttached();
    }

    public abstract BitmapSupplier createRenderer();
    
    public void drawLayer( UiContext explorer, Coordinate offset, double zoom, int opMode )
    {
        host.displayMap( explorer, layer, offset, zoom, opMode );
    }

    /**
     * The reset runs before the host renders, so a MapFileLayer owner rebuilds its tile provider
     * and bounds from the file first. Any IOException from the host reaches the caller.
     */
    public void renderTile( Coordinate center, double pix_per_unit, int opMode, ValueStore result )
        throws IOException
    {
        layer.getOwner().reset();
        
        host.addMapWithProgress( layer, center, pix_per_unit, opMode, result );
    }

    public boolean isSupported()
    {
        return true;
    }

    /**
     * Builds the details view: a title message, an icon only on DetailsBuilder2 menus, a metadata
     * section from the source properties, then mapping and file items for the main and data files.
     */
    public void addMetadataInfo( MenuBuilder menu, ExplorerItemBuilder builder )
    {
        MapSource2 source = layer.getSource();
        
        builder.setMessage( StringResourceIds.maps_onboard_provider_title, source.getName() );
        
        if (menu instanceof DetailsBuilder2)
            builder.createImageItem( layer.getIcon() );

        LevelBuilder section = menu.sectionRes( StringResourceIds.core_details_category_metadata );
        
        section.addRow( StringResourceIds.atk_metadata_name, source.getName() );
        section.addRow( StringResourceIds.atk_metadata_type, source.getProperties().getString( "map-format" ) );
        section.addRow( StringResourceIds.atk_metadata_copyright, source.getProperties().getString( "copyright" ) );
        section.addRow( StringResourceIds.atk_metadata_keywords, source.getProperties().getString( "keywords" ) );
        // The overlay row shows the localised Yes or No for "map-layer", which is false when the
        // key is missing.
        section.addRow
        (
            StringResourceIds.maps_context_menu_layer,
            source.getProperties().getBoolean( "map-layer", false )
                ? ResourceStrings.getString( StringResourceIds.core_button_yes )
                : ResourceStrings.getString( StringResourceIds.core_button_no )
        );
        
        builder.createMappingItem( source.getMaxLevel().getTileSource(), source.getGeoBounds(), 2 );
        builder.createFileItem( source.getFile(), 2 );
        builder.createFileItem( StringResourceIds.atk_metadata_file_data, source.getDataFile(), 2 );

        // Only with tracing on does it list every raw property and, if the source has any, every
        // metadata entry, then one block per zoom level.
        if (AppLog.traceEnabled)
        {
            section = menu.section( "*Technical infos*" ).setLevelTwo();

            for (String key : (Set<String>) source.getProperties().keys() )
                section.addRow( key, source.getProperties().getObject( key ).toString() );

            if (source.getMetadata() != null)
                for (String key : (Set<String>) source.getMetadata().keys() )
                    section.addRow( key, source.getMetadata().getObject( key ).toString() );

            section = menu.section( "*Zoom levels*" ).setLevelTwo();
            for (int i = 0; i < layer.getLevelCount(); i++)
            {
                section.addText( "=== Level #" + i + " ===" );
                // Pixels per degree come from the level projection's scale at the layer's geo
                // zone, times the level tile width (256 for TileLevelImpl).
                section.addRow( StringResourceIds.atk_metadata_mapping_scale, StringUtils.formatDecimal( layer.getProjection( i ).getScale( layer.getGeoZone() ) * layer.getTileSizeAt( i ).x, 3 ) + " px/deg" );
                section.addRow( StringResourceIds.atk_metadata_mapping_scale, "OSM ~" + ZoomResolutions.zoomForResolution( layer.getScales().getScale( i ) ) );
                section.addRow( "TSize", layer.getTileSizeAt( i ).toString() );
            }
        }
    }

    /**
     * Returning false keeps MapLayer2.canImport false, so onOverlayChange is only reached by a
     * subclass that overrides this.
     */
    public boolean allowsRefresh( boolean show )
    {
        return false;
    }

    public void onOverlayChange( OfflineMapsExplorer engine, boolean shown )
    {
        //do nothing...
    }
}
