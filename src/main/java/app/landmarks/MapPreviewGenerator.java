/*
 * Renders a preview bitmap of a file-backed layer from a tile provider opened only for that
 * render. getBitmap opens the provider, loads the layer's bounds if they are still missing, joins
 * tiles around the layer's geo zone, and closes the provider whether or not rendering succeeds.
 * Failures are logged and give a null preview.
 */
package app.landmarks;

import android.graphics.Bitmap;

public class MapPreviewGenerator extends SourceBitmapSupplier
{
    public MapPreviewGenerator( MapFileLayerBase owner )
    {
        super( owner );
    }

    @Override
    public Bitmap getBitmap()
    {
        Bitmap preview = null;
        
        try
        {
            long preview_scanned = System.currentTimeMillis();

            AppLog.debugInfo( this, "generatePreview", "loading map preview of '" + source + "'..." );
            
            TileProvider3 provider = ((MapFileLayerBase)source).getFileLayer().createTileProvider();

            try
            {
                preview = renderPreview( (MapFileLayerBase)source, provider );
            }
            finally
            {
                // Closed in finally, so a failed render does not leave the provider open.
                provider.close();
            }
            
            AppLog.debugInfo( this, "generatePreview", "- done in " + (System.currentTimeMillis()-preview_scanned) + "ms" );
        }
        catch (Throwable e)
        {
            AppLog.logSilentConcern( this, "generatePreview", "failed to generate the map preview of '" + source + "': " + AppLog.describe( e ) );
        }

        return preview;
    }

    protected TileProvider2 createPreviewSource( MapFileLayerBase path, TileProvider3 provider )
    {
        return new PreviewTileSource( this, provider, path );
    }

    protected Bitmap renderPreview( MapFileLayerBase owner, TileProvider3 provider )
    {
        // The layer has no bounds until a provider has been handed to it, and without bounds there
        // is no geo zone to centre on.
        if(owner.getHistory() == null)
            owner.getFileLayer().setTileProvider( provider );
        
        GeoPoint geo_zone = owner.getGeoZone();
        
        // No geo zone means no preview; otherwise tiles come through a PreviewTileSource over the
        // same provider, with the fixed arguments shown.
        return geo_zone != null ? new JoinedTileImageGenerator( owner, 512, 256, createPreviewSource( owner, provider ) ).generateTile( geo_zone, 20 ) : null;
    }
}
