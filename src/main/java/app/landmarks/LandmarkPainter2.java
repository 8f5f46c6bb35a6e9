/*
 * Draws landmarks onto an Android Canvas for a MapProjection, taking sizes from
 * LandmarkPainterSettings and multiplying them by the projection's scale on every call. Shape
 * primitives (halo markers, bitmaps, text, paths) are delegated to LandmarkPainter.
 * drawLandmarksSet dispatches on the node's type and returns whether the node counts as fully
 * drawn. drawWaypointSymbol chooses one symbol per point from its extension data. Rendering errors
 * are caught and logged at most once per five seconds through a shared timestamp, so a frame keeps
 * drawing after one landmark fails.
 */
package app.landmarks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

public class LandmarkPainter2
{
	/**
	 * Read on each draw call, so setting changes show on the next repaint without rebuilding this
	 * painter.
	 */
	private final LandmarkPainterSettings settings;
    
    private final LandmarkPainter painter;
    
    /**
     * Built lazily on the first field-of-view draw. Its size comes from the scale at that moment,
     * and later scale changes do not resize it.
     */
    private HeadingFovCone fovCircle = null;
    
    public LandmarkPainter2(final LandmarkPainterSettings settings)
    {
    	this.settings = settings;
    	this.painter = new LandmarkPainter();
    }
    
    /**
     * One timestamp throttles both log methods. An error at 0 ms is logged, one at 3000 ms is
     * dropped, and one at 5001 ms is logged again.
     */
    private long lastErrorTime = 0;

    /**
     * Logs only the message. The throwable is not passed on.
     */
    private void logDrawError(final Throwable e, final String method, final String wpt)
    {
		final long now = System.currentTimeMillis();
		if (now - this.lastErrorTime > 5000L)
		{
			AppLog.logSilentConcern(this, method, "Failed to render landmark '"+wpt+"' !");
			this.lastErrorTime = now;
		}
    }

    private void logDrawErrorWithTrace(final Throwable e, final String method, final String wpt)
    {
		final long now = System.currentTimeMillis();
		if (now - this.lastErrorTime > 5000L)
		{
			AppLog.logConcern(this, method, "Failed to render landmark '"+wpt+"' !");
			AppLog.logException(this, e, method);
			this.lastErrorTime = now;
		}
    }
    
    public void drawLabel(final MapProjection window, final Canvas canvas, final float x, final float y, final boolean isOwnPoint, final String wpt, final int color)
    {
		// With default settings and scale 1, labelSize is 1.1 × 11.25 = 12.375.
		final float labelSize = centerLabelsSizeFactor * this.settings.getLabelSize() * window.getScale();
		// Own-point labels sit above the point by the label height plus a 12-unit display-scaled
		// gap. Other labels sit 11 units below it.
		if (isOwnPoint)
			this.painter.drawText(canvas, x, y-labelSize-DisplayScale.scale(12), wpt, labelSize, color);
		else
			this.painter.drawText(canvas, x, y+DisplayScale.scale(11), wpt, labelSize, color);
    }

    public void drawPoint(final MapProjection window, final Canvas canvas, final float x, final float y, final int color)
    {
    	final float pointSize = this.settings.getPointSize()*window.getScale();
    	final boolean paintBorders = this.settings.isPaintBorders();
    	this.painter.drawHaloMarker(canvas, x, y, null, 0, paintBorders, true, color, pointSize);
    }

    public void drawWaypoint(final MapProjection window, final Canvas canvas, final Coordinate point, final String wpt, final int color)
    {
    	final float scale = window.getScale();
    	final float labelSize = this.settings.getLabelSize() * scale;
    	final float pointSize = this.settings.getPointSize() * scale;
    	final int iconSize = Math.round(scale*this.settings.getIconSize());
    	final boolean paintBorders = this.settings.isPaintBorders();
    	// Scratch target for the projected screen position.
    	final DoublePoint out = new DoublePoint();
    	this.drawWaypointSymbol(window, canvas, out, point, null, wpt, labelSize, paintBorders, true, color, null, pointSize, iconSize);
    }
    
    /**
     * Both registry values are read once, when the class loads.
     */
    private static final float centerLabelsSizeFactor = AppEnvironment.registry.getFloat("landmarks.painter.center_labels_size_factor", 1.1F);
    private static final float labelsMinRes = AppEnvironment.registry.getFloat("landmarks.painter.labels_min_res", (float) ZoomResolutions.resolutionBetweenZoom2And3);
    
