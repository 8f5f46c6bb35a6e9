package app.landmarks;

import java.io.DataInputStream;
import java.io.InputStream;

/**
 * The EGM96 geoid: its undulations on the 15' grid of the raw resource egm96 (721 rows from 90 N
 * to 90 S, 1440 columns from 0 to 359.75 E, 16-bit big-endian centimetres), read once and
 * interpolated bilinearly.
 */
public class GeoidModel {

	private static final int ROWS = 721;
	private static final int COLUMNS = 1440;
	private static final Object lock = new Object();
	private static short[] grid = null;

	/**
	 * What a height above the WGS84 ellipsoid gains to become a height above the EGM96 geoid at the
	 * position, in metres: the geoid's undulation with its sign turned (-47.4 m at 47.25 N 8.5 E).
	 * AltitudePoint keeps it as the step from its WGS84 altitude to its EGM96 one.
	 */
	public static float geoidOffset(double lon, double lat) {
		short[] cm = load();
		// A grid that could not be read gives the ellipsoid (0 m); the next call tries again.
		if (cm == null) return 0.0f;
		double y = (90.0 - GeoPoint.clampLatitude(lat)) * 4.0;
		int row = Math.min((int) Math.floor(y), ROWS - 2);
		double x = ((lon % 360.0) + 360.0) % 360.0 * 4.0;
		int column = (int) Math.floor(x) % COLUMNS;
		int next = (column + 1) % COLUMNS;
		double[] corners = {cm[row * COLUMNS + column], cm[row * COLUMNS + next],
				cm[(row + 1) * COLUMNS + column], cm[(row + 1) * COLUMNS + next]};
		return (float) (-MathUtil.interpolateBilinear(x - Math.floor(x), y - row, corners) / 100.0);
	}

	private static short[] load() {
		synchronized (lock) {
			if (grid == null) {
				try {
					InputStream raw = AppResources.openRawResource(IconResources.egm96);
					byte[] bytes = new byte[ROWS * COLUMNS * 2];
					try {
						new DataInputStream(raw).readFully(bytes);
					} finally {
						raw.close();
					}
					short[] values = new short[ROWS * COLUMNS];
					for (int i = 0; i < values.length; i++) {
						values[i] = (short) ((bytes[2 * i] << 8) | (bytes[2 * i + 1] & 0xff));
					}
					grid = values;
				} catch (Throwable t) {
					AppLog.logSilentConcern(GeoidModel.class, "load", AppLog.describe(t));
				}
			}
			return grid;
		}
	}
}
