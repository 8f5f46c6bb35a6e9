/*
 * Draws the tick label used by ZoomSlider: one short tick for each scale level in the map
 * descriptor, placed by the log of its scale, with the base scale-bar marker drawn after the
 * ticks.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.Paint;

public class ZoomSliderTicks extends MarkerScaleBarDrawable
{
    private final Paint tickPaint;

    public ZoomSliderTicks(MapCanvasView mapHost, MapScales templates)
    {
        super(mapHost, templates);

        this.tickPaint = new Paint();
        this.tickPaint.setAntiAlias(true);
        this.tickPaint.setStyle(Paint.Style.STROKE);
        this.tickPaint.setStrokeWidth(1.0f);
        this.tickPaint.setColor(0xFFFFFFFF);
    }

    // one tick per scale level of the map
    @Override
    protected void drawMarker(Canvas canvas)
    {
        ScaleLevelList descriptor = mapView.getMapDescriptor();
        ScaleLevel template;

        for (int i = 0; i < descriptor.size(); i++)
        {
            template = descriptor.get(i);

            // Positions use the log of the scale, matching the slider's logarithmic track.
            float x = startX + toPixelX(Math.log(template.scale));
            drawTick(canvas, x);
        }

        super.drawMarker(canvas);
    }

    protected void drawTick(Canvas canvas, float x)
    {
        canvas.drawLine(x, baselineY, x, baselineY - 2, tickPaint);
    }
}
