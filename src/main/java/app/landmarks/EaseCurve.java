package app.landmarks;

/**
 * Easing between a start and an end value over a duration.
 * <p>
 * The elapsed time is mapped to [0.25, 4.0] and passed through a reciprocal
 * curve that is scaled to the range [0..1].
 */
public class EaseCurve {

    protected static final double RECIP_MIN = reciprocal(0.25d);
    protected static final double RECIP_MAX = reciprocal(4.0d);
    /**
     * RECIP_MIN is 4 and RECIP_MAX is 0.25, so RANGE_FACTOR is 1 / 3.75.
     */
    protected static final double RANGE_FACTOR = 1d / (RECIP_MIN - RECIP_MAX);

    private final double startValue;
    private final double endValue;
    private final long startTime;
    private final long duration;

    public EaseCurve(double startPixelValue, double endPixelValue, long time, long duration) {
        this.startValue = startPixelValue;
        this.endValue = endPixelValue;
        this.startTime = time;
        this.duration = duration;
    }

    protected static double reciprocal(double d) {
        return 1d / d;
    }

    protected static double easeValue(double delta) {
        return RANGE_FACTOR * (RECIP_MIN - reciprocal(delta));
    }

    public double valueAt(long time) {
        // At startTime delta is 0.25 and the ease is 0; at startTime + duration delta is 4.0 and
        // the ease is 1. At half time, delta is 2.125 and the ease is about 0.94. After the
        // duration, the result goes beyond endValue.
        return startValue + (endValue - startValue) * easeValue(0.25d + 3.75d * (time - startTime) / duration);
    }
}
