package app.landmarks;

/**
 * The statistics of a filtered track (SimpleStatistics) or of several merged (MergedStatistics).
 * Times are in seconds unless named Ms, distances and elevations in metres.
 */
public interface FilterResult {

    NearestFinder getEvents();

    int getCount();

    int getWindowSize();

    int getWeight();

    boolean hasElevation();

    boolean isFlagged();

    boolean isRounded();

    long getTotalTime();

    long getFlatTime();

    long getUphillTime();

    long getDownhillTime();

    long getTotalDistance();

    long getElapsedMs();

    long getMovingMs();

    long getStoppedMs();

    long getLongTimeMs();

    long getMediumTimeMs();

    long getShortTimeMs();

    double getEfficiency();

    long getTotalGain();

    long getTotalLoss();

    long getMaxElevation();

    long getMinElevation();

    long getUphillGain();

    long getDownhillDrop();

    long getAverageAscent();

    long getAverageDescent();

    double getAveragePower();

    double getEnergy();

    double getWeightedEnergy();

    double getMaxSpeed();

    /** Mean horizontal accuracy of the points that carry one, in metres; 0 when none does. */
    double getAccuracy();

    // The names the statistics screens read. The uphill, downhill and flat sums of SimpleStatistics
    // add up row distances, so they are the climb, descent and flat lengths; the long and medium
    // times are the moving times uphill and downhill. Its stopped time adds up the rows at moving
    // speed.

    default long getLength() { return getTotalDistance(); }

    default long getDistance() { return getTotalDistance(); }

    default boolean hasTime() { return getElapsedMs() > 0; }

    default long getMovingTime() { return getStoppedMs(); }

    default long getStoppedTime() { return getMovingMs(); }

    default double getMovingSpeed() { return getStoppedMs() > 0 ? getTotalDistance() * 1000.0 / getStoppedMs() : 0.0; }

    default double getAverageSpeed() { return getElapsedMs() > 0 ? getTotalDistance() * 1000.0 / getElapsedMs() : 0.0; }

    default double getSpeed() { return getAverageSpeed(); }

    default double getCalories() { return getEnergy(); }

    default double getFlatCalories() { return getWeightedEnergy(); }

    default long getElevationGain() { return getTotalGain(); }

    default long getElevationLoss() { return getTotalLoss(); }

    default long getGain() { return getTotalGain(); }

    default long getLoss() { return getTotalLoss(); }

    default long getUphillAscent() { return getUphillGain(); }

    default long getDownhillDescent() { return getDownhillDrop(); }

    default long getClimbLength() { return getUphillTime(); }

    default long getIncreaseDistance() { return getUphillTime(); }

    default long getDecreaseDistance() { return getDownhillTime(); }

    default long getFlatDistance() { return getFlatTime(); }

    default long getIncreaseTime() { return getLongTimeMs(); }

    default long getDecreaseTime() { return getMediumTimeMs(); }

    default long getMeanUphillIncline() { return getAverageAscent(); }

    default long getMeanDownhillIncline() { return getAverageDescent(); }
}
