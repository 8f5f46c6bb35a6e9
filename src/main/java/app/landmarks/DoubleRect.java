/*
 * Axis-aligned double rectangle with y growing upward (top at or above bottom), where NaN fields
 * mark an empty rectangle that the first point or rectangle added defines.
 */
package app.landmarks;

public class DoubleRect {
	
	/**
	 * NaN defaults leave a fresh rectangle invalid until set, setPoint, expandTo or union gives it
	 * a value.
	 */
	public double left = Double.NaN;
	public double top = Double.NaN;
	public double right = Double.NaN;
	public double bottom = Double.NaN;
	
	public DoubleRect() { }
	
	public void set(double left, double top, double right, double bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
	
	public void setPoint(double x, double y) {
		set(x, y, x, y);
	}
	
	public void setFrom(DoubleRect rect) {
		set(rect.left, rect.top, rect.right, rect.bottom);
	}

	/**
	 * Only top and left are tested; the setters here always write all four fields at once.
	 */
	public boolean isValid() {
		return !Double.isNaN(this.top) && !Double.isNaN(this.left);
	}

	@Override
	public String toString() {
		return 
				"[l=" + Double.toString(this.left) + 
				" t=" + Double.toString(this.top) + 
				" r=" + Double.toString(this.right) + 
				" b=" + Double.toString(this.bottom) + "]";
	}
	
	public double getCenterX() {
		return isValid() ? (this.left + this.right) * 0.5 : Double.NaN;
	}
	
	public double getCenterY() {
		return isValid() ? (this.top + this.bottom) * 0.5 : Double.NaN;
	}
	
	public double getWidth() {
		return this.right - this.left;
	}
	
	public double getHeight() {
		// Positive when top is above bottom, matching the upward y used by expandTo and contains.
		return this.top - this.bottom;
	}
	
	/**
	 * On an invalid rectangle the point becomes a zero-size rectangle; after that each coordinate
	 * only pushes the nearest edge outward.
	 */
	public void expandTo(double x, double y) {
		if (isValid()) {
			if (x < this.left) {
				this.left = x;
			}
			if (x > this.right) {
				this.right = x;
			}
			if (y > this.top) {
				this.top = y;
			}
			if (y < this.bottom) {
				this.bottom = y;
			}
		}
		else {
			setPoint(x, y);
		}
	}
	
	public void union(DoubleRect rect) {
		// An invalid argument leaves this rectangle unchanged.
		if (rect.isValid()) {
			if (isValid()) {
				if (rect.left < this.left) {
					this.left = rect.left;
				}
				if (rect.right > this.right) {
					this.right = rect.right;
				}
				if (rect.top > this.top) {
					this.top = rect.top;
				}
				if (rect.bottom < this.bottom) {
					this.bottom = rect.bottom;
				}
			}
			else {
				setFrom(rect);
			}
		}
	}
	
	public boolean contains(double x, double y) {
		return isValid() && 
				x >= this.left && x <= this.right && 
				y >= this.bottom && y <= this.top;
	}
	
	/**
	 * Requires this rectangle to have positive width and height, so a single point contains
	 * nothing, not even itself; shared edges still count as contained.
	 */
	public boolean containsRect(DoubleRect rect) {
		return isValid() && rect.isValid() && 
				this.left < this.right && this.top > this.bottom && 
				this.left <= rect.left && this.right >= rect.right && 
				this.top >= rect.top && this.bottom <= rect.bottom;
	}
	
	public boolean intersects(DoubleRect rect) {
		return isValid() && rect.isValid() && 
				this.left <= rect.right && rect.left <= this.right && 
				this.bottom <= rect.top && rect.bottom <= this.top;
	}
	
	/**
	 * Widens only this rectangle by bias on every side. Example: this spans x 0 to 10, rect starts
	 * at x 12, and bias 2 gives 12 <= 12, so they intersect.
	 */
	public boolean intersectsWithin(DoubleRect rect, double bias) {
		return isValid() && rect.isValid() && 
				this.left - bias <= rect.right && rect.left <= this.right + bias && 
				this.bottom - bias <= rect.top && rect.bottom <= this.top + bias;
		
	}
}
