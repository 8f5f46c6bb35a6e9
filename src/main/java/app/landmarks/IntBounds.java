/*
 * Integer bounds whose min edges are inclusive and max edges exclusive, with a comma text form
 * that parse reads back.
 */
package app.landmarks;

public class IntBounds {
	
	public int minX;

	public int minY;

	public int maxX;

	public int maxY;
	
	public IntBounds() {
		this(0, 0, 0, 0);
	}
	
	public IntBounds(int minX, int minY, int maxX, int maxY) {
		this.minX = minX;
		this.minY = minY;
		this.maxX = maxX;
		this.maxY = maxY;
	}
	
	/**
	 * Half-open test: for bounds 0,0,10,5, x 9 is inside and x 10 is not.
	 */
	public boolean contains(int x, int y) {
		return x >= this.minX && x < this.maxX && y >= this.minY && y < this.maxY;
	}
	
	public boolean containsPoint(double x, double y) {
		return x >= this.minX && x < this.maxX && y >= this.minY && y < this.maxY;
	}

	@Override
	public String toString() {
		return 
				"[x=" + Integer.toString(this.minX) + "-" + Integer.toString(this.maxX) + 
				", y=" + Integer.toString(this.minY) + "-" + Integer.toString(this.maxY) + "]";
	}
	
	public String serialize() {
		return 
				Integer.toString(this.minX) + "," + Integer.toString(this.minY) + "," + Integer.toString(this.maxX) + "," + Integer.toString(this.maxY);
	}
	
	/**
	 * Expects the serialize layout minX,minY,maxX,maxY. Fewer than four parts throws
	 * ArrayIndexOutOfBoundsException, non-numbers throw NumberFormatException, and extra parts are
	 * ignored.
	 */
	public static IntBounds parse(String serialized) {
		String[] parts = serialized.split(",");
		return new IntBounds(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), Integer.parseInt(parts[3]));
	}
}
