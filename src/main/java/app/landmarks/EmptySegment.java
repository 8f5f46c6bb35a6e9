/*
 * Covers a grid cell with no data: readChunk always returns null, close does nothing.
 */
package app.landmarks;

public class EmptySegment extends DemSegment {
	
	public EmptySegment(int coordX, int coordY, double sx, double sy) {
		super(coordX, coordY, sx, sy);
	}

	@Override
	public void close() {
	}

	@Override
	public int[][] readChunk(int coordX, int coordY) {
		return null;
	}

}
