/*
 * Paints cache-status markers over the map. draw samples a grid, spaced at least 100 pixels,
 * across the screen bounds. At each sample, drawTile places up to four small squares for the tiles
 * one to four levels beyond the layer's current level. tileStatusColor colors each square from the
 * time the layer's memory cache reports for that tile and the level's update delay. release adds
 * the overlay as a map view listener and cancel removes it, so the two pair up; tilePoint and
 * scratchPoint are scratch objects shared by every sample.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class TileDebugOverlay implements Cancellable, Releasable, CanvasTileOverlay
{
	private final MapCanvasView mapView;
	private final TileSource3 tileSource;
	private final OnlineTileLayer tileLayer;
	private final TileCache tileCache;

	private final Paint fillPaint;
	private final Paint strokePaint;

	private final AltitudePoint tilePoint = new AltitudePoint();
	private final DoublePoint scratchPoint = new DoublePoint();

	public TileDebugOverlay(MapCanvasView mapView, OnlineTileLayer tileLayer)
	{
		this.mapView = mapView;
		this.tileLayer = tileLayer;
		this.tileSource = tileLayer.getSource();

		this.tileCache = tileLayer.getMemoryCache();

		fillPaint = new Paint();
		fillPaint.setAntiAlias(false);
		fillPaint.setColor(Color.RED);
		fillPaint.setStyle(Paint.Style.FILL);

		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setColor(Color.BLACK);
		strokePaint.setStyle(Paint.Style.STROKE);
	}

	@Override public void release()
	{
		AppLog.logInfo(this, "initialize_AT(" + tileSource.getDisplayName() + ")");
		mapView.addListener(this);
	}

	@Override public void cancel()
	{
		AppLog.logInfo(this, "destroy_AT(" + tileSource.getDisplayName() + ")");
		mapView.removeListener(this);
	}

	@Override
	public int getPriority()
	{
		return 100;
	}

	@Override
	public boolean isEnabled()
	{
		return true;
	}

	public boolean isForLayer(OnlineTileLayer aLayer)
	{
		return this.tileLayer == aLayer;
	}

	@Override
	public void draw(MapTile tile, Canvas canvas)
	{
		// Example: bounds of 1080 by 1920 give xpts 10 and ypts 19, so samples are 108 pixels
		// apart across and about 101 down, each shifted by GAP.
		final double DIV = 100.0;
		final int GAP = 1;

		{
			strokePaint.setStrokeWidth(1);

			final MapProjection task = tile.getTask();
			final int xpts = (int)(task.getScreenBounds().getWidth() / DIV);
			final int ypts = (int)(task.getScreenBounds().getHeight() / DIV);
			final float dx = task.getScreenBounds().getWidth() / xpts;
			final float dy = task.getScreenBounds().getHeight() / ypts;

			for (int x = 0; x < xpts; ++x)
				for (int y = 0; y < ypts; ++y)
					drawTile(task, canvas, (int)(GAP + x * dx), (int)(GAP + y * dy));
		}
	}

	private void drawTile(MapProjection task, Canvas canvas, int dx, int dy)
	{
		// Example with 20 levels and current level 17: the last level is 19, so only markers 1 and
		// 2 (levels 18 and 19) are drawn; at level 19 or at a negative level nothing is drawn.
		final int level = tileLayer.getCurrentLevel();
		final int count = tileSource.getLevelCount();

		if (level < 0)
			return;

		if (level >= count - 1)
			return;

		// The screen sample is unprojected once into tilePoint and reused for every marker below.
		task.unprojectTo(dx, dy, tilePoint);

		if (level < count - 2)
		{
			if (level < count - 3)
			{
				// Marker n shows level + n and is drawn only when that level exists; deeper
				// markers are drawn first, so each shallower square is painted over the corner it
				// overlaps.
				if (level < count - 4)
					drawMarker4(canvas, task, dx, dy, tileStatusColor(tileSource.getTileSpec(level + 4), tilePoint));

				drawMarker3(canvas, task, dx, dy, tileStatusColor(tileSource.getTileSpec(level + 3), tilePoint));
			}

			drawMarker2(canvas, task, dx, dy, tileStatusColor(tileSource.getTileSpec(level + 2), tilePoint));
		}

		drawMarker1(canvas, task, dx, dy, tileStatusColor(tileSource.getTileSpec(level + 1), tilePoint));
	}

	// red: tile not cached, yellow: cached but older than the update delay, green: cached
	private int tileStatusColor(TileLayer spec, AltitudePoint tilePoint)
	{
		// Converts the sample's longitude and latitude into tile coordinates of this spec's level. scratchPoint
		// is overwritten on every call.
		final int tileZoom = spec.getZoom();

		spec.getProjection().transformPoint(tilePoint.getLongitude(), tilePoint.getLatitude(), scratchPoint);

		final long tileTime = tileCache.getTileTime(
			scratchPoint.roundX(),
			scratchPoint.roundY(),
			tileZoom);

		if (tileTime > 0)
		{
			final long ttl = spec.getUpdateDelayMillis();

			// A zero or negative update delay means a cached tile is never yellow.
			if (ttl > 0 && System.currentTimeMillis() - tileTime > ttl)
				return Color.YELLOW;

			return 0xFF32CD32;
		}

		return Color.RED;
	}

	/**
	 * Offsets from the sample, in pixels: marker 1 is a 15-pixel square at (10, 10), marker 2 a
	 * 13-pixel one at (21, 15), marker 3 an 11-pixel one at (30, 20) and marker 4 a 9-pixel one at
	 * (37, 25), all shifted by the screen bounds' top-left.
	 */
	private void drawMarker1(Canvas canvas, MapProjection task, int dx, int dy, int color)
	{
		final IntRect target = task.getScreenBounds();
		final int DIV = 5;

		fillPaint.setColor(color);
		canvas.drawRect(
			target.left + dx + 2 * DIV,
			target.top + dy + 2 * DIV,
			target.left + dx + 2 * DIV + 3 * DIV,
			target.top + dy + 2 * DIV + 3 * DIV,
			fillPaint);

		// The same rectangle is outlined with the 1-pixel black stroke after the fill, so the
		// outline sits on top.
		canvas.drawRect(
			target.left + dx + 2 * DIV,
			target.top + dy + 2 * DIV,
			target.left + dx + 2 * DIV + 3 * DIV,
			target.top + dy + 2 * DIV + 3 * DIV,
			strokePaint);
	}

	private void drawMarker2(Canvas canvas, MapProjection task, int dx, int dy, int color)
	{
		final IntRect target = task.getScreenBounds();
		final int DIV = 5;

		fillPaint.setColor(color);
		canvas.drawRect(
			target.left + dx + 2*DIV - 4 + 3 * DIV,
			target.top + dy + 2*DIV + DIV,
			target.left + dx + 2*DIV - 4 + 3 * DIV + 13,
			target.top + dy + 2*DIV + DIV + 13,
			fillPaint);

		canvas.drawRect(
			target.left + dx + 2*DIV - 4 + 3 * DIV,
			target.top + dy + 2*DIV + DIV,
			target.left + dx + 2*DIV - 4 + 3 * DIV + 13,
			target.top + dy + 2*DIV + DIV + 13,
			strokePaint);
	}

	private void drawMarker3(Canvas canvas, MapProjection task, int dx, int dy, int color)
	{
		final IntRect target = task.getScreenBounds();
		final int DIV = 5;

		fillPaint.setColor(color);
		canvas.drawRect(
			target.left + dx + 2*DIV - 4 - 4 + 3 * DIV + 13,
			target.top + dy + 2*DIV + DIV + DIV,
			target.left + dx + 2*DIV - 4 - 4 + 3 * DIV + 13 + 11,
			target.top + dy + 2*DIV + DIV + DIV + 11,
			fillPaint);

		canvas.drawRect(
			target.left + dx + 2*DIV - 4 - 4 + 3 * DIV + 13,
			target.top + dy + 2*DIV + DIV + DIV,
			target.left + dx + 2*DIV - 4 - 4 + 3 * DIV + 13 + 11,
			target.top + dy + 2*DIV + DIV + DIV + 11,
			strokePaint);
	}

	private void drawMarker4(Canvas canvas, MapProjection task, int dx, int dy, int color)
	{
		final IntRect target = task.getScreenBounds();
		final int DIV = 5;

		fillPaint.setColor(color);
		canvas.drawRect(
			target.left + dx + 2*DIV - 4 - 4 - 4 + 3 * DIV + 13 + 11,
			target.top + dy + 2*DIV + DIV + DIV + DIV,
			target.left + dx + 2*DIV - 4 - 4 - 4 + 3 * DIV + 13 + 11 + 9,
			target.top + dy + 2*DIV + DIV + DIV + DIV + 9,
			fillPaint);

		canvas.drawRect(
			target.left + dx + 2*DIV - 4 - 4 - 4 + 3 * DIV + 13 + 11,
			target.top + dy + 2*DIV + DIV + DIV + DIV,
			target.left + dx + 2*DIV - 4 - 4 - 4 + 3 * DIV + 13 + 11 + 9,
			target.top + dy + 2*DIV + DIV + DIV + DIV + 9,
			strokePaint);
	}
}
