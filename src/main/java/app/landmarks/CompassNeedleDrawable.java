/*
 * Compass face drawable that paints a light grey circle and up to three needles from its centre.
 * The true-north needle is always drawn at 0 degrees. A secondary needle in the magnetic colour
 * and a primary needle in the grid colour are drawn only while their bearings are not NaN. Both
 * bearings start as NaN. Callers set the bearings and then call dismiss to invalidate, so the next
 * draw uses the new values. One Paint and one Path are shared by all needles, so drawNeedle
 * restores their state after each use.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class CompassNeedleDrawable extends Drawable implements Dismissable {
    private float primaryBearing;
    private float secondaryBearing;

    private final Paint paint;
    /**
     * Triangle 7 scaled units wide at its base. Its tip is at the path origin and its base lies 10
     * scaled units below.
     */
    private final Path needlePath;
    
    public CompassNeedleDrawable() {
    	this.primaryBearing = Float.NaN;
    	this.secondaryBearing = Float.NaN;
    	this.paint = new Paint();
    	paint.setAntiAlias(true);
    	paint.setColor(Color.BLACK);
    	paint.setStyle(Paint.Style.STROKE);
    	paint.setStrokeWidth( DisplayScale.scale( 1.0f  ) );
    	paint.setStrokeCap( Paint.Cap.ROUND );
    	
    	this.needlePath = new Path();
    	this.needlePath.moveTo( 0,0 );
    	this.needlePath.lineTo( DisplayScale.scale( -3.5f  ), DisplayScale.scale( 10.0f  ) );
    	this.needlePath.lineTo( DisplayScale.scale( 3.5f  ), DisplayScale.scale( 10.0f  ) );
    	this.needlePath.lineTo( 0,0 );
    }
    
    @Override
	public void draw(Canvas canvas) {
    	final int cx = this.getBounds().centerX();
    	final int cy = this.getBounds().centerY();
    	// Needle length is 90% of half the bounds width, so a 100 px wide drawable gives 45 px.
    	final float unitLength = 0.9F * (this.getBounds().width() / 2.0F);
    	
    	paint.setColor( Color.LTGRAY );
    	canvas.drawCircle(cx, cy, unitLength, paint);
    	
		// Drawing order places the primary needle over the secondary, and both over true north.
		drawNeedle( canvas, 0, TrueNorthBearing.TRUE_COLOR,
				cx, cy, unitLength );
				
		if (!Float.isNaN(this.secondaryBearing)) {
			drawNeedle( canvas, this.secondaryBearing, MagneticNorthBearing.MAGNETIC_COLOR
    				, cx, cy, unitLength );
		}

    	if (!Float.isNaN(this.primaryBearing)) {
            drawNeedle( canvas, this.primaryBearing, GridNorthBearing.GRID_COLOR
            				, cx, cy, unitLength );
    	}
	}

	/**
	 * The rotation is about the bounds centre. Save and restore are both skipped at rotation 0,
	 * and the two checks use the same condition so the canvas stack stays balanced.
	 */
	private void drawNeedle(Canvas canvas, float rotation, int color, float cx, float cy, float unitLength) {
		paint.setColor( color );
		if (rotation != 0) {
			canvas.save();
			canvas.rotate( rotation, cx, cy );
		}
		canvas.drawLine( cx, cy, cx, cy - unitLength, paint );
		// The arrowhead is filled, then the style goes back to stroke, which the circle in draw
		// and the next needle's line rely on.
		paint.setStyle( Paint.Style.FILL );
        // The shared path is shifted right by cx for this draw and shifted back, so it sits at the
        // origin again for the next needle.
        this.needlePath.offset( cx, 0 );
		canvas.drawPath( this.needlePath, paint );
        this.needlePath.offset( -cx, 0 );
		paint.setStyle( Paint.Style.STROKE );
		if (rotation != 0) canvas.restore();
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {		
	}

	@Override
	public int getOpacity() {
		return PixelFormat.UNKNOWN;
	}

	public void setPrimaryBearing(float value) {
		this.primaryBearing = value;
	}

    public void setSecondaryBearing(float value) {
        this.secondaryBearing = value;
    }

    @Override
    public void dismiss() {
    	// Invalidation makes the host redraw with bearings set since the last draw.
    	this.invalidateSelf();
    }
	
}
