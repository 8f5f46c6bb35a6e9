package app.landmarks;

import android.content.Context;

/**
 * Class for auto-sizing text.
 */
public class AutoSizeTextView extends LineTextView {
    /**
     * Sizes are in sp. The maximum is tested first, so it wins if the minimum is larger.
     */
    private int maxTextSize = 100; // Set the maximum font size
    private int minTextSize = 10; // Set the minimum font size
    /**
     * This is assumed to be the paint's size when the first ratio is applied.
     */
    private int currentTextSize = 30; // Font size tried first

    public AutoSizeTextView(final Context context) {
        super(context);
    }

    public void setMinTextSize(final int minTextSize) {
        this.minTextSize = minTextSize;
    }

    public void setMaxTextSize(final int maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    /**
     * Attempts to change the text font size to fit the layout parameters.
     */
    private boolean fitTextSize(final float width, final int textWidth,
                                final float height, final int textHeight) {
        // Determine the ratio according to the available width and the computed text width
        // Apply the same ratio to the previously tested text size
        final int newTextSize = Math.round(Math.min(width / textWidth,
                height / textHeight) * currentTextSize);
        // Example: room 950×400, text 500×100 at 30 sp gives min(1.9, 4.0) × 30 = 57. A zero text
        // size divides to infinity and lands on the maximum. Returns false when clamped, which
        // ends the loops.
        if (newTextSize >= maxTextSize) {
            currentTextSize = maxTextSize;
            setTextSize_UIT(maxTextSize);
            return false;
        } else if (newTextSize <= minTextSize) {
            currentTextSize = minTextSize;
            setTextSize_UIT(minTextSize);
            return false;
        } else {
            currentTextSize = newTextSize;
            setTextSize_UIT(newTextSize);
            return true;
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        try {
            final int width = MeasureSpec.getSize(widthMeasureSpec);
            final int height = MeasureSpec.getSize(heightMeasureSpec);
            // Fitting runs only with real room on both axes and some text.
            if (width > 0 && height > 0 && getTextLength() > 0) {
                // Measure the natural size of this view
                // Unspecified specs let it report its natural size
                int wms = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                int hms = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                // Unspecified specs report the natural size of the text plus padding.
                super.onMeasure(wms, hms);
                int textWidth = getMeasuredWidth();
                int textHeight = getMeasuredHeight();
                // First the text grows while it fills under 90% of both axes, aiming at 95%. Each
                // loop runs at most 5 passes.
                int iterations = 0;
                // Resize until it is close enough to fit, but not overfull
                while (textWidth < 0.9f * width && textHeight < 0.9f * height) {
                    final boolean fits = fitTextSize(0.95f * width, textWidth,
                            0.95f * height, textHeight);
                    // Measure the natural size of this view again after re-sizing
                    super.onMeasure(wms, hms);
                    textWidth = getMeasuredWidth();
                    textHeight = getMeasuredHeight();
                    iterations++;
                    if (!fits || iterations >= 5) {
                        break;
                    }
                }
                // Then it shrinks while either axis overflows.
                iterations = 0;
                // Resize until it is within the available space
                while ((textWidth > 1.0f * width) || (textHeight > 1.0f * height)) {
                    final boolean fits = fitTextSize(0.95f * width, textWidth,
                            0.95f * height, textHeight);
                    // Measure the natural size of this view again after re-sizing
                    super.onMeasure(wms, hms);
                    textWidth = getMeasuredWidth();
                    textHeight = getMeasuredHeight();
                    iterations++;
                    if (!fits || iterations >= 5) {
                        break;
                    }
                }

            }
        } catch (final Throwable ignore) {
            AppLog.logWarning(this, "onMeasure", AppLog.describe(ignore));
        }
        // Always runs last, even after a failure, so the final size follows the parent's real
        // specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
