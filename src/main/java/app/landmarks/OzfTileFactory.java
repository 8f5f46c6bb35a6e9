/*
 * Preview generator whose tile source renders through the layer's loader, which must be an
 * OzfTileRenderer.
 */
package app.landmarks;

public class OzfTileFactory extends MapPreviewGenerator
{
	public OzfTileFactory(MapFileLayerBase owner)
	{
		super(owner);
	}

	@Override
	protected TileProvider2 createPreviewSource(MapFileLayerBase source, TileProvider3 loader)
	{
		return new OzfTileBitmapProvider(this, (OzfTileRenderer)loader, source);
	}
}
