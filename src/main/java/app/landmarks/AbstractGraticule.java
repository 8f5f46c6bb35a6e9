/*
 * Draws a graticule over a map tile: straight grid lines at a regular step in some grid coordinate
 * system. draw skips low zoom heights. drawGrid then maps the screen corners into grid
 * coordinates, picks one step for both axes from the grid units per pixel, and draws every
 * vertical and then every horizontal line across that span, with optional labels. Subclasses
 * supply the step ladder through minStep and nextStep, and may rescale units by overriding project
 * (screen to grid), projectRaw (grid to screen) and toDisplayUnit. The two scratch fields are
 * reused by every projection call, so their contents hold only until the next call.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class AbstractGraticule extends AbstractGridPainter {
	
	/**
	 * Filled by tt.unprojectTo in project and by createVector in projectRaw; it never leaves the
	 * class, because results always go into the caller's point.
	 */
	private final AltitudePoint scratchVector = new AltitudePoint();
	/**
	 * Receives the far end of each line segment in the draw loops; it is copied into the near-end
	 * point before the next projectRaw overwrites it.
	 */
	private final DoublePoint scratchPoint = new DoublePoint();

	protected boolean showMinorLines = true;

	/**
	 * Optional transform between longitude/latitude and grid coordinates; when null, grid
	 * coordinates are plain longitude and latitude.
	 */
	protected final CoordinateOperation projection;
	protected final DoubleRect clipBounds;
	
	public AbstractGraticule (String name, MapCanvasView owner, int lineColor, BaseLocationFormatter textFormatter,
							  CoordinateOperation projection, PointRect clipBounds) {
		super(name, owner, lineColor, textFormatter);
		this.projection = projection;
		this.clipBounds = clipBounds;
	}

	@Override
	public void draw (MapTile tile, Canvas canvas) {
    	if (tile.getTask().getHeight() < ZoomResolutions.resolutionZoom2) {
    		return;
    	}
    	drawGrid(tile, canvas, this.projection, this.clipBounds);
	}


    protected boolean isInside(DoubleRect bounds, double x, double z) {
        if (bounds==null) return true;
        return bounds.contains(x, z);
    }
    
	protected void drawGrid(MapTile tile, Canvas canvas, CoordinateOperation projection,  DoubleRect bounds) {
		
    	MapProjection tt = tile.getTask();    	
    	IntRect screenRect = tt.getScreenBounds();
    	
    	// Grid span covered by the screen; dividing it by the screen size gives grid units per
    	// pixel, e.g. 0.5 degrees across 1000 pixels is 0.0005.
    	DoubleRect rect = projectScreenBounds(tt, projection, screenRect);
		
        double pixelWidth = rect.getWidth()/screenRect.getWidth();
        double pixelHeight = rect.getHeight()/screenRect.getHeight();
        
        // One step serves both axes, and choosing it also sets showMinorLines and the paints
        // through applyZoomStyle.
        double step = chooseStep(pixelWidth, pixelHeight);
		
		drawVerticalLines(tile, tt, canvas, projection, step, screenRect, rect, bounds);
		drawHorizontalLines(tile, tt, canvas, projection, step, screenRect, rect, bounds);

	}

	// Bounding rectangle of the four screen corners in grid coordinates.
	private DoubleRect projectScreenBounds(MapProjection tt, CoordinateOperation projection, IntRect screenRect) {
		
    	// Corners go B top-left, A top-right, D bottom-right, C bottom-left; taking their bounds
    	// covers the whole screen even when the projection rotates or skews it.
    	DoubleQuad cornerQuad = new DoubleQuad();
		
		project(tt, projection, screenRect.left, screenRect.top, cornerQuad.cornerB);
		project(tt, projection, screenRect.right, screenRect.top, cornerQuad.cornerA);
		project(tt, projection, screenRect.right, screenRect.bottom, cornerQuad.cornerD);
		project(tt, projection, screenRect.left, screenRect.bottom, cornerQuad.cornerC);
		
		return cornerQuad.computeBounds(new PointRect());
	}
	
	private void drawVerticalLines(MapTile tile, MapProjection tt, Canvas canvas, CoordinateOperation projection, double stepX, IntRect screenRect, DoubleRect rect, DoubleRect bounds) {
		
    	double bigStepX = nextStep(stepX);
		
		// Snapping outward to multiples of the step keeps lines on round values and puts the
		// outermost lines at or beyond the span edges.
		double leftX = Math.floor(rect.left/stepX)*stepX; 
		double rightX = Math.ceil(rect.right/stepX)*stepX;
		
		double x;
		
		for (x = leftX; x <= rightX; x += stepX) {
			drawVerticalLine(tile, tt, canvas, projection, stepX, bigStepX, screenRect, rect, x, bounds);
		}		

		// The loop exits at the first x past rightX, so this call draws one more line one step
		// beyond the span.
		drawVerticalLine(tile, tt, canvas, projection, stepX, bigStepX, screenRect, rect, x, bounds);

	}
	
	private void drawHorizontalLines(MapTile tile, MapProjection tt, Canvas canvas, CoordinateOperation projection, double stepY, IntRect screenRect, DoubleRect rect, DoubleRect bounds) {
		
    	double bigStepY = nextStep(stepY);
		
    	double topY = Math.floor(rect.bottom/stepY)*stepY;
    	double bottomY = Math.ceil(rect.top/stepY)*stepY;

		double y;
		
		for (y = topY; y <= bottomY; y += stepY) {
			drawHorizontalLine(tile, tt, canvas, projection, stepY, bigStepY, screenRect, rect, y, bounds);
		}		

		drawHorizontalLine(tile, tt, canvas, projection, stepY, bigStepY, screenRect, rect, y, bounds);

	}

	/**
	 * Its stepY and bigStepY parameters receive the shared step and major step from
	 * drawVerticalLines.
	 */
	private void drawVerticalLine(MapTile tile, MapProjection tt, Canvas canvas, CoordinateOperation projection, double stepY, double bigStepY, IntRect screenRect, DoubleRect rect, double x, DoubleRect bounds) {
		
    	double topY = Math.floor(rect.bottom/stepY)*stepY;
    	double bottomY = Math.ceil(rect.top/stepY)*stepY;

        // A line whose two ends both lie outside the clip bounds is skipped, with no segments and
        // no label.
        if (!isInside(bounds, x, topY) && !isInside(bounds, x, bottomY)) {
            return;
        }

		// Major test in whole steps: with step 10 and major step 100, x = 100 gives 10 % 10 = 0
		// (major) while x = 30 gives 3 % 10 = 3 (minor); abs treats negative lines the same way.
		boolean bigLine = (Math.abs((int)Math.round(x/stepY)) % (int)Math.round(bigStepY/stepY) == 0);
		
		Paint paint = (bigLine ? fillPaint : thinPaint);
		
		DoublePoint top = new DoublePoint();
		
		double y;
		
		// The line is drawn as four straight segments, so a projection that bends grid lines is
		// followed more closely than by a single chord.
		double increment = (bottomY - topY)/4.0;
		
		y = topY;
		
		projectRaw(tt, projection, x, y, top);
		
		int i;
		
		for (i=0, y=topY; i<4; ++i, y+=increment) {
			projectRaw(tt, projection, x, y+increment, scratchPoint);
			// A segment is drawn when either end is inside the clip bounds and either projected
			// end lies within 3.0 of the screen rectangle.
			if ((isInside(bounds, x, y) || isInside(bounds, x, y+increment)) && (screenRect.containsPointWithin(top, 3.0) || screenRect.containsPointWithin(scratchPoint, 3.0))) {
				canvas.drawLine(top.getX(), top.getY(), scratchPoint.getX(), scratchPoint.getY(), paint);
			}
			top.copyFrom(scratchPoint);
		}
		
		// Across tiles, labels appear only on tiles whose vertical grid index passes labelFits.
		boolean drawSmallText = labelFits(tt, (int) Services.getSettings().textSize, screenRect.getHeight(), tile.getGridY());

		if (drawSmallText) {
		
	    	double centerZ = rect.getCenterY();
	    	if (isInside(bounds, x, centerZ) && (bigLine || showMinorLines)) {
		    	projectRaw(tt, projection, x, centerZ, top);
				if (screenRect.containsPointWithin(top, 15.0)) {
					DoublePoint bottom = new DoublePoint();
					projectRaw(tt, projection, x, rect.bottom, bottom);
	
					DoublePoint botMid = new DoublePoint();
					projectRaw(tt, projection, x, rect.top, botMid);
					
					// Screen angle of the line, from its projected points at rect.bottom and
					// rect.top; the label is turned 90 degrees from it and pinned to the screen's
					// centre row.
					float rotation = (float)Geometry.angleBetween(bottom, botMid);

					top.y = screenRect.getCenterY();
					drawFormattedLabel(canvas, top, rotation+90, bigLine, xLabeler, toDisplayUnit(x));
				}
	    	}

		}
		
	}
	
	/**
	 * Mirror of drawVerticalLine for a line of constant y; its stepX and bigStepX receive the
	 * shared step and major step.
	 */
	private void drawHorizontalLine(MapTile tile, MapProjection tt, Canvas canvas, CoordinateOperation projection, double stepX, double bigStepX, IntRect screenRect, DoubleRect rect, double y, DoubleRect bounds) {
		
    	double leftX = Math.floor(rect.left/stepX)*stepX;
    	double rightX = Math.ceil(rect.right/stepX)*stepX;

        if (!isInside(bounds, leftX, y) && !isInside(bounds, rightX, y)) {
            return;
        }

		boolean bigLine = (Math.abs((int)Math.round(y/stepX)) % (int)Math.round(bigStepX/stepX) == 0);
		
		Paint paint = (bigLine ? fillPaint : thinPaint);
		
		DoublePoint left = new DoublePoint();
		
		double x;
		
		double increment = (rightX - leftX)/4.0;
		
		x = leftX;
		
		projectRaw(tt, projection, x, y, left);
		
		int i;
		
		for (i=0, x=leftX; i<4; ++i, x+=increment) {
			projectRaw(tt, projection, x+increment, y, scratchPoint);
			if ((isInside(bounds, x, y) || isInside(bounds, x+increment, y)) && (screenRect.containsPointWithin(left, 3.0) || screenRect.containsPointWithin(scratchPoint, 3.0))) {
                canvas.drawLine(left.getX(), left.getY(), scratchPoint.getX(), scratchPoint.getY(), paint);
			}
			left.copyFrom(scratchPoint);
		}
		
		boolean drawSmallText = labelFits(tt, (int) Services.getSettings().textSize, screenRect.getWidth(), tile.getGridX());

		if (drawSmallText) {
			
	    	double centerX = rect.getCenterX();
	    	if (isInside(bounds, centerX, y) && (bigLine || showMinorLines)) {
		    	projectRaw(tt, projection, centerX, y, left);
				if (screenRect.containsPointWithin(left, 15.0)) {
					DoublePoint right = new DoublePoint();
					projectRaw(tt, projection, rect.left, y, right);
	
					DoublePoint rightMid = new DoublePoint();
					projectRaw(tt, projection, rect.right, y, rightMid);
	
					float rotation = (float)Geometry.angleBetween(right, rightMid);
	
					// Pinned to the screen's centre column and rotated by the line angle minus 90.
					left.x = screenRect.getCenterX();
					drawFormattedLabel(canvas, left, rotation-90, bigLine, yLabeler, toDisplayUnit(y));
				}
	    	}
			
		}
	
	}

    /**
     * Converts the font height to pixels through DisplayScale, then scales it by 0.67 and by
     * tt.getScale over the view size into an interval N. When N is 0 or less every tile is
     * labelled; otherwise only tiles whose grid index is divisible by N are, so N = 3 labels
     * indexes 0, 3 and 6.
     */
    protected boolean labelFits(MapProjection tt, int fontHeight, int viewPixels, int gridIndex) {        
        float fontPixels = fontHeight / DisplayScale.scale(1f);
        float fontInProjectedCoordinates = fontPixels * 0.67f / (viewPixels / tt.getScale());
        int fontDesiredInterval = MathUtil.toInt(fontInProjectedCoordinates);
        return (fontDesiredInterval <= 0) || ((gridIndex % fontDesiredInterval) == 0);
    }

    
    /**
     * Takes the coarser of the two axis steps so both directions share one spacing, then styles
     * the lines from how dense that step is along its axis.
     */
    private double chooseStep(double pixelWidth, double pixelHeight) {
        double stepX = Math.abs(niceStep(pixelWidth));
        double stepY = Math.abs(niceStep(pixelHeight));
        double step;
        double heightOrWidth;
        if (stepX >= stepY) {
            step = stepX;
            heightOrWidth = pixelWidth;
        } else {
            step = stepY;
            heightOrWidth = pixelHeight;
        }
        double apparentSizeInPixels = scaleToZoom(heightOrWidth, step);
        applyZoomStyle(step, apparentSizeInPixels);
        return step;
    }
    
    /**
     * Climbs the subclass ladder from minStep until the scaled size drops to densityLimit or
     * below; e.g. at 0.0001 units per pixel, steps 0.00001, 0.0001 and 0.001 give 5120, 512 and
     * 51.2.
     */
    private double niceStep(double dimension) {
        double step = minStep();
        double apparentSizeInPixels = scaleToZoom(dimension, step);
        while (apparentSizeInPixels > densityLimit) {
            step = nextStep(step);
            apparentSizeInPixels = scaleToZoom(dimension, step);
        }
        return step;
    }

    /**
     * Grid units per pixel divided by the step, times 512; the value grows as lines crowd closer
     * together on screen.
     */
    private double scaleToZoom(double pixelDimension, double step) {
        return (512 * (pixelDimension / step));
    }
    
    /**
     * At or below maxDensity, minor lines get labels, the major stroke is 2 and minor lines use
     * alpha; above it, minor labels are hidden, the major stroke is 1 and minor lines use
     * halfAlpha.
     */
    protected void applyZoomStyle(double spacing, double apparentSizeInPixels) {
        if (apparentSizeInPixels <= maxDensity) {
            showMinorLines = true;
            fillPaint.setStrokeWidth(2);
            thinPaint.setAlpha(alpha);
        } else {
            showMinorLines = false;
            fillPaint.setStrokeWidth(1);
            thinPaint.setAlpha(halfAlpha);
        }
    }
    
    protected abstract double minStep();
	
	/**
	 * niceStep loops until this grows the step far enough, so it must return a larger value than
	 * it is given.
	 */
	protected abstract double nextStep(double dimension);
	
	protected double toDisplayUnit(double value) {
		return value;
	}

	/**
	 * Screen to grid: unproject the pixel to longitude/latitude, then apply projection if one is
	 * set.
	 */
	protected DoublePoint project(MapProjection tt, CoordinateOperation projection, double x, double y, DoublePoint retValue) {
		tt.unprojectTo(x, y, scratchVector);
		if (projection != null) {
			projection.transformPoint(scratchVector.getLongitude(), scratchVector.getLatitude(), retValue);
		} else {
			retValue.set(scratchVector.getLongitude(), scratchVector.getLatitude());
		}
		return retValue;
	}
	
	/**
	 * Grid to screen, the reverse path of project.
	 */
	protected DoublePoint projectRaw(MapProjection tt, CoordinateOperation projection, double x, double y, DoublePoint retValue) {
		if (projection != null) {
			projection.createVector(x, y, scratchVector);
			tt.projectTo(scratchVector.getLongitude(), scratchVector.getLatitude(), retValue);
		} else {
			tt.projectTo(x,y,retValue);
		}
		return retValue;
	}

}
