/*
 * Draws an info box with the map name, a 1:N scale ratio with the zoom position, and a distance
 * label with a bar. getSize gets the bar distance and pixel length from the scale calculator,
 * builds a title line and a label line according to the three flags, and draws them through
 * drawLabelBox, drawDualLabel or drawSingleLabel. It returns the drawn box height, which is 0 when
 * nothing is drawn. Text sizes are set on the paints at the start of each getSize, before any
 * measuring.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.text.NumberFormat;

public class ScaleBar extends InfoBox {

	// the deprecated property serves as default of the current one
	private static final boolean displayOsmZoomId = AppEnvironment.registry.getBoolean("maps.infobox.display_osm_zoom_id",
			AppEnvironment.registry.getBoolean("map.canvas.display_osm_zoom_id", false));
	
	
	/**
	 * tickLength is the height of each end tick; the local ticksLength in getSize is the bar
	 * length.
	 */
	private static final float tickLength = DisplayScale.scale(5.0f);
	private static final float strokeWidth = DisplayScale.scale(2.0f);

	/**
	 * Integer formatter with locale grouping, used for the ratio digits.
	 */
	private final NumberFormat numberFormat = NumberFormat.getIntegerInstance();

	private boolean combineLabels = true;
	private boolean showScaleRatio = true;
	private boolean showDistance = true;

	private final Drawable icon;
	private final Paint textPaint;
	private final Paint labelPaint;
	private final Paint linePaint;

	/**
	 * Measurers wrap the paints, so bounds reflect the text size set at the start of getSize.
	 */
	private final TextMeasurer textMeasurer;
	private final TextMeasurer labelMeasurer;

	/**
	 * Screen pixels per metre, converting the bar length into a physical length.
	 */
	private final float density;

	private final MapCanvasView map;
	private final ScaleCalculator scaleCalculator;

	/**
	 * Creates a new scale bar for the given map screen.
	 */
	public ScaleBar(Context context, MapScreenController parent) {
		super(parent);
		setOrder(10);

		this.map = parent.getMapNavigation();
		density = ResourceUtils.getDotsPerMeter(context);

		this.scaleCalculator = parent.isCoordinatesShown();
		this.icon = getIcon(R.drawable.maps_infobox_16);
		this.textPaint = createPaint();
		this.labelPaint = createPaint();
		this.linePaint = new Paint();
		// SQUARE caps extend each line by half the stroke width past its ends, so the bar and
		// ticks meet at closed corners; anti-aliasing is off for crisp lines.
		linePaint.setAntiAlias(false);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(strokeWidth);
		linePaint.setStrokeCap(Paint.Cap.SQUARE);
		linePaint.setColor(textColor);
		this.textMeasurer = new TextMeasurer(textPaint);
		this.labelMeasurer = new TextMeasurer(labelPaint);
	}

	public void setCombineLabels(boolean combineLabels) {
		this.combineLabels = combineLabels;
	}

	public void setShowScaleRatio(boolean showScaleRatio) {
		this.showScaleRatio = showScaleRatio;
	}

	public void setShowDistance(boolean showDistance) {
		this.showDistance = showDistance;
	}

	@Override
	public float getSize(Canvas canvas, FloatRect viewport) {

		Measure measure = AppEnvironment.session.getMeasure();

		String textLine = null;
		String labelLine = null;
		// Stays 0 unless computeScale returns a length that is not NaN; every branch that draws
		// the bar requires it to be above 0.
		float ticksLength = 0; /* currently only for labels */

		// The title uses text size index 1 and the label line index 0.
		float titleTextSize = layer.getTextSize(1);
		float labelTextSize = layer.getTextSize(0);
		textPaint.setTextSize(titleTextSize);
		labelPaint.setTextSize(labelTextSize);

		// display standard layer name
		if (!showScaleRatio && !showDistance) {
			// With both ratio and distance off, only the map name is shown, in a plain box.
			textLine = map.getMapName();
		} else {
			try {
				// compute geometry
				double displayedDistance; // max displayed distance on the screen
				double length; // max scale length on the screen
				
				// scale[0] is the ground distance the bar stands for and scale[1] its length in
				// pixels.
				double[] scale = scaleCalculator.computeScale(canvas, measure, true);
				displayedDistance = scale[0];
				length = scale[1];

				// compute text lines
				if (!Double.isNaN(length)) {
					String line1 = null;
					String line2 = null;
					ticksLength = (float)length;

					if (showScaleRatio) {
						// The bar length divided by pixels-per-metre gives metres on screen, so
						// this is ground metres per screen metre, the N of 1:N.
						double scaleFactor = displayedDistance / (length / density);
						// Rounding tiers. Examples: 2,345,678 gives "1:2,346K"; 234,567 gives
						// "1:234,600"; 23,456 gives "1:23,460"; 10,000 is not above 10,000 and
						// gives "1:10,000" unrounded. Example source: a 120 px bar at 4000 px/m is
						// 0.03 m on screen; 300 m / 0.03 m = 10,000.
						if (scaleFactor > 1000000) {
							line1 = "1:"+numberFormat.format(Math.round(scaleFactor / 1000))+"K";
						} else if (scaleFactor > 100000) {
							line1 = "1:"+numberFormat.format(Math.round(scaleFactor / 100) * 100);
						} else if (scaleFactor > 10000) {
							line1 = "1:"+numberFormat.format(Math.round(scaleFactor / 10) * 10);
						} else {
							line1 = "1:"+numberFormat.format(Math.round(scaleFactor));
						}
						// line2 defaults to empty, so the concatenations below never insert "null"
						// when no main map exists.
						line2 = "";

						// current zoom number of total levels
						MapSource map = this.map.getMainMap();
						if (map != null) {
							int mapCount = map.getLevelCount();
							// One-based position of the current scale among the map's scales,
							// shown as position/levelCount.
							int zoom = map.getScales().indexOfScale(this.map.getScale()) + 1;
							// Three no-break spaces separate the zoom text, e.g. "   5/18".
							line2 = "\u00A0\u00A0\u00A0" + zoom + "/" + mapCount;
							
							if (displayOsmZoomId) {
								// classic OSM zoom level ID
								int zoomId = ZoomResolutions.zoomForResolution(this.map.getScale());
								// The OSM zoom id is appended only when zoomForResolution gives 0
								// or more.
								if (zoomId >= 0) {
									line2 += " ("+zoomId+")";
								}
							}
						}
						
					}

					String suffix = null;
					if (showDistance) {
						suffix = measure.formatWithDecimals(displayedDistance, 10);
					}

					// Combined: the map name and ratio form the title, and distance plus zoom form
					// the label under the bar. line2 is read only when line1 is set, so it is
					// never null here.
					if (combineLabels) {
						if (line1 != null) {
							if (suffix != null) { // + scale + text
								textLine = map.getMapName() + " " + line1;
								labelLine = suffix + line2;
							} else { // + scale
								// Without a distance, the zoom text joins the title and no bar is
								// drawn.
								textLine = map.getMapName() + " " + line1 + line2;
								labelLine = null; // no dynamic scale
							}
						} else if (suffix != null) { // + text
							textLine = map.getMapName();										
							labelLine = suffix;
						} else { // empty
							textLine = map.getMapName();
							labelLine = null;
						}
					} else { // split line ratio and distance
						// Split: the title carries the ratio and zoom without the map name, and
						// the label carries the distance alone.
						if (line1 != null) {
							if (suffix != null) { // + scale + text
								textLine = line1 + line2;
								labelLine = suffix;
							} else { // + scale
								textLine = line1 + line2;
								labelLine = null; // no dynamic scale
							}
						} else if (suffix != null) { // + text										
							textLine = null;
							labelLine = suffix;
						} else { // empty
							textLine = null;
							labelLine = null;
						}
					}
				}
			} catch (Throwable e) {
				// On failure the label is dropped, but a title set earlier may still draw as a
				// plain box.
				AppLog.logSilentConcern(this, "_displayScale", AppLog.describe(e));
				labelLine = null;
			}
		}

		// Example: a title size of 36 gives a padding of 12.
		float padding = titleTextSize / 3f;

		if (textLine != null) {
			// measure text size
			Rect textBounds = textMeasurer.getTextBounds(textLine);
			// iconOffset is the drop from the box top's padding to the bar row, below the title's
			// measured bounds.
			float iconOffset = textBounds.bottom + textBounds.height() + padding;
			float textHeight = textBounds.height();
			// The width uses bounds.right, the extent from the draw origin, rather than width().
			float textWidth = textBounds.right;

			// The bar is drawn only with both a label and a positive length; otherwise the title
			// gets a plain box.
			if (labelLine != null && ticksLength > 0) {
				float boxMinHeight = drawDualLabel(canvas, viewport, padding, textLine, textHeight, textWidth, iconOffset, labelLine, ticksLength);
				return boxMinHeight;
			} else {
				float boxHeight = drawLabelBox(canvas, viewport, padding, textLine, textHeight, textWidth, iconOffset);
				return boxHeight;
			}
		} else if (labelLine != null && ticksLength > 0) {
			float boxHeight = drawSingleLabel(canvas, viewport, padding, labelLine, ticksLength);
			return boxHeight;
		}

		// Zero also covers a NaN length with split labels, where both lines stay null.
		return 0; // nothing has been drawn
	}

	private float drawLabelBox(Canvas canvas, FloatRect viewport,
			float padding, String textLine, float textHeight, float textWidth,
			float iconOffset) {
		// Horizontal layout: padding, icon, padding, text, padding.
		float textOffsetX = viewport.left + padding + iconSize + padding;
		float textOffsetY = viewport.top + padding;

		float boxMinHeight = padding + iconOffset;

		tmpRectF.set(viewport.left, viewport.top, viewport.left + padding
				+ iconSize + padding + textWidth + padding, viewport.top
				+ boxMinHeight);
		drawBackgroundWithIcon(canvas, tmpRectF, icon, padding);
		canvas.drawText(textLine, textOffsetX, textOffsetY + textHeight,
				textPaint);
		return boxMinHeight;
	}

	private float drawSingleLabel(Canvas canvas, FloatRect viewport, float padding,
			String labelLine, float ticksLength) {
		// A null title and zeros make drawDualLabel skip the icon and the title, sizing the box
		// from the bar row alone.
		return drawDualLabel(canvas, viewport, padding, null, 0, 0, 0, labelLine, ticksLength);
	}

	private float drawDualLabel(Canvas canvas, FloatRect viewport, float padding,
			String textLine, float textHeight, float textWidth,
			float iconOffset, String labelLine, float ticksLength) {
		
		Rect textBounds = labelMeasurer.getTextBounds(labelLine);

		float spacing = padding / 2;
		float textSpacing = strokeWidth;
		float dataTop = viewport.top + padding;
		float dataLeft = viewport.left + padding;

		float boxMinHeight;
		// Decides whether the label fits under the bar between the ticks. Example: a 200 px bar
		// with stroke 4 leaves 196, which beats a 120 px label plus 2 * 4 spacing (128), so the
		// label goes inside; otherwise it goes to the right of the bar.
		if ((ticksLength - strokeWidth) > (textBounds.right + textSpacing + textSpacing)) {
			float textOffsetY = spacing + textSpacing + textBounds.height();
			float textOffsetX = spacing + ticksLength + spacing;
			// Box height is bar-row height, then padding plus iconOffset for the title, then
			// bottom padding; with no title iconOffset is 0.
			boxMinHeight = textOffsetY + (padding + iconOffset) + padding;
			if (textLine != null) {
				float iconWidth = iconSize + padding + padding;
				// The width takes the wider of the title and the bar row, plus the icon column and
				// right padding.
				float boxMinWidth = Math.max(textWidth, textOffsetX) + iconWidth + padding;
				// text and bar start right of the icon
				dataLeft = dataLeft + iconSize + padding;

				tmpRectF.set(viewport.left, viewport.top, boxMinWidth + viewport.left, viewport.top + boxMinHeight);
				drawBackgroundWithIcon(canvas, tmpRectF, icon, padding);

				canvas.drawText(textLine, dataLeft, dataTop + textHeight, textPaint);
			} else {
				float boxMinWidth = Math.max(textWidth, textOffsetX) + padding + padding;
				
				tmpRectF.set(viewport.left, viewport.top, boxMinWidth
						+ viewport.left, viewport.top + boxMinHeight);
				// Passing a null icon draws only the background.
				drawBackgroundWithIcon(canvas, tmpRectF, null, padding); // background
				// excluding map icon image																	
			}

			// The bar sits just below the title row, or spacing below the top padding when there
			// is no title.
			float hLineY = dataTop + iconOffset + spacing;
			drawBarTicks(canvas, dataLeft + spacing, hLineY, ticksLength);

			// Label baseline below the bar by textSpacing; subtracting bounds.bottom keeps
			// descenders inside the row.
			float textY = spacing + (dataTop + iconOffset) + textSpacing + textBounds.height() - textBounds.bottom;
			canvas.drawText(labelLine, dataLeft + spacing + textSpacing, textY, labelPaint);
		} else {
			// The row height is the larger of the ticks plus two spacings and the label height.
			float textOffsetY = Math.max(tickLength + spacing + spacing, textBounds.height());
			// The row width runs through the bar end and then the label placed after it.
			float textOffsetX = spacing + ticksLength + spacing + textSpacing + textBounds.right;
			boxMinHeight = textOffsetY + (padding + iconOffset) + padding;
			if (textLine != null) {
				float iconWidth = iconSize + padding + padding;
				float boxMinWidth = Math.max(textWidth, textOffsetX) + iconWidth + padding;
				// text and bar start right of the icon
				dataLeft = dataLeft + iconSize + padding;

				tmpRectF.set(viewport.left, viewport.top, boxMinWidth + viewport.left, viewport.top + boxMinHeight);
				drawBackgroundWithIcon(canvas, tmpRectF, icon, padding);

				canvas.drawText(textLine, dataLeft, dataTop + textHeight, textPaint);
			} else {
				float boxMinWidth = Math.max(textWidth, textOffsetX) + padding + padding;

				tmpRectF.set(viewport.left, viewport.top, boxMinWidth + viewport.left, viewport.top + boxMinHeight);
				drawBackgroundWithIcon(canvas, tmpRectF, null, padding); // background
				// excluding map icon image
			}

			float hLineY = dataTop + iconOffset + spacing;
			drawBarTicks(canvas, dataLeft + spacing, hLineY, ticksLength);

			// The label baseline is aligned from the bar line so the label sits beside the ticks.
			float textY = dataTop + iconOffset + textBounds.height() - textBounds.bottom;
			canvas.drawText(labelLine, dataLeft + spacing + ticksLength + spacing + textSpacing, textY, labelPaint);
		}

		return boxMinHeight;
	}

	private void drawBarTicks(Canvas canvas, float left, float top, float length) {
		// A zero or negative length draws nothing; otherwise a horizontal line with two downward
		// ticks of tickLength at its ends.
		if (length > 0) {
			canvas.drawLine(left, top, left+length, top, linePaint);
			canvas.drawLine(left, top, left, top+tickLength, linePaint);
			canvas.drawLine(left+length, top, left+length, top+tickLength, linePaint);
		}
	}
}
