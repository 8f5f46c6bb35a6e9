/*
 * Map file layer whose tile provider is always a fresh GeoPackageTileQuery over the layer's
 * GeoPackageMap. Providers set from outside are ignored. The layer's source must be a
 * GeoPackageMap, or the cast throws.
 */
package app.landmarks;

import omp3.GenReadMapsModule;

public class GeoPackageTileProvider extends MapFileLayer
	{
	public GeoPackageTileQuery createSource()
		{
		return new GeoPackageTileQuery(
				(GeoPackageMap)layer.getSource());
		}


	public GeoPackageTileProvider(GenReadMapsModule p_host, GeoPkgMapLoader p_loader)
		{
		super(p_host, p_loader);
		}
	

	@Override
	public TileProvider3 createTileProvider()
		{
		return createSource();
		}

	@Override
	public void setTileProvider(TileProvider3 p_source)
		{
		// nothing!
		}	
	}
