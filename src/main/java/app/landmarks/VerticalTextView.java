package app.landmarks;

import android.content.Context;
import android.graphics.Canvas;

/**
 * A view that draws multiple lines of text vertically.
 */
public class VerticalTextView extends AutoSizeTextView {

    public VerticalTextView(final Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Measures with the axes swapped, then swaps the result back. A 100×400 slot lays text out
        // in 400×100.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // A quarter turn counter-clockwise makes the text read bottom to top. The parent's cached
        // size is unswapped, which matches the rotated axes.
        try {
            // Save the original state for restoring it later and avoid changing
            // the canvas state for the rest of the views
            canvas.save();
            // Rotate Counter-Clockwise 90 degrees
            // Move the canvas up by the height of this view
            canvas.translate(0, getHeight());
            // Rotate counter-clockwise
            canvas.rotate(-90);
            // The lower-left corner of our view is now (0, 0)
            // Add internal padding (shift up-right)
            canvas.translate(getPaddingLeft(), getPaddingTop());
            // And draw the view as usual
            super.onDraw(canvas);
            // Restore the original state before returning
            canvas.restore();
        } catch (final Throwable ignore) {
            // Failures are only logged.
            AppLog.logSilentException(this, ignore, "onDraw");
        }
    }
}
