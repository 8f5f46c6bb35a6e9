/*
 * Layer for ZIP tile archives whose tile providers are new ZipTileSource objects over the layer's
 * ZipTileMapHeader.
 */
package omp3;

import app.landmarks.*;

import java.io.IOException;

public class ZipMapLayer extends MapFileLayer
{


@Override
public TileProvider3 createTileProvider() throws IOException
{
	return createTileSource();
}


public ZipMapLayer(GenReadMapsModule module, ZipMapModule owner)
{
	super(module, owner);
}

@Override
public void setTileProvider(TileProvider3 source)
{
	// The provider must be a ZipTileSource. This only makes sure its header has bounds, read or
	// computed by ZipMapMetaReader under the layer's name.
	new ZipMapMetaReader().ensureBounds((ZipTileSource)source, getName());
}




public ZipTileSource createTileSource() throws IOException
{
	return new ZipTileSource((ZipTileMapHeader)layer.getSource());
}


}