    public void drawWaypointLabel(final MapProjection window, final Canvas canvas, final Coordinate point, final String wpt, final int color)
    {
    	final float scale = window.getScale();
    	final float pointSize = this.settings.getPointSize()*scale;
    	final boolean paintBorders = this.settings.isPaintBorders();
    	// Labels need the labels setting on and a window height of at least labelsMinRes.
    	// Otherwise a null label is passed.
    	final boolean showLabel = (this.settings.isShowLabels() && (window.getHeight() >= labelsMinRes));
    	final float labelSize = this.settings.getLabelSize()*scale;
		this.painter.drawPoint(window, canvas, point, pointSize, color, paintBorders, (showLabel ? wpt : null), labelSize);
    }


    public void drawLandmark(final MapProjection window, final Canvas canvas, final Feature context, final MarkerStyle marker)
    {
    	this.drawLandmarkAt(window, canvas, context, marker.getColor());
    }

    public void drawLandmarkAt(final MapProjection window, final Canvas canvas, final Feature context, final int color)
    {
    	final float scale = window.getScale();
    	
		final float pointSize = this.settings.getPointSize() * scale;
    	final int iconSize = Math.round(this.settings.getIconSize() * scale);
    	final boolean paintBorders = this.settings.isPaintBorders();
    	final Extensions extensions = context.getExtensions();

		// Without labels, the symbol gets a null name and label size 0.
		if (this.settings.isShowLabels() && (window.getHeight() >= labelsMinRes))
		{
			final float labelSize = this.settings.getLabelSize()*scale;
			this.drawWaypointSymbol(window, canvas, new DoublePoint(), context.getPoint(), extensions, context.getName(), labelSize, paintBorders, true, color, null, pointSize, iconSize);
		}
		else
		{
			this.drawWaypointSymbol(window, canvas, new DoublePoint(), context.getPoint(), extensions, null, 0, paintBorders, true, color, null, pointSize, iconSize);
		}
    }

    private static final boolean pictureIcon = AppEnvironment.registry.getBoolean("landmarks.painter.picture_icon", true);
    private static final boolean pictureHeading = AppEnvironment.registry.getBoolean("landmarks.painter.picture_heading", true);

	private void drawFov(final MapProjection window, final Canvas canvas, final float x, final float y, final int color, final float heading)
	{
		try
		{
			// The cone is drawn only when window height exceeds resolutionZoom11.
			if (window.getHeight() > ZoomResolutions.resolutionZoom11)
			{
				if (this.fovCircle == null) {
					this.fovCircle = new HeadingFovCone(0.75f * window.getScale());
					this.fovCircle.setHeadingColor(Color.GRAY);
				}
				// save and restore keep the translate and rotate from leaking into later drawing
				// on the same canvas.
				canvas.save();
				canvas.translate(x, y);
				canvas.rotate(heading);
				this.fovCircle.draw(canvas);
				canvas.restore();
			}
		} catch (final Throwable e) {
			this.logDrawErrorWithTrace(e, "_paintFov", "[waypoint]");
		}
	}

