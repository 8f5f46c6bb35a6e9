/*
 * Mutable int rectangle with y growing downward, offering width and center in several number types
 * and edge-inclusive containment and intersection tests against double coordinates.
 */
package app.landmarks;

public class IntRect {
	
	public int left;
	public int top;
	public int right;
	public int bottom;
	
	public IntRect() {
		super();
		setAll(0);
	}
	
	public IntRect(int value) {
		super();
		setAll(value);
	}
	
	public IntRect(int left, int top, int right, int bottom) {
		super();
		set(left, top, right, bottom);
	}
	
	public IntRect set(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		return this;
	}
	
	public IntRect setAll(int value) {
		return set(value, value, value, value);
	}
	
	public IntRect setFrom(IntRect rect) {
		return set(rect.left, rect.top, rect.right, rect.bottom);
	}
	
	/**
	 * Averages in float, so odd spans keep the half: left 1 and right 4 give 2.5.
	 */
	public float getCenterX() {
		return (this.left + this.right) * 0.5f;
	}
	
	public float getCenterY() {
		return (this.top + this.bottom) * 0.5f;
	}
	
	public int getWidth() {
		return this.right - this.left;
	}
	
	public int getHeight() {
		return this.bottom - this.top;
	}
	
	public float getWidthFloat() {
		return this.right - this.left;
	}
	
	public float getHeightFloat() {
		return this.bottom - this.top;
	}
	
	public double getWidthDouble() {
		return this.right - this.left;
	}
	
	@Override
	public String toString() {
		return 
				"[l=" + Integer.toString(this.left) + 
				" t=" + Integer.toString(this.top) + 
				" r=" + Integer.toString(this.right) + 
				" b=" + Integer.toString(this.bottom) + "]";
	}
	
	/**
	 * Inclusive on all edges, so rectangles that only touch still intersect; both rectangles are
	 * taken to have top less than bottom.
	 */
	public boolean intersects(PreciseRect rect) {
		return this.left <= rect.right && rect.left <= this.right && 
				this.top <= rect.bottom && rect.top <= this.bottom;
	}
	
	public boolean containsPoint(DoublePoint point) {
		return contains(point.x, point.y);
	}
	
	public boolean containsPointWithin(DoublePoint point, double bias) {
		return containsWithin(point.x, point.y, bias);
	}
	
	/**
	 * Unlike IntBounds, the right and bottom edges both count as inside.
	 */
	public boolean contains(double x, double y) {
		return x >= this.left && x <= this.right && y >= this.top && y <= this.bottom;
	}
	
	/**
	 * Bias grows the rectangle on every side: with left 0 and bias 1.5, x -1.5 is still inside.
	 */
	public boolean containsWithin(double x, double y, double bias) {
		return x >= this.left - bias && x <= this.right + bias && y >= this.top - bias && y <= this.bottom + bias;
	}
}
