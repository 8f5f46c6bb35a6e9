package app.landmarks;

/**
 * A landmark of timed points that may still be under recording. StyledItem gives such landmarks
 * the segment arrow flags, and draws a recorded one at full line scale.
 */
public interface TimedPoint {

    boolean isRecorded();
}