    /**
     * A null or empty node, a node with no bounds, and a node outside the view all return true
     * with nothing drawn. An exception also returns true after being logged. Drawing runs while
     * holding the node's lock.
     */
    public boolean drawLandmarksSet(final MapProjection window, final Canvas canvas, final LandmarkNode context, final MarkerStyle marker)
    {
    	boolean done_all = true;
    	try {
	    	if ((context == null) || context.isEmpty()) return done_all;
	    	
	    	synchronized (context.getLock())
			{
	    		// check if we really are within the view-boundary...
	    		final PointRect bounds = context.getPrimitive();
	    		final PointRect windowBounds = window.getQuad().getBounds();
	    		
	    		// Culling keeps nodes whose bounds lie within half the window width of the visible
	    		// area, so shapes just off-screen still draw.
	    		if ((bounds != null) && windowBounds.intersectsWithin(bounds, windowBounds.getWidth()/2.0))
	    		{
			    	final float scale = window.getScale();

			    	final float pathSize = this.settings.getPathSize() * marker.getScale() * scale;
					final float pointSize = this.settings.getPointSize() * scale;
					final float pathPointSize = this.settings.getPointSize() * scale;
			    	final int iconSize = Math.round(this.settings.getIconSize() * scale);
			    	final float labelSize = this.settings.getLabelSize() * scale;
			    	final boolean paintBorders = this.settings.isPaintBorders();
			    	final boolean paintShadow = this.settings.isPaintShadow();
			    	final boolean showLabel = (this.settings.isShowLabels() && (window.getHeight() >= labelsMinRes));
					
					final int color = marker.getColor();
			    	final Bitmap bitmap = marker.getBitmap(iconSize);
			    	final float outlineSize = this.settings.getOutlineSize() * scale;

			    	final SegmentTrack callback = marker.getCallback();
			    	
			    	// Reset so that each branch below decides. A node matching none of the
			    	// branches that set it returns false, and its connection is then skipped.
			    	done_all = false;
					if (context instanceof AreData)
					{
						// style the point...
						if (context.getCount() == 1)
						{
							// A single-point area is drawn as one waypoint symbol instead of a
							// path.
							this.drawWaypointSymbol(window, canvas, new DoublePoint(), context.getFirst(), null, null, 0, paintBorders, paintShadow, color, null, pointSize, iconSize);
							done_all = true;
						}
						else
						{
			    			if (showLabel)
			    				done_all = this.painter.drawSimplePath(
									window,
									canvas,
									(AreData)context,
									color,
									outlineSize,
									paintBorders,
									marker.hasFlag16(),
									marker.hasFlag256(),
									pathPointSize,
									context.getName(),
									labelSize
								);
			    			else
			    				done_all = this.painter.drawSimplePath(
									window,
									canvas,
									(AreData)context,
									color,
									outlineSize,
									paintBorders,
									marker.hasFlag16(),
									marker.hasFlag256(),
									pathPointSize,
									null,
									labelSize
								);
						}
					}
					else if (context instanceof Track2)
					{
						// paint the segments...
						if (showLabel)
							done_all = this.painter.drawMultiPath(window, canvas, (Track2)context, color, pathSize, paintBorders, paintShadow, marker.hasFlag256(), pointSize, context.getName(),  labelSize, DashStyles.scaleDashes(marker.getExtras(), pathSize), callback);
		    			else
		    				done_all = this.painter.drawMultiPath(window, canvas, (Track2)context, color, pathSize, paintBorders, paintShadow, marker.hasFlag256(), pointSize, null,  labelSize, DashStyles.scaleDashes(marker.getExtras(), pathSize), callback);
					}
					
					if (context instanceof LabelSet)
					{
						// paint a selection of points...
						if (context instanceof Track2)
						{
							if (done_all)
							{
								// Point markers on a track are drawn only after the path reports
								// completion. For pathSize 4, translucent colours give 1.3 × 4 /
								// 1.4 ≈ 3.71 with the colour made opaque, and opaque colours give
								// 1.3 × 4 / 2 = 2.6.
								if (ColorUtils.isTranslucent(color))
								{
									this.drawLandmarkSetItems(window, canvas, context, paintBorders, false, ColorUtils.opaque(color), bitmap, 1.3f * (pathSize / 1.4f), showLabel, labelSize, iconSize);
								}
								else
								{
					    			this.drawLandmarkSetItems(window, canvas, context, paintBorders, false, color, bitmap, 1.3f * (pathSize / 2.0f), showLabel, labelSize, iconSize);
								}
							}
						}
						else
						{
			    			// Labelled sets that are not tracks always count as done and draw with
			    			// shadows at the normal point size.
			    			this.drawLandmarkSetItems(window, canvas, context, paintBorders, true, color, bitmap, pointSize, showLabel, labelSize, iconSize);
					    	done_all = true;
						}
					}
					
					if (context instanceof AreaSet)
					{
						// draw the shape...
						if (done_all && marker.hasFlag32())
						{
							this.painter.drawConnection(window, canvas, context, this.settings.isPaintTargetBounds(), marker.hasFlag64(), marker.hasFlag128(), labelSize, paintBorders, color, pointSize, pathSize);
						}
					}
	    		}
	    	}
    	} catch (final Throwable e) {
    		this.logDrawErrorWithTrace(e, "drawLandmarksSet", context.getLabelOr("[null] ("+context.getClass().getSimpleName()+")"));
    		return true;
		}

    	return done_all;
    }
    
	/**
	 * One DoublePoint is reused for every item. Labels come from each item's role, and only when
	 * showLabel is set.
	 */
	private void drawLandmarkSetItems(final MapProjection window, final Canvas canvas, final LandmarkNode context, final boolean paintWindowBorders, final boolean paintShadow, final int color, final Bitmap icon, final float pointSize_, final boolean showLabel, final float labelSize_, final int iconSize)
	{
  		int i;
  		final DoublePoint out = new DoublePoint();
		if (showLabel)
		{
			for (i = 0; i < context.getCount(); i++)
			{
				this.drawWaypointSymbol(window, canvas, out, context.getPointAt(i), context.getNodeAt(i), context.getRole(i), labelSize_, paintWindowBorders, paintShadow, color, icon, pointSize_, iconSize);
			}
		}
		else
		{
			for (i = 0; i < context.getCount(); i++)
			{
				this.drawWaypointSymbol(window, canvas, out, context.getPointAt(i), context.getNodeAt(i), null, labelSize_, paintWindowBorders, paintShadow, color, icon, pointSize_, iconSize);
			}
		}
	}

