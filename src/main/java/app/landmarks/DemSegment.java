/*
 * Base for elevation sources covering a rectangular grid cell of sx by sy units of 1E7 in integer
 * coordinates; subclasses supply readChunk and close.
 */
package app.landmarks;

import java.io.File;
import java.text.DecimalFormat;

/**
 * DEM tile covering a fixed grid cell, usually backed by an HGT or AQE file.
 */
public abstract class DemSegment implements ElevationSource {

	protected final static DecimalFormat twoDigitFormat = new DecimalFormat("00"); 
	protected final static DecimalFormat threeDigitFormat = new DecimalFormat("000");
	
	private final int minX;
	private final int minY;
	private final int maxX;
	private final int maxY;
	protected final double sizeX;
	protected final double sizeY;
	
	/**
	 * Bounds start at the grid corner at or below the point: sx 1 and coordX -5_000_000 give minX
	 * -10_000_000 and maxX 0.
	 */
	protected DemSegment(int coordX, int coordY, double sx, double sy) {
		minX = alignToGrid(coordX, sx);
		minY = alignToGrid(coordY, sy);
		maxX = minX + (int)Math.round(sx * 1E07);
		maxY = minY + (int)Math.round(sy * 1E07);
		sizeX = sx;
		sizeY = sy;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append(this.getClass().getSimpleName());
		sb.append("[");
		sb.append(minX);
		sb.append("->");
		sb.append(maxX);
		sb.append(",");
		sb.append(minY);
		sb.append("->");
		sb.append(maxY);
		sb.append("]");
		return sb.toString();
	}
	
	/**
	 * Half-open, so a point on the max edge belongs to the next cell.
	 */
	@Override
	public boolean covers(final int coordX, final int coordY) {
		return (coordX >= minX) && (coordX < maxX) && (coordY >= minY) && (coordY < maxY);
	}
	
	/**
	 * Names the file from the cell corner: with sz 10, lon 123_456_789 aligns to 120 and lat
	 * -5_000_000 to -10, giving S10E120 plus ext. The letter follows the raw coordinate's sign.
	 */
	protected static File segmentFile(final String path, final double sz, final int coordX, final int coordY, final String ext) {
		final int alignedX = alignToGrid(coordX, sz);
		final int alignedY = alignToGrid(coordY, sz);
		final long latIdx = MathUtil.floor(alignedY / 1E07);
		final long lonIdx = MathUtil.floor(alignedX / 1E07);
		final StringBuilder sb = new StringBuilder();
		sb.append(coordY < 0 ? 'S':'N');
		sb.append(twoDigitFormat.format(Math.abs(latIdx)));
		sb.append(coordX < 0 ? 'W':'E');
		sb.append(threeDigitFormat.format(Math.abs(lonIdx)));
		sb.append(ext);
		// path is joined without a separator, so it must end with one.
		return new File(path + sb.toString());
	}
	
	protected static int alignToGrid(final int coord, final double sizeZ) {
		final double area = 1E07 * sizeZ;
		final double gpsCoord = coord / area;
		final double marked = area * MathUtil.floor(gpsCoord);
		return (int)Math.round(marked);
	}
}
