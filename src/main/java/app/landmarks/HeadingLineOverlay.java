package app.landmarks;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * The compass heading from the last location fix. Head type 2 draws the field of view, a 60 dp
 * wedge 30° either side of the heading, head type 3 a line to the edge of the screen.
 */
public class HeadingLineOverlay implements EventListener
{
    private final OrientationProvider compass;
    private final MapEvents bus;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DoublePoint point = new DoublePoint();
    private int headType = 2;

    public HeadingLineOverlay(CoreBuilder host, OrientationProvider compass)
    {
        this.compass = compass;
        MapCanvasView map = host.getViewport().getMapNavigation();
        this.bus = map.getListeners();
        paint.setColor(Color.RED);
        paint.setStrokeWidth(DisplayScale.scale(2));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setHeadType(int headType)
    {
        this.headType = headType;
    }

    public void activate()
    {
        bus.drawOnMapInfos.addListener(this, 60);
    }

    public void release()
    {
        bus.drawOnMapInfos.removeListener(this);
    }

    private void draw(Canvas canvas, MapProjection projection)
    {
        NamedPoint fix = LocationService.getLastLocation();
        float heading = compass.getAzimuth(true);
        if(fix == null || Float.isNaN(heading)) {
            return;
        }
        projection.projectTo(fix, point);
        IntRect bounds = projection.getScreenBounds();
        float length = headType == 3
                ? (float)Math.hypot(bounds.right - bounds.left, bounds.bottom - bounds.top)
                : DisplayScale.scale(60);
        float x = point.getX();
        float y = point.getY();
        // the canvas turns with the map, so the heading is drawn as it is; drawArc counts from east
        if(headType == 2) {
            canvas.drawArc(x - length, y - length, x + length, y + length, heading - 90 - 30, 60, true, paint);
            return;
        }
        double angle = Math.toRadians(heading);
        canvas.drawLine(x, y, x + (float)(Math.sin(angle) * length), y - (float)(Math.cos(angle) * length), paint);
    }

    @Override
    public void onEvent(EventSource2 source, EventArgs args)
    {
        if(source == bus.drawOnMapInfos) {
            draw((Canvas)args.getSecond(), (MapProjection)args.getFirst());
        }
    }
}
