package app.landmarks;

public abstract class PainterBase implements Painter {
    protected final float scale;
    protected final ChartView2 chart;

    public PainterBase(ChartView2 chart) {
        this.chart = chart;
        scale = chart.getScale();
    }

    //---------------------------
    // private helper
    //---------------------------

    // Scales a value; the result is never below 1:
    protected float scaleValue(float value) {
        final float v = scale * value;

        // The negated test also maps NaN to 1. Example: scale 0.5 times 1 gives 0.5, so 1 is
        // returned.
        return !(v >= 1.0f) ? 1.0f : v;
    }
}
