package app.landmarks;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

/**
 * A screen display optimized for viewing and rendering a {@link AxisGraphic}.
 */
public class GraphicView
        extends View
        implements Action, Finishable {

    private final AxisGraphic graphic;  // the graph displayed in this view
    private final int fixedHeight;    // the height of this view to use if the height is unspecified

    /**
     * Create a new instance for a themed context and a graphic.
     *
     * @param context     the themed context.
     * @param graphic     the graphic to display.
     * @param fixedHeight a fixed height, by which this view is constrained.
     */
    public GraphicView(final Context context, AxisGraphic graphic, int fixedHeight) {
        super(context);

        this.graphic = graphic;
        this.fixedHeight = fixedHeight;
    }

    @Override
    public void perform() {
        // Both actions do the same thing: refresh the graphic.
        finish();
    }

    @Override
    public void finish() {
        graphic.refreshSeries();
    }

    public AxisGraphic getGraphic() {
        return graphic;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        try {
            /*
             * Use the spec sizes, unless the height is unspecified; then use the fixed height.
             */
            final int specWidth = MeasureSpec.getSize(widthMeasureSpec);
            final int specHeight = MeasureSpec.getSize(heightMeasureSpec);
            final int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

            // AT_MOST and EXACTLY both take the spec height; only UNSPECIFIED falls back to
            // fixedHeight. Width is always the spec size.
            if (modeHeight == MeasureSpec.AT_MOST)
                setMeasuredDimension(specWidth, specHeight);
            else if (modeHeight == MeasureSpec.EXACTLY)
                setMeasuredDimension(specWidth, specHeight);
            else
                // MeasureSpec.UNSPECIFIED
                setMeasuredDimension(specWidth, fixedHeight);
        } catch (Throwable e) {
            // Failures are logged, not thrown.
            AppLog.logSilentException(this, e, "onMeasure");
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        try {
            // Bounds are recomputed on every draw from the current size minus padding, so the
            // graphic follows resizes.
            super.onDraw(canvas);

            // Fit the graphic within the padding:
            graphic.setBounds(getPaddingLeft(),
                    getPaddingTop(),
                    getWidth() - getPaddingRight(),
                    getHeight() - getPaddingBottom());

            // Draw the graphic:
            graphic.draw(canvas);
        } catch (Throwable e) {
            // A failed draw is logged and leaves the frame incomplete instead of propagating.
            AppLog.logSilentException(this, e, "onDraw");
        }
    }
}
