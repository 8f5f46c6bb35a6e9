/*
 * Callback ChartView2 calls to draw a layer inside its padded bounds.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface Painter extends Prioritized {
    void paint(ChartView2 chartInstance, Canvas canvas, RectF bounds, double xRatio);
}
