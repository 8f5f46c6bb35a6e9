/*
 * Presents a QCT map layer by forwarding naming, tile drawing, readiness, whole-layer drawing and
 * export to a shared QctMapFormat handler, casting its layer to QctMap for each call that needs
 * one. openSource retains the handler and then builds a tile layer over a reader for the data file
 * named in the QCT header.
 */
package app.landmarks;

import omp3.GenReadMapsModule;

import java.io.IOException;

public class OzfMapModeHandler extends BaseMapLayer
{
	protected final QctMapFormat handler;

	public OzfMapModeHandler(GenReadMapsModule properties, QctMapFormat handler)
	{
		super(properties);
		this.handler = handler;
	}

	@Override
	public String getName()
	{
		return this.handler.getName();
	}

	@Override
	public void drawTile(OfflineMapsExplorer explorer, int zoomLevel)
	{
		this.handler.renderTile(explorer, (QctMap)this.layer, zoomLevel);
	}

	@Override
    public boolean hasData()
	{
		return this.handler.isReady();
	}

	@Override
	public void drawLayer(UiContext uiContext, Coordinate location, double scale, int flags)
	{
		this.handler.drawMap(uiContext, this.layer, location, scale, flags);
	}

	@Override
    public boolean allowsRefresh(boolean clearCache)
	{
		// A refresh is allowed only when the cache is kept; a request that clears the cache is
		// refused.
		return !clearCache;
	}

	@Override
	public void onOverlayChange(OfflineMapsExplorer host, boolean enabled)
	{
		this.handler.exportMap(host.getExplorer(), (QctMap)this.layer);
	}

	@Override
	public BitmapSupplier createRenderer()
	{
		return new QctPreviewGenerator((QctMap)this.layer);
	}

	@Override
	public MapItemPresenter openSource() throws IOException
	{
		// Each opened source retains the handler once, before any file is read.
		this.handler.retain();
		TileSource tileSource = createTileSource();
		return new QctTileLayer((QctMap)this.layer, tileSource);
	}

	@Override
	public boolean isReady()
	{
		return true;
	}

	@Override
	public void reset()
	{
	}

	public TileSource createTileSource()
			throws IOException
	{
		// A new reader factory is made on each call, so each tile source reads the data file
		// independently.
		QctHeader2 header = ((QctMap)this.layer).getQctHeader();
		LevelReaderFactory loaderFactory = new LevelReaderFactory(header.getDataFile());
		return loaderFactory.createReader();
	}
}
