/*
 * Contract ChartView2 relies on: recompute extrema, count rows, report range.
 */
package app.landmarks;

public interface Series {
    void update();
    int size();

    double getRange();
}
