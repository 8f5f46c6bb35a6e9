/*
 * Mutable double rectangle with y growing downward, zero edges by default and float views of each
 * edge.
 */
package app.landmarks;

public class PreciseRect {
	
	public double left = 0;
	public double right = 0;
	public double bottom = 0;
	public double top = 0;

	public PreciseRect() {
		super();
	}
	
	public PreciseRect(double left, double top, double right, double bottom) {
		super();
		set(left, top, right, bottom);
	}
	
	/**
	 * Argument order is left, top, right, bottom, unlike the field declaration order.
	 */
	public PreciseRect set(double left, double top, double right, double bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		return this;
	}
	
	@Override
	public String toString() {
		return 
				"[l=" + Double.toString(this.left) + 
				" t=" + Double.toString(this.top) + 
				" r=" + Double.toString(this.right) + 
				" b=" + Double.toString(this.bottom) + "]";
	}
	
	public double getWidth() {
		return this.right - this.left;
	}

	public double getHeight() {
		return this.bottom - this.top;
	}

	/**
	 * Casting to float keeps about seven significant digits, so large or finely detailed values
	 * are rounded.
	 */
	public float getLeftFloat() {
		return (float)this.left;
	}
	
	public float getTopFloat() {
		return (float)this.top;
	}
	
	public float getRightFloat() {
		return (float)this.right;
	}
	
	public float getBottomFloat() {
		return (float)this.bottom;
	}
}