	/**
	 * Projects the point and skips it when it lies more than 256 pixels outside the screen. With
	 * extension data, the symbol is chosen in this order: text only for a geometry-tagged point
	 * that has a label, then a registry icon, then a picture symbol (with a heading cone), then
	 * the supplied icon. Otherwise a halo marker is drawn in the resolved colour. Without
	 * extension data the supplied icon is not used and the halo marker gets the given colour.
	 */
	private void drawWaypointSymbol(final MapProjection window, final Canvas canvas, final DoublePoint out, final Coordinate origin, final Extensions style, final String wpt, final float labelSize, final boolean isWindowBorders, final boolean isPaintShadow, int color, final Bitmap icon, final float pointSize_, final int desiredIconSize)
	{
		final float x;
		final float y;
		try {
			window.projectTo(origin, out);
			// skip points outside of the visible area [with a margin]
			if (!window.getScreenBounds().containsPointWithin(out, 256.0))
				return;
			x = out.getX();
			y = out.getY();
		} catch (final Throwable e) {
			this.logDrawErrorWithTrace(e, "_doDrawPoint", wpt);
			return;
		}

		if (style != null)
		{
			Throwable styleError = null;
			int iconColor = color;
			try {
				final String pointStyle = style.getString("style:wpt");
				// A geometry-tagged point with a label draws only its text, in black.
				if ((wpt != null) && (pointStyle != null) && TagUtil.isGeometryTag(pointStyle))
				{
					this.painter.drawText(canvas, x, y, wpt, labelSize, Color.BLACK);
					return;
				}
				final String dict = style.getString("icon");
				if (dict != null)
				{
					// paint the symbol by the given icon...
					final Icon iconSource = IconRegistry.getIconSource(dict);
					if (iconSource != null)
					{
						final Bitmap icon_bitmap = iconSource.getBitmap(desiredIconSize);
						if (icon_bitmap != null)
						{
							this.painter.drawBitmapMarker(canvas, x, y, icon_bitmap, wpt, labelSize, desiredIconSize);
							return;
						}
						if (iconSource.getFrameCount() != 0)
							iconColor = iconSource.getFrameCount();
					}
				}
			} catch (final Throwable e) {
				styleError = e;
			}

			// An error in the icon lookup skips the picture, icon and colour steps. The halo
			// marker then keeps the caller's colour.
			if (styleError == null)
			{
				try {
					if (LandmarkPainter2.pictureIcon && style.has("picture"))
					{
						if (LandmarkPainter2.pictureHeading)
						{
							// show the direction the picture was taken in
							final double heading = style.getDouble("heading", Double.NaN);
							// The cone is drawn only when a heading is stored. The colour key
							// overrides the marker colour, and an unparsable value falls back to
							// it.
							if (!Double.isNaN(heading))
							{
								int fovColor = color;
								if (style.has("color"))
									fovColor = ColorUtils.parseColorOrDefault(style.getString("color"), color);
								this.drawFov(window, canvas, x, y, fovColor, (float)heading);
							}
						}
						this.painter.drawBitmapMarker(canvas, x, y, LandmarkSymbols.getPictureSymbol().getBitmap(desiredIconSize), wpt, labelSize, desiredIconSize);
						return;
					}

					if (icon != null)
					{
						this.painter.drawBitmapMarker(canvas, x, y, icon, wpt, labelSize, desiredIconSize);
						return;
					}

					// A parsable colour key wins. Without the key, the value from the icon step is
					// used.
					final String colorValue = style.getString("color");
					if (colorValue != null)
						color = ColorUtils.parseColorOrDefault(colorValue, color);
					else
						color = iconColor;
				} catch (final Throwable e) {
					styleError = e;
					color = iconColor;
				}
			}

			// Style errors are logged throttled and without a trace, then drawing falls through to
			// the plain marker.
			if (styleError != null)
			{
				try {
					this.logDrawError(styleError, "_drawLocation", wpt);
				} catch (final Throwable e) {
					this.logDrawErrorWithTrace(e, "_doDrawPoint", wpt);
					return;
				}
			}
		}

		try {
			this.painter.drawHaloMarker(canvas, x, y, wpt, labelSize, isWindowBorders, isPaintShadow, color, pointSize_);
		} catch (final Throwable e) {
			this.logDrawErrorWithTrace(e, "_doDrawPoint", wpt);
		}
	}
	
}
