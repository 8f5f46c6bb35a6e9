/*
 * Ties a map layer to a file-backed tile source, making one TileProvider3 per use: to load bounds
 * on reset, to draw a preview, and to open a TileDrawer. Subclasses say how the provider is built
 * and what setTileProvider takes from it; the layer must be a MapFileLayerBase for the casts here
 * to hold.
 */
package app.landmarks;

import omp3.GenReadMapsModule;

import java.io.IOException;

public abstract class MapFileLayer
    extends BaseMapLayer
{
    protected final FileImporter importer;

    public MapFileLayer( GenReadMapsModule host, FileImporter importer )
    {
        super( host );

        this.importer = importer;
    }

    @Override
    public String getName()
    {
        return importer.getName();
    }

    @Override
    public boolean isReady()
    {
        // Ready once the source has bounds, which a successful reset or preview render sets up
        // through setTileProvider.
        return layer.getHistory() != null;
    }

    @Override
    public void reset()
    {
        // Any failure, including an IOException or error from createTileProvider, is logged and
        // swallowed, so the layer simply stays not ready.
        try
        {
            setTileProvider( createTileProvider() );
        }
        catch(Throwable e)
        {
            AppLog.logSilentConcern( this, "ensureReadyForDisplay_BT", "failed to load map '" + layer.getKey() + "' bounds: " + AppLog.describe( e ) );
        }
    }

    public abstract TileProvider3 createTileProvider()
        throws IOException;
    
    public abstract void setTileProvider( TileProvider3 provider );

    @Override
    public BitmapSupplier createRenderer()
    {
        return createPreviewRenderer();
    }

    public MapPreviewGenerator createPreviewRenderer()
    {
        return new MapPreviewGenerator( (MapFileLayerBase)layer );
    }
    
    @Override
    public MapItemPresenter openSource() throws IOException   
    {
        // Each call opens a new provider, which the TileDrawer closes in destroy.
        return new TileDrawer( (MapFileLayerBase)layer, createTileProvider() );
    }
}
