/*
 * Draws an MGRS-style grid whose detail depends on zoom height. draw chooses drawCells flags from
 * height thresholds. drawCellLabel chooses, for a zone, between the inherited drawGrid when zoomed
 * far in and drawZoneGrid otherwise, with cell labels only at the larger heights. drawZoneGrid
 * finds the cell index span of the zone with zoneRange. It then takes each cell from
 * easting/northing to longitude/latitude, optionally into the display projection, and finally to
 * screen for lines and letters.
 */
package app.landmarks;

import android.graphics.Canvas;

public class MgrsGrid extends CoordinateGridLayer {
	
	public MgrsGrid(String name, MapCanvasView owner, int color, TransverseMercator coordSystem, BaseLocationFormatter textFormatter,
                    CoordinateOperation coordinateSystem, CoordinateOperation projection, PointRect clipBounds) {
		super(name, owner, color, coordSystem, textFormatter, coordinateSystem, projection, clipBounds);
	}
	
	@Override
	public void draw (MapTile tile, Canvas canvas) {
		
    	MapProjection tt = tile.getTask();    	
    	
    	// Thresholds are tested from the highest down, so the first match wins; below
    	// resolutionZoom2 nothing is drawn.
    	if (tt.getHeight() >= ZoomResolutions.resolutionBetweenZoom5And6) {
    		drawCells(tile, canvas, true, false);
    	} else if (tt.getHeight() >= ZoomResolutions.resolutionBetweenZoom4And5) {
    		drawCells(tile, canvas, true, true);
    	} else if (tt.getHeight() >= ZoomResolutions.resolutionZoom2) {
    		drawCells(tile, canvas, false, true);
    	}
	}

	@Override
	protected void drawCellLabel(MapTile tile, Canvas canvas, int zone, int eastingDigits, PointRect zoneBounds) {
    	
    	MapProjection tt = tile.getTask();    	
    	
    	if (tt.getHeight() >= ZoomResolutions.resolutionBetweenZoom7And8) {
    		drawGrid(tile, canvas, this.projection, this.clipBounds);
    	} else if (tt.getHeight() >= ZoomResolutions.resolutionBetweenZoom5And6) {
    		drawZoneGrid(tile, canvas, zoneBounds, zone, eastingDigits, true);
    	} else {
    		drawZoneGrid(tile, canvas, zoneBounds, zone, eastingDigits, false);
    	}

	}
	
	protected void drawZoneGrid(MapTile tile, Canvas canvas, PointRect zoneBounds, int zone, int eastingDigits, boolean drawText) {

    	IntRect cellRange = zoneRange(zoneBounds, zone);
    	PreciseRect meters = new PreciseRect();
    	RotatedRect cellRect = new RotatedRect();
    	GridQuad cell = new GridQuad();
    	
    	for (int x = cellRange.left; x <= cellRange.right; ++x) { 
        	for (int z = cellRange.bottom; z <= cellRange.top; ++z) {
        		
				// Fills meters with the cell's bounds in the zone's easting/northing system.
				MgrsBands.cellBounds(zone, x, z, meters);
				
				cellRect.setFromRect(meters);
				
				// Each corner goes back to longitude/latitude separately, so the drawn quad
				// follows the projection's distortion.
				unprojectCorners(this.coordSystem, cellRect, cell);
				
				if (this.projection2 != null) {
					transformCornersXZ(this.projection2, cell, cell);	// Translate to the main GUI projection
				}
				
				mapCornersToScreen(tile.getTask(), cell, cellRect);
        		
    			drawCellLines(tile, canvas, x, z, cellRect, thinPaint);
    			
    			if (drawText) {
            		// The label sits at the cell centre, 5 down on screen.
            		DoublePoint centerPoint = new DoublePoint(cellRect.centerX(), cellRect.centerY() + 5);
            		
        			// The column letter depends on the zone's letter set, while the row letter
        			// depends only on z.
        			char x2 = MgrsBands.columnLetter(MgrsBands.letterSet(zone), x);
        			char z2 = MgrsBands.rowLetter(z);
        			
        			drawLabel(canvas, centerPoint, 0, Character.toString(x2) + Character.toString(z2), false);
    			}
    			
    		}
    	}

	}
	
	
	/**
	 * Converts the zone's longitude/latitude bounds to easting/northing corners, then takes the
	 * widest column and row index span over those corners. Left is clamped at 0, right at 7 and
	 * top at 0; bottom is left as computed.
	 */
	protected IntRect zoneRange(PointRect zoneBounds, int zone) {
		
    	GridQuad zoneQuad = new GridQuad().setBounds(zoneBounds);
    	
    	RotatedRect cellRect = new RotatedRect();
    	
    	cellRect = projectCorners(coordSystem, zoneQuad, cellRect);		// Go from lon lat to easting/northing
    	
    	int left = Math.min(MgrsBands.columnIndex(cellRect.cornerB.x), MgrsBands.columnIndex(cellRect.cornerC.x));
    	int right = Math.max(MgrsBands.columnIndex(cellRect.cornerA.x), MgrsBands.columnIndex(cellRect.cornerD.x));
    	int top = Math.min(MgrsBands.rowIndex(zone, cellRect.cornerC.y), MgrsBands.rowIndex(zone, cellRect.cornerD.y));
    	int bottom = Math.max(MgrsBands.rowIndex(zone, cellRect.cornerB.y), MgrsBands.rowIndex(zone, cellRect.cornerA.y));
		left = Math.max(left, 0);
		right = Math.min(right, 7);
		top = Math.max(top, 0);
    	return new IntRect(left, bottom, right, top);
	}

	/**
	 * Converts each corner from longitude/latitude to easting/northing, keeping the corner names
	 * aligned.
	 */
	protected RotatedRect projectCorners(CoordinateOperation coordSystem, GridQuad latLngQuad, RotatedRect cellRect) {
		coordSystem.transformInto(latLngQuad.cornerB, cellRect.cornerB);
		coordSystem.transformInto(latLngQuad.cornerA, cellRect.cornerA);
		coordSystem.transformInto(latLngQuad.cornerD, cellRect.cornerD);
		coordSystem.transformInto(latLngQuad.cornerC, cellRect.cornerC);
		return cellRect;
	}
	
	/**
	 * Corner-by-corner inverse of projectCorners.
	 */
	protected GridQuad unprojectCorners(CoordinateOperation coordSystem, RotatedRect utmRect, GridQuad latLngQuad) {
		coordSystem.inverseTransform(utmRect.cornerB, latLngQuad.cornerB);
		coordSystem.inverseTransform(utmRect.cornerA, latLngQuad.cornerA);
		coordSystem.inverseTransform(utmRect.cornerD, latLngQuad.cornerD);
		coordSystem.inverseTransform(utmRect.cornerC, latLngQuad.cornerC);
		return latLngQuad;
	}
	
}
