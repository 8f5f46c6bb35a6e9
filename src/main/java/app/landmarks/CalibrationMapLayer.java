/*
 * Tile overlay painter for a PgdMap that draws each tile with drawTile, reports priority -10 and
 * is always enabled.
 */
package app.landmarks;

import android.graphics.Canvas;

/**
 * Provides a painter for calibration
 */
public class CalibrationMapLayer extends PgdPainter implements
	CanvasTileOverlay
{
	public CalibrationMapLayer(PgdMap pgdMap)
	{
		super(pgdMap);
	}
	
	@Override
	public int getPriority()
	{
		return -10;
	}
	
	@Override
	public void draw(MapTile tile, Canvas canvas)
	{
		drawTile(tile, canvas);
	}
	
	@Override
	public boolean isEnabled()
	{
		return (true);
	}
}
