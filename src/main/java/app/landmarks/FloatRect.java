/*
 * Mutable float rectangle with y growing downward, so getHeight is bottom minus top; all edges
 * start at 0.
 */
package app.landmarks;

public class FloatRect {
	
	public float left = 0;
	public float top = 0;
	public float right = 0;
	public float bottom = 0;
	
	public FloatRect() {
		super();
	}
	
	public FloatRect(float value) {
		super();
		setAll(value);
	}
	
	/**
	 * Setters return this so calls can be chained, e.g. new FloatRect().set(0, 0, 4, 2).getWidth()
	 * gives 4.
	 */
	public FloatRect setAll(float value) {
		return set(value, value, value, value);
	}
	
	public FloatRect set(float left, float top, float right, float bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		return this;
	}
	
	@Override
	public String toString() {
		return 
				"[l=" + Float.toString(this.left) + 
				" t=" + Float.toString(this.top) + 
				" r=" + Float.toString(this.right) + 
				" b=" + Float.toString(this.bottom) + "]";
	}
	
	/**
	 * Centers are plain midpoints with no validity check, unlike DoubleRect.
	 */
	public float getCenterX() {
		return (this.left + this.right) * 0.5f;
	}
	
	public float getCenterY() {
		return (this.top + this.bottom) * 0.5f;
	}
	
	public float getWidth() {
		return this.right - this.left;
	}
	
	public float getHeight() {
		return this.bottom - this.top;
	}
}
