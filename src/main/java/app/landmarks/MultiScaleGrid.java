/*
 * Draws a four-level lettered and numbered latitude/longitude grid: coarse 20° by 10° cells,
 * medium 2° by 1°, fine 1/12° by 1/24° and finest 1/120° by 1/240°. draw picks one or two levels
 * by zoom height; in a pair, the finer level uses thinPaint and short labels and the coarser uses
 * fillPaint. Each level turns the view quad's corners into a capped index range, builds each
 * cell's rectangle from its indexes, maps its corners to screen, draws two edges and puts a label
 * at the centre.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.Paint;

public class MultiScaleGrid extends AbstractGridPainter {
	
	/**
	 * Midpoint between the zoom 11 and zoom 12 resolutions, so the switch falls between those two
	 * levels.
	 */
	static public final double coarseZoomThreshold = (ZoomResolutions.resolutionZoom11+ZoomResolutions.resolutionZoom12)/2.0;
	static public final double mediumZoomThreshold = (ZoomResolutions.resolutionZoom13+ZoomResolutions.resolutionZoom14)/2.0;
	
	public MultiScaleGrid(String name, MapCanvasView owner, int lineColor, BaseLocationFormatter textFormatter) {
		super(name, owner, lineColor, textFormatter);
	}
	
	@Override
	public void draw (MapTile tile, Canvas canvas) {
		
		MapProjection tt = tile.getTask();
		
		// Highest threshold first; below resolutionZoom2 nothing is drawn.
		if (tt.getHeight() >= mediumZoomThreshold) { 
			drawFinestCells(tile, canvas, thinPaint);
			drawFineCells(tile, canvas, fillPaint, true);
		} else if (tt.getHeight() >= coarseZoomThreshold) {
			drawFineCells(tile, canvas, fillPaint, true);
		} else if (tt.getHeight() >= ZoomResolutions.resolutionBetweenZoom9And10) {
			drawFineCells(tile, canvas, thinPaint, false);
			drawMediumCells(tile, canvas, fillPaint, true);
		} else if (tt.getHeight() >= ZoomResolutions.resolutionBetweenZoom7And8) {
			drawMediumCells(tile, canvas, fillPaint, true);	
		} else if (tt.getHeight() >= ZoomResolutions.resolutionBetweenZoom5And6) {
			drawMediumCells(tile, canvas, thinPaint, false);
			drawCoarseCells(tile, canvas, fillPaint);
		} else if (tt.getHeight() >= ZoomResolutions.resolutionZoom2) {
			drawCoarseCells(tile, canvas, fillPaint);
		}
		
	}
	
	/**
	 * Only two edges per cell, so an edge shared by neighbours is drawn once; neighbouring cells
	 * supply the others.
	 */
	protected void drawCellEdges(MapTile tile, Canvas canvas, int x, int z, RotatedRect cellRect, Paint paint) {
		// top and left edges of the cell
		canvas.drawLine(cellRect.cornerB.getX(),cellRect.cornerB.getY(),cellRect.cornerA.getX(),cellRect.cornerA.getY(),paint);
		canvas.drawLine(cellRect.cornerC.getX(),cellRect.cornerC.getY(),cellRect.cornerB.getX(),cellRect.cornerB.getY(),paint);
	}
	
	static private String cellLetters(int x, int z) {
		// Index 0 becomes 'A', so x = 9, z = 4 gives "JE".
		return ""+((char)(x + 'A'))+((char)(z + 'A'));
	}

	static private String cellDigits(int x, int z) {
		// Plain concatenation, so 3 and 7 give "37"; every caller passes values mod 10 to keep one
		// digit each.
		return ""+x+z;
	}
	
	protected void drawCoarseCells(MapTile tile, Canvas canvas, Paint paint) {
		
    	MapProjection tt = tile.getTask();    	
    	RotatedRect cellRect = new RotatedRect();
    	GridQuad cell = new GridQuad();
    	DoublePoint textPoint = new DoublePoint();
		
    	// Taking the range from all four view corners means a rotated view still covers every
    	// visible cell.
    	IntRect cellRange = coarseRange(tt.getQuad());

    	for (int x = cellRange.left; x <= cellRange.right; ++x) { 
    		for (int z = cellRange.bottom; z <= cellRange.top; ++z) {
    			PointRect rect = coarseCell(x, z);
    			cell.setBounds(rect);
    			mapCornersToScreen(tt, cell, cellRect);
    			drawCellEdges(tile, canvas, x, z, cellRect, paint);
    			drawCoarseLabelPlain(tile, canvas, x, z, textPoint.set(cellRect.centerX(), cellRect.centerY()));
    		}
    	}

	}
	
	protected void drawMediumCells(MapTile tile, Canvas canvas, Paint paint, boolean bold) {
		
    	MapProjection tt = tile.getTask();    	
    	RotatedRect cellRect = new RotatedRect();
    	GridQuad cell = new GridQuad();
    	DoublePoint textPoint = new DoublePoint();
		
    	IntRect cellRange = mediumRange(tt.getQuad());
    	
    	for (int x = cellRange.left; x <= cellRange.right; ++x) { 
    		for (int z = cellRange.bottom; z <= cellRange.top; ++z) {
    			PointRect rect = mediumCell(x, z);
    			cell.setBounds(rect);
    			mapCornersToScreen(tt, cell, cellRect);
    			drawCellEdges(tile, canvas, x, z, cellRect, paint);
    			drawCoarseLabel(tile, canvas, x, z, textPoint.set(cellRect.centerX(), cellRect.centerY()), bold);
    		}
    	}

	}
	
	protected void drawFineCells(MapTile tile, Canvas canvas, Paint paint, boolean bold) {

    	MapProjection tt = tile.getTask();    	
    	RotatedRect cellRect = new RotatedRect();
    	GridQuad cell = new GridQuad();
    	DoublePoint textPoint = new DoublePoint();
		
    	IntRect cellRange = fineRange(tt.getQuad());
    	
    	for (int x = cellRange.left; x <= cellRange.right; ++x) { 
    		for (int z = cellRange.bottom; z <= cellRange.top; ++z) {
    			PointRect rect = fineCell(x, z);
    			cell.setBounds(rect);
    			mapCornersToScreen(tt, cell, cellRect);
    			drawCellEdges(tile, canvas, x, z, cellRect, paint);
    			// Fine cells are labelled by drawMediumLabel.
    			drawMediumLabel(tile, canvas, x, z, textPoint.set(cellRect.centerX(), cellRect.centerY()), bold);
    		}
    	}

	}
	protected void drawFinestCells(MapTile tile, Canvas canvas, Paint paint) {

    	MapProjection tt = tile.getTask();    	
    	RotatedRect cellRect = new RotatedRect();
    	GridQuad cell = new GridQuad();
    	DoublePoint textPoint = new DoublePoint();
		
    	IntRect cellRange = finestRange(tt.getQuad());
    	
    	for (int x = cellRange.left; x <= cellRange.right; ++x) { 
    		for (int z = cellRange.bottom; z <= cellRange.top; ++z) {
    			PointRect rect = finestCell(x, z);
    			cell.setBounds(rect);
    			mapCornersToScreen(tt, cell, cellRect);
    			drawCellEdges(tile, canvas, x, z, cellRect, paint);
    			drawFinestLabel(tile, canvas, x, z, textPoint.set(cellRect.centerX(), cellRect.centerY()));
    		}
    	}

	}
	

	protected void drawCoarseLabelPlain(MapTile tile, Canvas canvas, int x, int z, DoublePoint textPoint) {
		String text = cellLetters(x, z);
		drawLabel(canvas, textPoint, 0, text, true);
	}

	/**
	 * There are ten medium cells per coarse cell on each axis (2° into 20°, 1° into 10°), so x/10
	 * and z/10 give the coarse letters and x%10, z%10 the digits; x = 93, z = 47 gives "JE37" in
	 * bold, or "37" alone.
	 */
	protected void drawCoarseLabel(MapTile tile, Canvas canvas, int x, int z, DoublePoint textPoint, boolean bold) {
		if (bold) {
			int y = (int)Math.floor(x/10.0);
			int w = (int)Math.floor(z/10.0);
			String text = cellLetters(y, w) + cellDigits(x%10, z%10);
			drawLabel(canvas, textPoint, 0, text, bold);
		} else {
			String text = cellDigits(x%10, z%10);
			drawLabel(canvas, textPoint, 0, text, bold);
		}
	}

	/**
	 * There are 240 fine cells per coarse cell on each axis (20° × 12, 10° × 24) and 24 per medium
	 * cell (2° × 12, 1° × 24). For x = 2250, z = 1140: coarse 9, 4 gives "JE", medium 93, 47 gives
	 * "37", and remainders 18, 12 give "SM", so the label is "JE37SM".
	 */
	protected void drawMediumLabel(MapTile tile, Canvas canvas, int x, int z, DoublePoint textPoint, boolean bold) {
		if (bold) {
			int y = (int)Math.floor(x/(12*20.0));	// big cell
			int w = (int)Math.floor(z/(12*20.0));
			int u = (int)Math.floor(x/(12*2.0));	// small cell
			int v = (int)Math.floor(z/(12*2.0));
			String text = cellLetters(y, w) + cellDigits(u%10, v%10) + cellLetters(x%(12*2), z%(12*2));
			drawLabel(canvas, textPoint, 0, text, bold);
		} else {
			String text = cellLetters(x%(12*2), z%(12*2));	// small cell
			drawLabel(canvas, textPoint, 0, text, bold);
		}
	}

	/**
	 * There are ten finest cells per fine cell on each axis, so x%10 and z%10 give the position
	 * within the fine cell.
	 */
	protected void drawFinestLabel(MapTile tile, Canvas canvas, int x, int z, DoublePoint textPoint) {
		String text = cellDigits(x%10, z%10);
		drawLabel(canvas, textPoint, 0, text, false);
	}

	private PointRect coarseCell(int x, int z) {
		// x*20 − 180 is the western longitude and z*10 − 90 the southern latitude; x = 9, z = 4
		// spans 0° to 20° and −50° to −40°.
		double left = x*(360.0/18.0) - 180;	// 20 degrees wide
		double top = z*(180.0/18.0) - 90;	// 10 degrees high
		return new PointRect(left, top+10.0, left+20.0, top);
	}

	private IntRect coarseRange(GridQuad quad) {
    	int left = Math.min(coarseColumn(quad.cornerB.getLongitude()), coarseColumn(quad.cornerC.getLongitude()));
    	int right = Math.max(coarseColumn(quad.cornerA.getLongitude()), coarseColumn(quad.cornerD.getLongitude()));
    	int top = Math.min(coarseRow(quad.cornerC.getLatitude()), coarseRow(quad.cornerD.getLatitude()));
    	int bottom = Math.max(coarseRow(quad.cornerB.getLatitude()), coarseRow(quad.cornerA.getLatitude()));
    	return new IntRect(left, bottom, right, top);
	}

	/**
	 * Capped at 17, the last of the 18 columns that 20° cells make across 360°.
	 */
	private int coarseColumn(double lon) {
		return Math.min((int)Math.floor(MaidenheadGrid.MaidenheadFormatter.offsetLongitude(lon)/20.0), 17);
	}

	private int coarseRow(double lat) {
		return Math.min((int)Math.floor(MaidenheadGrid.MaidenheadFormatter.offsetLatitude(lat)/10.0), 17);
	}

	/**
	 * 2° by 1° cells give 180 per axis, hence the cap of 179 in mediumColumn and mediumRow.
	 */
	private PointRect mediumCell(int x, int z) {
		double left = x*(360.0/180.0) - 180;	// 2 degrees wide
		double top = z*(180.0/180.0) - 90;	// 1 degrees high
		return new PointRect(left, top+1, left+2, top);
	}

	private IntRect mediumRange(GridQuad quad) {
    	int left = Math.min(mediumColumn(quad.cornerB.getLongitude()), mediumColumn(quad.cornerC.getLongitude()));
    	int right = Math.max(mediumColumn(quad.cornerA.getLongitude()), mediumColumn(quad.cornerD.getLongitude()));
    	int top = Math.min(mediumRow(quad.cornerC.getLatitude()), mediumRow(quad.cornerD.getLatitude()));
    	int bottom = Math.max(mediumRow(quad.cornerB.getLatitude()), mediumRow(quad.cornerA.getLatitude()));
    	return new IntRect(left, bottom, right, top);
	}

	private int mediumColumn(double lon) {
		return Math.min((int)Math.floor(MaidenheadGrid.MaidenheadFormatter.offsetLongitude(lon)/2.0), 179);
	}

	private int mediumRow(double lat) {
		return Math.min((int)Math.floor(MaidenheadGrid.MaidenheadFormatter.offsetLatitude(lat)/1.0), 179);
	}

	/**
	 * Twelve columns and 24 rows per degree give 4320 cells per axis, matching the cap of 4319.
	 */
	private PointRect fineCell(int x, int z) {
		double left = (x/12.0) - 180;			// 1/12 degree wide
		double top = (z/24.0) - 90;		// 1/24 degree high
		return new PointRect(left, top + (1/24.0), left + (1/12.0), top);
	}

	private IntRect fineRange(GridQuad quad) {
    	int left = Math.min(fineColumn(quad.cornerB.getLongitude()), fineColumn(quad.cornerC.getLongitude()));
    	int right = Math.max(fineColumn(quad.cornerA.getLongitude()), fineColumn(quad.cornerD.getLongitude()));
    	int top = Math.min(fineRow(quad.cornerC.getLatitude()), fineRow(quad.cornerD.getLatitude()));
    	int bottom = Math.max(fineRow(quad.cornerB.getLatitude()), fineRow(quad.cornerA.getLatitude()));
    	return new IntRect(left, bottom, right, top);
	}

	private int fineColumn(double lon) {
		return Math.min((int)Math.floor(MaidenheadGrid.MaidenheadFormatter.offsetLongitude(lon)*12.0), 4319);
	}

	private int fineRow(double lat) {
		return Math.min((int)Math.floor(MaidenheadGrid.MaidenheadFormatter.offsetLatitude(lat)*24.0), 4319);
	}

	/**
	 * 120 columns and 240 rows per degree give 43200 cells per axis, matching the cap of 43199.
	 */
	private PointRect finestCell(int x, int z) {
		double left = (x/120.0) - 180;			// 30" wide
		double top = (z/240.0) - 90;		// 15" high
		return new PointRect(left, (top + (1/240.0)), left + (1/120.0), top);
	}

	private IntRect finestRange(GridQuad quad) {
    	int left = Math.min(finestColumn(quad.cornerB.getLongitude()), finestColumn(quad.cornerC.getLongitude()));
    	int right = Math.max(finestColumn(quad.cornerA.getLongitude()), finestColumn(quad.cornerD.getLongitude()));
    	int top = Math.min(finestRow(quad.cornerC.getLatitude()), finestRow(quad.cornerD.getLatitude()));
    	int bottom = Math.max(finestRow(quad.cornerB.getLatitude()), finestRow(quad.cornerA.getLatitude()));
    	return new IntRect(left, bottom, right, top);
	}

	private int finestColumn(double lon) {
		return Math.min((int)Math.floor(MaidenheadGrid.MaidenheadFormatter.offsetLongitude(lon)*120.0), 43199);
	}

	private int finestRow(double lat) {
		return Math.min((int)Math.floor(MaidenheadGrid.MaidenheadFormatter.offsetLatitude(lat)*240.0), 43199);
	}
	
}
