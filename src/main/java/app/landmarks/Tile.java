/*
 * Holds one tile fetch job: grid coordinates, level, projected bounds, and the mutable result
 * fields (bitmap, data, error, label and state) that worker threads and the drawing code share.
 * The layer code locks the tile's own monitor before reading or changing those fields. destroy and
 * abort release the bitmap and leave the tile in the error state.
 */
package app.landmarks;

import android.graphics.Bitmap;

public abstract class Tile implements MovingTask {
	protected final int level;
	
	protected final int tileX, tileY, tileZ;
	protected final GridQuad bounds;
	protected final PointRect location;
	protected final boolean allowStale;
	
	protected Bitmap bitmap = null;
	protected byte[] data = null;
	protected Throwable error = null;
	protected String errorMessage = null;
	
	// 0 idle, 1 busy, 2 available, 3 error; subclasses use further codes
	protected int state = 0;
	
	public Tile(final int level, final int xx, final int yy, final int zz, final GridQuad bounds, final boolean allowStale) {
		this.level = level;
		this.bounds = bounds;
		// The position is the bounding box of the quad, or null when no quad is given.
		this.location = bounds != null ? bounds.getBounds() : null;
		this.allowStale = allowStale;
		this.tileX = xx; this.tileY = yy; this.tileZ = zz;
	}
	
	@Override
	public String toString() {
		return "[x=" + this.tileX + ", y=" + this.tileY + ", z=" + this.tileZ +"]";
	}
	
	/**
	 * Builds the quad of grid cell (xx, yy) to (xx+1, yy+1): B at the cell origin, A one step in
	 * x, D one step in both, C one step in y.
	 */
	public static GridQuad createBounds(final CoordinateOperation transporter, final double xx, final double yy) {
		final GridQuad tileQuad = new GridQuad();
		transporter.createVector(xx, yy, tileQuad.cornerB);
		transporter.createVector(xx +1, yy, tileQuad.cornerA);
		transporter.createVector(xx +1, yy +1, tileQuad.cornerD);
		transporter.createVector(xx, yy +1, tileQuad.cornerC);
		return tileQuad;
	}
	
	public int getLevel() { return this.level; }
	
	@Override
	public boolean isNotRunning() { return this.state != 1; }
	@Override
	public boolean isIdle() { return this.state == 0; }
	@Override
	public void activate() { this.state = 1; }
	
	public void clearData() {
		this.data = null;
	}
	
	/**
	 * Drops the data, recycles the bitmap and marks the tile failed, so later draws show it as
	 * unavailable.
	 */
	public void destroy() {
		this.data = null;
		this.bitmap = ResourceHelper.recycleBitmap(this.bitmap);
		this.errorMessage = "[destroyed]";
		this.state = 3;
	}
	
	@Override
	public void abort() {
		this.destroy();
	}
	
	public String getErrorMessage() { return this.errorMessage; }
	public void setErrorMessage(final String value) { this.errorMessage = value; }
	
	public int getState() { return this.state; }
	public void setState(final int value) { this.state = value; }
	
	public GridQuad getBounds() {
		return this.bounds;
	}

	@Override
	public PointRect getPosition() {
		return this.location;
	}
	
	public int getX() { return this.tileX; }
	public int getY() { return this.tileY; }
	public int getZ() { return this.tileZ; }
	
	public boolean isAllowStale() { return this.allowStale; }
	
	public byte[] getData() {
		return this.data;
	}
	public Bitmap getBitmap() {
		return this.bitmap;
	}
	public Throwable getError() {
		return this.error;
	}
}
