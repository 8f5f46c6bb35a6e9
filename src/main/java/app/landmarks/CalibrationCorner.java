/*
 * One calibration control point: a raster pixel position (NaN until computed), the geographic
 * position that pixel is pinned to, and an enabled flag that also selects the lock or arrows icon.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

public class CalibrationCorner
{
	private final DoublePoint screenPoint = new DoublePoint(Double.NaN);
	private final GeoPoint geoPoint = new GeoPoint();
	private boolean enabled = true;
	public final Drawable lockedIcon;
	public final Drawable arrowIcon;
	
	public CalibrationCorner(int color)
	{
		lockedIcon =
			DrawableFactory.tint(DrawableRes.app_action_lock_24, color);
		arrowIcon =
			DrawableFactory.tint(DrawableRes.app_action_arrows_24, color);
	}
	
	/**
	 * Copies both points and shares the tinted icons; used for undo snapshots.
	 */
	public CalibrationCorner(CalibrationCorner copy)
	{
		this.screenPoint.copyFrom(copy.screenPoint);
		this.geoPoint.copyFrom(copy.geoPoint);
		this.enabled = copy.enabled;
		this.lockedIcon = copy.lockedIcon;
		this.arrowIcon = copy.arrowIcon;
	}
	
	/**
	 * Copies positions and state into this existing object but keeps its own icons, so references
	 * to it held elsewhere stay valid.
	 */
	public void copyFrom(CalibrationCorner copy)
	{
		this.screenPoint.copyFrom(copy.screenPoint);
		this.geoPoint.copyFrom(copy.geoPoint);
		this.enabled = copy.enabled;
	}
	
	@Override
	public String toString()
	{
		return (geoPoint.toString() + " -> "
			+ screenPoint.toString());
	}
	
	public GeoPoint getGeoPoint()
	{
		return (geoPoint);
	}
	
	public DoublePoint getScreenPoint()
	{
		return (screenPoint);
	}
	
	public boolean isEnabled()
	{
		return (enabled);
	}
	
	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}
	
	public Drawable getIcon()
	{
		return (enabled ? lockedIcon : arrowIcon);
	}
}
