/*
 * Builds the OZF tile machinery for one map layer: a decoder from the layer's OzfMapSource, a
 * preview generator, and a tile view that owns its decoder. Each call to createTileDecoder loads
 * the map file again, so openSource and createTileProvider each get a decoder of their own.
 */
package app.landmarks;

import omp3.GenReadMapsModule;

import java.io.IOException;

public class OzfDecoderFactory extends MapFileLayer
{
    public OzfDecoderFactory(GenReadMapsModule properties, FileImporter importer)
    {
        super(properties, importer);
    }

    public OzfTileDecoder createTileDecoder() throws IOException
    {
        // The cast requires the layer's source to be an OzfMapSource; any other source type throws
        // ClassCastException.
        OzfMapSource source = (OzfMapSource)layer.getSource();
        OzfTileProvider tileProvider = new OzfLoader().load(source.getMapFile());
        return new OzfTileDecoder(source, tileProvider);
    }

    @Override
    public MapPreviewGenerator createPreviewRenderer()
    {
        return new OzfTileFactory((MapFileLayerBase)layer);
    }

    @Override
    public MapItemPresenter openSource() throws IOException
    {
        OzfTileDecoder imgData = createTileDecoder();
        return new OzfTileView((OzfMap)layer, imgData);
    }

    @Override
    public TileProvider3 createTileProvider() throws IOException
    {
        return createTileDecoder();
    }

    /**
     * The given provider is ignored; decoders are created on demand by createTileDecoder.
     */
    @Override
    public void setTileProvider(TileProvider3 value)
    {
    }
}
