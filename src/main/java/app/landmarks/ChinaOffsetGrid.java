/*
 * Reads per-point longitude and latitude offsets from a binary grid file kept open for the
 * object's lifetime. The constructor reads a fixed header of counts, steps, fill value, scale and
 * origin. getOffsets maps a position to a grid cell, fetches its four corners by seeking the
 * shared channel, and interpolates bilinearly. The corner caches and the channel position are
 * shared mutable state, so lookups are synchronized.
 */
package app.landmarks;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class ChinaOffsetGrid {

    /**
     * Reused buffers for the raw 24-bit lon/lat values of the lower-left, lower-right, upper-left
     * and upper-right corners. They keep allocation out of each lookup and are only safe under the
     * synchronized getOffsets.
     */
    private final int[] cacheLL = new int[2];
    private final int[] cacheLR = new int[2];
    private final int[] cacheUL = new int[2];
    private final int[] cacheUR = new int[2];
    private final int[] cellX = new int[2];
    private final int[] cellY = new int[2];
    private final double[] offsetsLon = new double[4];
    private final double[] offsetsLat = new double[4];

    private FileChannel channel = null;
    private DataInputStream dataStream = null;
    private final int dataOffset;
    private final int xCount;
    private final int yCount;
    private final double xStep;
    private final double yStep;
    private final int fillValue;
    private final double scale;
    private final double originX;
    private final double originY;

    public ChinaOffsetGrid(File file) throws IOException {
        AppLog.logValue(this, "loading china offsets data...");
        // The DataInputStream reads straight from this FileInputStream with no buffer in between.
        // That is why repositioning its FileChannel moves where the next readUInt24 reads.
        final FileInputStream fileStream = FileUtil2.openInputUnbuffered(file);
        channel = fileStream.getChannel();
        dataStream = new DataInputStream(fileStream);
        // The header is read in this fixed order: int data offset, int x count, int y count,
        // double x step, double y step, 24-bit fill value, double scale, double origin x, double
        // origin y.
        try {
            dataOffset = dataStream.readInt();
            xCount = dataStream.readInt();
            yCount = dataStream.readInt();
            xStep = dataStream.readDouble();
            yStep = dataStream.readDouble();
            fillValue = IoUtil.readUInt24(dataStream);
            scale = dataStream.readDouble();
            originX = dataStream.readDouble();
            originY = dataStream.readDouble();
        } catch (IOException | RuntimeException e) {
            // Only a failed header read closes the file. After a successful construction the
            // stream stays open for later lookups.
            fileStream.close();
            throw e;
        }
    }

    public synchronized double[] getOffsets(double longitude, double latitude) {
        double[] result = null;
        try {
            if (channel != null) {
                // Grid coordinates are measured in cells from the origin. Example: originX 70,
                // xStep 0.5 and longitude 71.2 give x = 2.4, so ix = 2 and the cell spans columns
                // 2 and 3.
                final double x = (longitude - originX) / xStep;
                final double y = (latitude - originY) / yStep;
                final int ix = (int) Math.floor(x);
                // Both the cell's column and the next one must exist. A point in the last column
                // or row, or outside the grid, therefore gets no offsets.
                if ((ix >= 0) && ((ix + 1) < xCount)) {
                    final int iy = (int) Math.floor(y);
                    if ((iy >= 0) && ((iy + 1) < yCount)) {
                        cellX[0] = ix;
                        cellX[1] = ix + 1;
                        cellY[0] = iy;
                        cellY[1] = iy + 1;
                        if (loadCorners(cellX, cellY, offsetsLon, offsetsLat)) {
                            // The two results are the longitude offset and then the latitude
                            // offset, each interpolated from the four corners in LL, LR, UL, UR
                            // order.
                            result = new double[] { MathUtil.bilinear(x, y, cellX, cellY, offsetsLon),
                                    MathUtil.bilinear(x, y, cellX, cellY, offsetsLat) };
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure, including I/O errors, is logged and turns into a null result. Callers
            // then treat the position as having no offset.
            AppLog.logSilentConcern(this, "getOffsetsOpt", AppLog.describe(e));
        }
        return result;
    }

    private boolean loadCorners(int[] x, int[] y, double[] outLon, double[] outLat) throws IOException {
        int[] ll = readCorner(x[0], y[0], cacheLL);
        int[] lr = readCorner(x[1], y[0], cacheLR);
        int[] ul = readCorner(x[0], y[1], cacheUL);
        int[] ur = readCorner(x[1], y[1], cacheUR);
        final boolean result;
        // A cell is used if at least one corner has data. Missing corners are filled with the fill
        // value, which decodes to an offset of zero. Only a cell with all four corners empty
        // yields false.
        if ((ll != null) || (lr != null) || (ul != null) || (ur != null)) {
            if (ll == null) {
                ll = defaultCorner(cacheLL);
            }
            if (lr == null) {
                lr = defaultCorner(cacheLR);
            }
            if (ul == null) {
                ul = defaultCorner(cacheUL);
            }
            if (ur == null) {
                ur = defaultCorner(cacheUR);
            }
            // Raw values are stored relative to the fill value. Example: a raw value of fillValue
            // + 500 with scale 10000 decodes to 0.05.
            outLon[0] = (ll[0] - fillValue) / scale;
            outLon[1] = (lr[0] - fillValue) / scale;
            outLon[2] = (ul[0] - fillValue) / scale;
            outLon[3] = (ur[0] - fillValue) / scale;
            outLat[0] = (ll[1] - fillValue) / scale;
            outLat[1] = (lr[1] - fillValue) / scale;
            outLat[2] = (ul[1] - fillValue) / scale;
            outLat[3] = (ur[1] - fillValue) / scale;
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    // each grid cell takes 6 bytes (lon and lat value); a leading 0 marks a cell without data
    private int[] readCorner(int xx, int yy, int[] out) throws IOException {
        // Records are stored column by column, yCount per column. Example: yCount 100, xx 2 and yy
        // 5 give record 205 at byte 205 * 6 + dataOffset.
        final int offset = ((yCount * xx) + yy);
        channel.position((offset * 6) + dataOffset);
        out[0] = IoUtil.readUInt24(dataStream);
        if (out[0] == 0) {
            out = null;
        } else {
            out[1] = IoUtil.readUInt24(dataStream);
        }
        return out;
    }

    private int[] defaultCorner(int[] out) {
        out[0] = fillValue;
        out[1] = fillValue;
        return out;
    }
}
