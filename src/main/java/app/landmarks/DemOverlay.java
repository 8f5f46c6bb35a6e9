/*
 * Draws a translucent outline and, when zoomed in far enough, a status label over each DEM tile in
 * a downloader's cache. release() subscribes to display flag changes and applies the current layer
 * count through updateListening, which adds or drops the drawOnMapInfos subscription that triggers
 * drawing; cancel() removes both.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.util.Collection;

public class DemOverlay implements Cancellable, Releasable, EventListener
{
	private final DemChunkMap tiles;
	private final MapCanvasView controller;
	private final MapEvents bus;
	private final Paint fillPaint;
	private final Paint borderPaint;
	private final Paint textPaint;
	private final RotatedRect corners = new RotatedRect();
	private final RectF bounds = new RectF();
	private final Path outline = new Path();
	private final TextMeasurer textMeasurer;
	private boolean listening = false;

	/**
	 * Creates a new DemOverlay instance
	 *
	 * @param map     DEM tile collection
	 * @param canvas  Map canvas controller
	 */
	public DemOverlay(DemChunkDownloader map, final MapCanvasView canvas)
	{
		tiles = map.getCache();
		controller = canvas;
		bus = controller.getListeners();
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setColor(Color.GRAY);
		fillPaint.setAlpha(64);
		fillPaint.setStyle(Paint.Style.FILL);
		borderPaint = new Paint();
		borderPaint.setAntiAlias(true);
		borderPaint.setStyle(Paint.Style.FILL);
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(Color.WHITE);
		textMeasurer = new TextMeasurer(textPaint);
	}

	@Override
	public void release()
	{
		bus.displayFlagsChanged.addListener(this);
		updateListening(controller.getLayerCount());
	}

	/**
	 * Releases event subscriptions
	 */
	@Override
	public void cancel()
	{
		bus.displayFlagsChanged.removeListener(this);
		bus.drawOnMapInfos.removeListener(this);
	}

	// Draws tiles only while both display flags of mask 6 are set
	private void updateListening(int mapCount)
	{
		if (BitOps.containsAll(mapCount, 6))
		{
			// The listening flag stops drawOnMapInfos from being subscribed twice when the same
			// flags arrive again.
			if (!listening)
			{
				bus.drawOnMapInfos.addListener(this);
				listening = true;
			}
		}
		else if (listening)
		{
			bus.drawOnMapInfos.removeListener(this);
			listening = false;
		}
	}

	private void drawTiles(Canvas canvas, MapProjection projection)
	{
		if (tiles.size() > 0)
		{
			// Label text grows with the projection scale: at scale 2 it is 22.
			textPaint.setTextSize(11.0f * projection.getScale());
			final DoublePoint screenPt = new DoublePoint();
			// The cache is locked while its values are walked, and each task while its state, age
			// and position are read.
			synchronized (tiles)
			{
				for (DemTask task : (Collection<DemTask>) tiles.values())
				{
					synchronized (task)
					{
						// Tasks in state 2, or younger than 100 ms, are not drawn.
						if (task.getState() != 2
							&& task.getElapsedMillis() >= 100)
						{
							projection.projectTo(task.getPosition().toPoint(), screenPt);
							drawTile(canvas, projection, task, screenPt.getX(), screenPt.getY());
						}
					}
				}
			}
		}
	}

	private void drawTile(final Canvas canvas, final MapProjection projection, DemTask task, final float posX, final float posY)
	{
		final RotatedRect rect = projection.projectRect(task.getPosition(), corners);

		// The path runs B, A, D, C and back to B to close the projected quadrilateral; the rewind
		// after filling clears it for the next tile, else outlines would pile up.
		outline.moveTo(rect.cornerB.getX(), rect.cornerB.getY());
		outline.lineTo(rect.cornerA.getX(), rect.cornerA.getY());
		outline.lineTo(rect.cornerD.getX(), rect.cornerD.getY());
		outline.lineTo(rect.cornerC.getX(), rect.cornerC.getY());
		outline.lineTo(rect.cornerB.getX(), rect.cornerB.getY());
		canvas.drawPath(outline, fillPaint);
		outline.rewind();
		// Labels appear only once the projection height reaches the zoom 10 to 11 resolution;
		// otherwise only the fill is drawn.
		if (projection.getHeight() >= ZoomResolutions.resolutionBetweenZoom10And11)
		{
			switch (task.getState())
			{
				case 5:
					drawLabel(canvas, posX, posY, Color.RED, 0.0f, "DEM");
					break;
				case 1:
					drawLabel(canvas, posX, posY, Color.GRAY, task.getProgress(), "DEM");
					// While a tile is in state 1 the canvas is redrawn after 100 ms so its
					// progress bar keeps moving.
					controller.postInvalidateCanvasDelayed(100);
					break;
			}
		}
	}

	private void drawLabel(final Canvas canvas, final float centerX, final float centerY,
	                     final int baseColor, final float progress, final String name)
	{
		final Rect textBounds = textMeasurer.getTextBounds(name);
		final float borderWidth = textBounds.width();
		final float borderBottom = textBounds.height();
		// Padding is 15% of text width on each side and 20% of text height above and below: text
		// 40 by 10 gives 6 and 2.
		final float borderHorz = borderWidth * 0.15f;
		final float borderVert = borderBottom * 0.2f;
		final float borderStep = DisplayScale.scale(2.0f);

		// Text bounds are relative to the baseline origin; half the width is subtracted because
		// the text is drawn centred on centerX.
		bounds.left = centerX + textBounds.left - (borderWidth / 2.0f) - borderHorz;
		bounds.top = centerY + textBounds.top - borderVert;
		bounds.right = centerX + textBounds.right - (borderWidth / 2.0f) + borderHorz;
		bounds.bottom = centerY + textBounds.bottom + borderVert;
		borderPaint.setColor(baseColor);
		borderPaint.setAlpha(127);
		canvas.drawRoundRect(bounds, borderStep, borderStep, borderPaint);
		// progress bar
		if (progress > 0.0f)
		{
			// The bar shares the box's left edge and covers that fraction of its width: a 52-wide
			// box at progress 0.5 ends 26 in.
			bounds.right = bounds.left + (bounds.width() * progress);
			borderPaint.setColor(Color.DKGRAY);
			borderPaint.setAlpha(192);
			canvas.drawRoundRect(bounds, borderStep, borderStep, borderPaint);
		}
		canvas.drawText(name, centerX, centerY, textPaint);
	}

	/**
	 * Handles "drawOnMapInfos" event to display download status
	 *
	 * @param source Event source
	 * @param args   Event parameter
	 */
	@Override
	public void onEvent(EventSource2 source, EventArgs args)
	{
		// drawOnMapInfos carries the canvas as extra and the projection as value;
		// displayFlagsChanged carries the flag bits as an Integer.
		if (source == bus.drawOnMapInfos)
			drawTiles((Canvas)args.getExtra(), (MapProjection)args.getValue());
		else if (source == bus.displayFlagsChanged)
			updateListening(args.getArg(Integer.class));
	}
}
