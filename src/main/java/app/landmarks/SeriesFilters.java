/*
 * Static filters over one column of a table: filling gaps, thinning out values, moving averages
 * and deviations, and a robust upper bound taken from sorted values. Windows are centred, so
 * windowSize 5 gives 2 rows on each side, and they are clipped at the ends; NaN marks a missing
 * value and is skipped when averaging.
 */
package app.landmarks;

import java.util.Arrays;

public class SeriesFilters {

    public static int defaultWindow = 7;
    public static int defaultPeriod = 10;

    public static void fillMissing(Table t, int column, int windowSize) {
        int n = t.rowCount();
        int window = (windowSize - 1) / 2;
        float[] original = new float[n];
        // Averages come from this snapshot, so a gap filled earlier in the loop is never used to
        // fill a later one.
        for (int row = 0; row < n; row++)
            original[row] = t.valueAt(column, row);
        for (int row = 0; row < n; row++) {
            if (Float.isNaN(t.valueAt(column, row))) {
                int count = 0;
                double sum = 0;
                for (int i = row - window; i <= row + window; i++) {
                    if (i >= 0 && i < n) {
                        float value = original[i];
                        if (!Float.isNaN(value)) {
                            count++;
                            sum += value;
                        }
                    }
                }
                // With windowSize 3, a NaN row between the values 2 and 4 becomes 3; a row with no
                // valid neighbour stays NaN.
                if (count > 0)
                    t.setCell(column, row, (float) (sum / count));
            }
        }
    }

    // Keeps a value only at the ends, at the extremes, when it differs enough from the last kept value
    // or when the accumulated length would reach the given limit; other values repeat the last kept one.
    public static void simplify(Table t, int column, float threshold, int lengthCol, float length) {
        int n = t.rowCount();
        float lastHighest, lastLowest, lastValue = Float.NaN;
        // Sum of lengthCol values since the last kept row.
        double lastLength = 0;
        lastHighest = t.maxValue(column);
        lastLowest = t.minValue(column);
        t.setFlags(column, 3);
        t.clearColumn(column);
        for (int row = 0; row < n; row++) {
            lastLength += t.valueAt(lengthCol, row);
            float value = t.valueAt(column, row);
            if (row == 0 || row == n - 1 || value == lastLowest || value == lastHighest) {
                t.setCell(column, row, value);
                lastLength = 0;
            } else if (!Float.isNaN(lastValue) && !Float.isNaN(value)) {
                // Inside the threshold, the value is still kept when adding the next row's length
                // would reach the limit. For example, threshold 5, last value 100, value 103,
                // accumulated 40, next 15 and limit 50 give 55, so 103 is kept.
                if (Math.abs(value - lastValue) < threshold)
                    if (!(row + 1 < n && t.valueAt(lengthCol, row + 1) + lastLength >= length))
                        value = lastValue;
                    else {
                        t.setCell(column, row, value);
                        lastLength = 0;
                    }
                else {
                    t.setCell(column, row, value);
                    lastLength = 0;
                }
            } else if (!(Float.isNaN(lastValue) && Float.isNaN(value))) {
                t.setCell(column, row, value);
                lastLength = 0;
            } else
                value = lastValue;
            lastValue = value;
        }
        t.closeColumn(column);
    }

    public static float[] movingAverage(Table t, int column, int windowSize, boolean full) {
        return movingAverageRange(t, column, windowSize, 0, t.rowCount() - 1, full);
    }

    public static float[] movingAverageRange
            (Table t, int column, int windowSize, int firstRow, int lastRow, boolean full) {
        // Row numbers are relative to firstRow; the window is clipped to firstRow..lastRow, not to
        // the whole table.
        int n = lastRow - firstRow + 1;
        float[] result = new float[n];
        int window = (windowSize - 1) / 2;
        for (int i = 0; i < n; i++) {
            int count = 0, tot = 0;
            double sum = 0;
            for (int row = i - window; row <= i + window; row++) {
                if (row >= 0 && row < n) {
                    tot++;
                    float value = t.valueAt(column, row + firstRow);
                    if (!Float.isNaN(value)) {
                        count++;
                        sum += value;
                    }
                }
            }
            // Without full, rows whose window is clipped keep their raw value: with windowSize 5
            // and i = 1, only 4 rows fit. A window holding only NaN gives NaN.
            if (full || tot == window * 2 + 1) {
                if (count > 0)
                    result[i] = (float) (sum / count);
                else result[i] = Float.NaN;
            } else
                result[i] = t.valueAt(column, i + firstRow);
        }
        return result;
    }

    public static float[] movingDeviation(Table t, int column, int windowSize, int firstRow, int lastRow) {
        int n =  lastRow - firstRow + 1;
        float[] result = new float[n];
        int window = (windowSize - 1) / 2;
        for (int i = 0; i < n; i++) {
            int count = 0;
            double sum = 0;
            for (int row = i - window; row <= i + window; row++) {
                if (row >= 0 && row < n) {
                    float value = t.valueAt(column, row + firstRow);
                    if (!Float.isNaN(value)) {
                        count++;
                        sum += value;
                    }
                }
            }
            // The absolute distance of the row's value from its window mean; a NaN value in that
            // row gives NaN.
            if (count > 0)
                result[i] = (float) Math.abs(t.valueAt(column, i + firstRow) - sum / count);
            else result[i] = Float.NaN;
        }
        return result;
    }

    public static float robustRange(float[] values, float rangeFactor, float percentile) {
        int n = values.length;
        float[] data = new float[n];
        System.arraycopy(values, 0, data, 0, n);
        Arrays.sort(data);
        // NaN values are sorted to the end; n becomes the number of valid values
        while (n - 1 >= 0 && Float.isNaN(data[n - 1]))
            n--;
        // Fewer than three valid values give NaN.
        if (n < 3)
            return Float.NaN;
        // Example: for values 1, 2, 3, 4, 100 with rangeFactor 2 and percentile 0.1, index
        // round(2.5) = 3 gives a median of 4, so min is 8. Index 4 gives 100 for max, and 100 is
        // returned.
        float median = percentile(data, n, 0.5f);
        float min = median * rangeFactor;
        float max = percentile(data, n, 1 - percentile);
        return Math.max(max, min);
    }

    // Value at the given fraction of the sorted data, skipping forward over zeros
    private static float percentile(float[] data, int n, float percentile) {
        // The index is clamped to the last valid value. With sorted values 0, 0, 2, 5 and fraction
        // 0.25, index 1 holds 0, so the search moves on and returns 2; if only zeros follow, 0 is
        // returned.
        int i = Math.min(Math.round(n * percentile), n - 1);
        float result = data[i];
        if (result == 0) {
            i++;
            while (i < n) {
                if (data[i] != 0)
                    return data[i];
                i++;
            }
        }
        return result;
    }
}
