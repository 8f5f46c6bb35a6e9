package app.landmarks;

/**
 * Maps number range to colors
 */
public interface ColorMapper {
    /**
     * Sets the value span that colorAt spreads its colors over.
     */
    void setRange(double minValue, double maxValue);
    int colorAt(double value);
}
