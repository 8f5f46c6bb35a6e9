/*
 * Draws a compass dial in the map's top-right corner on each drawControls event once activate has
 * registered the overlay; release unregisters it. The heading is read from the
 * OrientationController on every draw, and nothing is drawn while it is NaN. The paint and the
 * needle path are reused on every draw rather than allocated each time.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * A compass drawn in the top right corner of the map: a ring with a needle whose red half points
 * to the reference north as seen from the device heading.
 */
public class CompassOverlay implements EventListener
{
    /**
     * The sizes are display-scaled pixels and are fixed when the class loads.
     */
    private static final float radius = DisplayScale.scale(28);
    private static final float margin = DisplayScale.scale(8);

    private final OrientationController orientation;
    private final MapEvents bus;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path needle = new Path();

    public CompassOverlay(MapScreenController host, OrientationController orientation)
    {
        this.orientation = orientation;
        this.bus = host.getMapNavigation().getListeners();
        paint.setStrokeWidth(DisplayScale.scale(2));
    }

    public void activate()
    {
        bus.drawControls.addListener(this, 60);
    }

    public void release()
    {
        bus.drawControls.removeListener(this);
    }

    private void draw(Canvas canvas, IntRect bounds)
    {
        float heading = orientation.getHeading();
        if(Float.isNaN(heading)) {
            return;
        }
        // The centre sits margin plus radius in from the right and top edges, so the whole ring
        // stays inside the bounds; at scale 1, radius 28 and margin 8 give cx = right - 36.
        float cx = bounds.right - margin - radius;
        float cy = bounds.top + margin + radius;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xC0FFFFFF);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(cx, cy, radius, paint);

        canvas.save();
        // Rotating by minus the heading turns the needle's up direction toward north: at heading
        // 90 the red tip points left.
        canvas.rotate(-heading, cx, cy);
        float length = radius * 0.85f;
        float width = radius * 0.2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.RED);
        // One path is rebuilt twice, first for the red north triangle and then for the grey south
        // one; both share the base line through the centre.
        needle.reset();
        needle.moveTo(cx, cy - length);
        needle.lineTo(cx + width, cy);
        needle.lineTo(cx - width, cy);
        needle.close();
        canvas.drawPath(needle, paint);
        paint.setColor(Color.DKGRAY);
        needle.reset();
        needle.moveTo(cx, cy + length);
        needle.lineTo(cx + width, cy);
        needle.lineTo(cx - width, cy);
        needle.close();
        canvas.drawPath(needle, paint);
        // Restoring undoes the rotation, so later controls are drawn unrotated.
        canvas.restore();
    }

    @Override
    public void onEvent(EventSource2 source, EventArgs args)
    {
        if(source == bus.drawControls) {
            // The event arguments carry the projection first and the canvas second.
            draw((Canvas)args.getSecond(), ((MapProjection)args.getFirst()).getMapBounds());
        }
    }
}
