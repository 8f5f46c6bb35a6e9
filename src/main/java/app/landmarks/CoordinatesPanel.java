/*
 * Draws a box with the map point's primary coordinates, an optional altitude to their right and
 * optional secondary coordinates on a line below, sizing the box from measured text bounds. The
 * point starts as the map center when register runs and is then replaced by the second argument of
 * each locationChanging event. getSize reads that point on every draw, paints the box and returns
 * its height for the info-box layout.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class CoordinatesPanel extends InfoBox implements EventListener {
    private final MapCanvasView mapModel;
    private final MapEvents eventSource;
    private final Paint mainPaint;
    private final Paint altPaint;
    private final Paint arrowPaint;
    private final TextMeasurer mainTextCache;
    private final TextMeasurer altTextCache;
    private final TextMeasurer arrowTextCache;
    /**
     * Null until register runs; while it is null, getSize draws nothing and returns 0.
     */
    private AltitudePoint selectedPoint = null;

    public CoordinatesPanel(MapScreenController controller) {
        super(controller);
        setOrder(0);
        mapModel = controller.getMapNavigation();
        eventSource = mapModel.getListeners();
        mainPaint = createPaint();
        mainPaint.setColor(MapCanvasController.mainColor);
        altPaint = createPaint();
        altPaint.setColor(MapCanvasController.alternativeColor);
        arrowPaint = createPaint();
        arrowPaint.setColor(MapCanvasController.mainColor);
        mainTextCache = new TextMeasurer(mainPaint);
        altTextCache = new TextMeasurer(altPaint);
        arrowTextCache = new TextMeasurer(arrowPaint);
    }

    @Override
    public void register() {
        eventSource.locationChanging.addListener(this);
        selectedPoint = mapModel.getCenter();
        super.register();
    }

    @Override
    public void unregister() {
        super.unregister();
        eventSource.locationChanging.removeListener(this);
    }

    @Override
    public float getSize(Canvas canvas, FloatRect rect) {
        // Read into a local once, so the whole draw uses the same point even if an event replaces
        // the field meanwhile.
        AltitudePoint point = selectedPoint;
        float drawnSize = 0.0f;
        if (point != null) {
            String primaryText = AppEnvironment.session.getPrimarySystem().formatPoint(point);
            if (primaryText != null) {
                float ts = layer.getTextSize(2);
                // The margin is a third of the large text size and pads every side and the gap
                // between lines; for example, ts 30 gives margin 10.
                float margin = ts / 3.0f;
                mainPaint.setTextSize(ts);
                Rect mainRect = mainTextCache.getTextBounds(primaryText);
                // shift is the distance from the glyph top to the baseline: bounds top -30 and
                // bottom 8 give height 38 and shift 30, which puts the text top exactly one margin
                // below the box top. Zeroing bottom then makes height() only the part above the
                // baseline, 30 here, so descenders add no height.
                float shift = mainRect.height() - mainRect.bottom;
                mainRect.bottom = 0;

                String altText = null;
                float altShift = 0.0f;

                String secondaryText = null;
                float secondaryShift = 0.0f;
                float extraWidth = 0.0f;

                // altitude is drawn to the right of the primary coordinates
                if (point.hasAltitude()) {
                    arrowPaint.setTextSize(layer.getTextSize(1));
                    altText = "\u2191" + AppEnvironment.session.getAltitudeFormat().formatAltitude(point.getAltitudeWithGeoid());
                    Rect altRect = arrowTextCache.getTextBounds(altText);
                    // The altitude text width plus a 1.5-margin gap before it becomes the extra
                    // box width.
                    altShift = (altRect.right * 1) + 1.5f * margin;
                    extraWidth = altShift;
                }

                // secondary coordinates go on a second line below
                CoordinateSystem secondarySystem = AppEnvironment.session.getSecondarySystem();
                if (secondarySystem != null) {
                    altPaint.setTextSize(layer.getTextSize(1));
                    secondaryText = secondarySystem.formatPoint(point);
                    Rect altRect = altTextCache.getTextBounds(secondaryText);
                    altRect.bottom = 0;
                    secondaryShift = margin + altRect.height();
                    // Only a secondary line wider than the primary line plus altitude replaces the
                    // extra width, which then becomes the secondary line's overhang beyond the
                    // primary text.
                    if (altRect.right > mainRect.right + altShift) {
                        extraWidth = altRect.right - mainRect.right;
                    }
                }

                // Example with margin 10, primary height 30 and secondary height 20: 10 + 30 + (10
                // + 20) + 10 = 80. Without a secondary line the height is 50.
                drawnSize = (margin + mainRect.height()) + secondaryShift + margin;
                float top = rect.top;
                tmpRectF.set(rect.left, top, (rect.left + margin + mainRect.right) + extraWidth + margin, top + drawnSize);
                drawBackground(canvas, tmpRectF);
                canvas.drawText(primaryText, tmpRectF.left + margin, (tmpRectF.top + margin) + shift, mainPaint);
                if (altText != null) {
                    float textX = tmpRectF.left + margin + mainRect.right;
                    canvas.drawText(altText, (1.5f * margin) + textX, (tmpRectF.top + margin) + shift, arrowPaint);
                }
                if (secondaryText != null) {
                    // Because mainRect.height() now equals shift, this baseline lies one margin
                    // plus the secondary height below the primary baseline.
                    canvas.drawText(secondaryText, tmpRectF.left + margin, (tmpRectF.top + margin) + mainRect.height()+secondaryShift, altPaint);
                }
            }
        }
        return drawnSize;
    }

    @Override
    public void onEvent(EventSource2 source, EventArgs args) {
        if (source == eventSource.locationChanging) {
            // Only the location-changing source is handled, and its second argument is taken as
            // the new point.
            selectedPoint = (AltitudePoint) args.getSecond();
        }
    }
}
