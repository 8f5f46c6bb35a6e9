/*
 * Shows the device heading as menu label text and turns the label's north icon to match it.
 * getText reads the controller's heading, formats it with the session's bearing format and caches
 * it in heading. drawIcon then rotates by that cached value, so the icon follows whatever heading
 * the most recent text update saw.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class CompassArrowItem extends MenuLabel
{
    private final Paint arrowPaint;
    private final OrientationController orientation;
    /**
     * Heading in degrees from the latest getText call, or 0 when no heading was available.
     */
    private float heading;
    
    
    public CompassArrowItem(MapScreenController host, OrientationController orientation)
    {
        super(host);
        this.heading = 0;
        setOrder(100);
        
        /* Get dependencies */
        this.orientation = orientation;
        
        /* Create paint */
        arrowPaint = new Paint();
        arrowPaint.setFilterBitmap(true);
        
        /* Initialize position */
        setAlignRight(true);
        createBackground(DrawableRes.landmarks_direction_n_16);
    }
    
    
    @Override
    public String getText()
    {
        String text;
        float heading = orientation.getHeading();
        // NaN means the controller has no heading, so the label reads "-" and the heading is reset
        // to 0, which leaves the icon unrotated.
        if(!Float.isNaN(heading)) {
            this.heading = heading;
            AngleFormat angle = AppEnvironment.session.getBearing();
            text = angle.formatValue(this.heading) + " " + 
                    angle.compassPoint(this.heading);
        }
        else {
            this.heading = 0;
            text = "-";
        }
        return text;
    }
    
    
    /**
     * Draws with the heading cached by the last getText; a heading of exactly 0 uses the
     * superclass drawing unchanged.
     */
    @Override
    protected void drawIcon(Canvas canvas, Rect bounds, Drawable drawable)
    {
        /* Rotate image */
        if(this.heading != 0) {
            canvas.save();
            // Rotating by the negative heading around the icon centre turns the north icon back
            // toward north; a heading of 90 turns it 90 degrees counter-clockwise. The save and
            // restore calls keep this rotation out of later drawing on the same canvas.
            canvas.rotate(-heading, bounds.centerX(), bounds.centerY());
            drawable.setBounds(bounds);
            drawable.draw(canvas);
            canvas.restore();
        }
        else {
            /* Draw regular */
            super.drawIcon(canvas, bounds, drawable);
        }
    }
}
