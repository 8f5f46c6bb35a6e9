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
}
