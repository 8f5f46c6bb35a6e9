/*
 * Creates TileDownloadTask objects for one source at its current zoom. setZoom must run first: it
 * loads the level's layer spec, which the task-facing getters read, and createTask refuses zoom
 * -1.
 */
package app.landmarks;

import java.util.ArrayList;

public class TileTaskFactory
{
	private final TileSource3 source;
	private final String userAgent;

	private int zoom = -1;
	private String tileUrl = null;
	private TileLayer tileSpec = null;
	private int maxThreads = 0;

	public TileTaskFactory(TileSource3 source, String agent)
	{
		this.source = source;
		this.userAgent = agent;
	}

	public void setZoom(int zoom)
	{
		// Work is redone only when the zoom changes; the thread count is capped at 3, so a layer
		// allowing 8 gives 3.
		if (this.zoom != zoom)
		{
			this.zoom = zoom;
			this.tileSpec = source.getTileSpec(zoom);
			this.tileUrl = buildUrl(this.tileSpec);
			this.maxThreads = Math.min(this.tileSpec.getThreadCount(), 3);
		}
	}

	private String buildUrl(TileLayer spec)
	{
		final String url = spec.getCopyright();
		// A null layer string falls back to the agent given to the constructor.
		return url != null ? url.replace("{$application-agent}", AppEnvironment.agent.getUserAgent()) : userAgent;
	}

	public int getZoom()
	{
		return zoom;
	}

	public String getUrl()
	{
		return tileUrl;
	}

	public int getThreadCount()
	{
		return maxThreads;
	}

	public ArrayList getUrlAlternatives()
	{
		return tileSpec.getSubdomains();
	}

	public int getTileSize()
	{
		return tileSpec.getZoom();
	}

	public boolean isOpaque()
	{
		return tileSpec.isFrozen();
	}

	public boolean isRetina()
	{
		return tileSpec.isTransparent();
	}

	public String getUrlFor(int tx, int ty)
	{
		return tileSpec.buildUrl(tx, ty);
	}

	public TileDownloadTask createTask(int tx, int ty, boolean loadFromStoreOnly)
	{
		try
		{
			// Any failure is logged and returns null, as does a null URL for the tile.
			if (zoom != -1)
			{
				final String mapUrl = getUrlFor(tx, ty);

				if (mapUrl != null)
				{
					final GridQuad bounds = Tile.createBounds(source.getProjection(zoom), tx, ty);
					return new TileDownloadTask(mapUrl, this, tx, ty, bounds, loadFromStoreOnly);
				}
			}
			else
				throw new RuntimeException("Fetcher env is null!");
		}
		catch (Throwable e)
		{
			AppLog.logSilentException(this, e, "doCreateTaskOpt");
		}

		return null;
	}
}
