/*
 * Base for grid overlays that register with a map view and share paints, label drawing and
 * corner-projection helpers. Subclasses project grid corners with projectCorners or
 * transformCornersXZ, then map them to screen with mapCornersToScreen, and label lines with
 * drawLabel, drawFormattedLabel or drawCornerLabels. labelPaint is one mutable Paint used by every
 * label call, so each call resets its alignment, size, style and colour before drawing.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public abstract class AbstractGridPainter implements Painter2
{
    /**
     * Read once at class initialisation from the registry, defaulting to 13; densityLimit is four
     * times it, 52 with the default.
     */
    protected static final int maxDensity = AppEnvironment.registry.getInt("map.grids.max_density", 13);
    protected static final int densityLimit = maxDensity * 4;

	private final String name;
	
	protected final MapCanvasView map;
	protected final ValueFormatter xLabeler;
	protected final ValueFormatter yLabeler;
	protected final int alpha;
	protected final int halfAlpha;
	protected final Paint fillPaint;
	protected final Paint thinPaint;
	protected final Paint labelPaint;
	
	public AbstractGridPainter(String name, MapCanvasView map, int color, BaseLocationFormatter formatter)
	{
		this.name = name;
		this.map = map;
		this.xLabeler = new AltScaleFormatter(formatter);
		this.yLabeler = new ScaleFormatter(formatter);
		// Half the colour's alpha, halved again for halfAlpha: an opaque colour (255) gives 127
		// and 63.
		this.alpha = ColorUtils.alpha(color) / 2;
		this.halfAlpha = this.alpha / 2;
		this.fillPaint = new Paint();
		this.fillPaint.setAntiAlias(true);
		this.fillPaint.setStyle(Paint.Style.FILL);
		this.fillPaint.setColor(color);
		this.fillPaint.setStrokeWidth(2f);
		this.thinPaint = new Paint();
		this.thinPaint.setAntiAlias(true);
		this.thinPaint.setStyle(Paint.Style.FILL);
		this.thinPaint.setColor(color);
		this.thinPaint.setStrokeWidth(1f);
        // Set after setColor, since setColor replaces the alpha with the colour's own.
        this.thinPaint.setAlpha(this.alpha);
		this.labelPaint = new Paint();
		this.labelPaint.setAntiAlias(true);
		this.labelPaint.setStyle(Paint.Style.FILL);
		this.labelPaint.setColor(color);
		this.labelPaint.setStrokeWidth(2.5f);
		this.labelPaint.setTextSize(12);
		this.labelPaint.setTextAlign(Paint.Align.CENTER);
	}
	
	@Override
	public String getName()
	{
		return this.name;
	}
	
	@Override
	public void attach()
	{
		this.map.addListener(this);
		// Redraws all tiles so the overlay appears at once; detach does the same to remove it.
		this.map.reloadAllCanvas();
	}
	
	@Override
	public void detach()
	{
		this.map.removeListener(this);
		this.map.reloadAllCanvas();
	}
	
	@Override
	public boolean isEnabled()
	{
		return true;
	}

	@Override
	public int getPriority()
	{
		return 100;
	}
	
	protected void drawFormattedLabel(Canvas canvas, DoublePoint center, float rotation, boolean middle, ValueFormatter formatter, double value)
	{
		this.drawLabel(canvas, center, rotation, formatter.format(value), middle);
	}
	
	protected void drawLabel(Canvas canvas, DoublePoint center, float rotation, String text, boolean middle)
	{
		// Rotation is in degrees around the label centre; turns of 1 degree or less are drawn
		// unrotated, skipping the save, rotate and restore.
		final boolean r = (Math.abs(rotation) > 1f);

		if (r)
		{
			canvas.save();
			canvas.rotate(rotation, center.getX(), center.getY());
		}

		this.labelPaint.setTextAlign(Paint.Align.CENTER);

		this.labelPaint.setTextSize(middle ? 17.5f : 12f);
		// A white stroke at alpha 192 is drawn first and the fill in the grid colour on top,
		// giving the text a halo; setColor on the fill pass also brings back the colour's own
		// alpha.
		this.labelPaint.setStyle(Paint.Style.STROKE);
		this.labelPaint.setColor(Color.WHITE);
		this.labelPaint.setAlpha(192);
		// drawText places the baseline at y, so adding 3.5 pixels lowers the text toward the
		// centre point.
		canvas.drawText(text, center.getX(), center.getY() + 3.5f, this.labelPaint);

		this.labelPaint.setStyle(Paint.Style.FILL);
		this.labelPaint.setColor(this.fillPaint.getColor());
		canvas.drawText(text, center.getX(), center.getY() + 3.5f, this.labelPaint);

		if (r)
			canvas.restore();
	}
	
	protected void drawCornerLabels(Canvas canvas, DoublePoint center, float rotation, String label1, String label2)
	{
		final boolean r = (Math.abs(rotation) > 1f);
		if (r)
		{
			canvas.save();
			canvas.rotate(rotation, center.getX(), center.getY());
		}

		// label1 is right-aligned at size 17.5, ending 3 pixels left of the centre, and label2 is
		// left-aligned at size 12, starting at the centre, so the two meet at that point.
		this.labelPaint.setTextAlign(Paint.Align.RIGHT);
		this.labelPaint.setTextSize(17.5f);
		this.labelPaint.setStyle(Paint.Style.STROKE);
		this.labelPaint.setColor(Color.WHITE);
		this.labelPaint.setAlpha(192);
		canvas.drawText(label1, center.getX() - 3, center.getY() + 5, this.labelPaint);
		this.labelPaint.setStyle(Paint.Style.FILL);
		this.labelPaint.setColor(this.fillPaint.getColor());
		canvas.drawText(label1, center.getX() - 3, center.getY() + 5, this.labelPaint);

		this.labelPaint.setTextAlign(Paint.Align.LEFT);
		this.labelPaint.setTextSize(12);
		this.labelPaint.setStyle(Paint.Style.STROKE);
		this.labelPaint.setColor(Color.WHITE);
		this.labelPaint.setAlpha(192);
		canvas.drawText(label2, center.getX(), center.getY() + 4, this.labelPaint);
		this.labelPaint.setStyle(Paint.Style.FILL);
		this.labelPaint.setColor(this.fillPaint.getColor());
		canvas.drawText(label2, center.getX(), center.getY() + 4, this.labelPaint);

		if (r)
			canvas.restore();
	}

    protected GridQuad projectCorners(CoordinateOperation proj, GridQuad base, GridQuad quad)
    {
        // pt is scratch space: each base corner is transformed into it before the matching quad
        // corner is written, so base and quad may be the same object.
        final DoublePoint pt = new DoublePoint();
        proj.transformInto(base.cornerB, pt);
        quad.cornerB.setLatLon(pt.x, pt.y);

        proj.transformInto(base.cornerA, pt);
        quad.cornerA.setLatLon(pt.x, pt.y);

        proj.transformInto(base.cornerD, pt);
        quad.cornerD.setLatLon(pt.x, pt.y);

        proj.transformInto(base.cornerC, pt);
        quad.cornerC.setLatLon(pt.x, pt.y);

        return quad;
    }

    /**
     * Uses the longitude and latitude of each corner. The arguments are read before each call, so base and quad
     * may be the same object, as drawCells passes them.
     */
    protected GridQuad transformCornersXZ(CoordinateOperation proj, GridQuad base, GridQuad quad)
    {
        proj.createVector(base.cornerB.getLongitude(), base.cornerB.getLatitude(), quad.cornerB);
        proj.createVector(base.cornerA.getLongitude(), base.cornerA.getLatitude(), quad.cornerA);
        proj.createVector(base.cornerD.getLongitude(), base.cornerD.getLatitude(), quad.cornerD);
        proj.createVector(base.cornerC.getLongitude(), base.cornerC.getLatitude(), quad.cornerC);

        return quad;
    }

	/**
	 * Projects each corner into the matching corner of rotated and returns rotated, so one
	 * RotatedRect can be reused per cell.
	 */
	protected RotatedRect mapCornersToScreen(MapProjection projection, GridQuad quad, RotatedRect rotated)
	{

		projection.projectTo(quad.cornerB, rotated.cornerB);
        projection.projectTo(quad.cornerA, rotated.cornerA);
        projection.projectTo(quad.cornerD, rotated.cornerD);
        projection.projectTo(quad.cornerC, rotated.cornerC);
		return rotated;
	}	

}
