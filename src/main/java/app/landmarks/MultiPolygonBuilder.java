package app.landmarks;

import java.util.ArrayList;

/**
 * Collects the outer and inner rings of a polygon (a KML Polygon, a Shapefile polygon record) and
 * builds one area from them: each outer ring, then each hole, every ring closed on its first point,
 * the whole path ending back on the first point.
 */
public class MultiPolygonBuilder {

	private final ArrayList<AreData> outers = new ArrayList<AreData>();
	private final ArrayList<AreData> inners = new ArrayList<AreData>();

	public void addOuter(AreData ring) {
		outers.add(ring);
	}

	public void addInner(AreData ring) {
		inners.add(ring);
	}

	public boolean hasInners() {
		return !inners.isEmpty();
	}

	/**
	 * @return the area, or null when there is no outer ring.
	 */
	public AreData build() {
		if (outers.isEmpty()) {
			return null;
		}
		final AreData area = new AreData();
		for (AreData ring : outers) {
			appendRing(area, ring);
		}
		for (AreData ring : inners) {
			appendRing(area, ring);
		}
		if (outers.size() + inners.size() > 1) {
			area.addNode(outers.get(0).nodeAt(0).copyAltitude());
		}
		return area;
	}

	/**
	 * Splits the rings into one builder for each outer ring, each with the holes that lie inside
	 * it; a hole inside none goes with the first outer ring.
	 * @return the builders, or null when there is no outer ring.
	 */
	public ArrayList<MultiPolygonBuilder> splitMultiAreas() {
		if (outers.isEmpty()) {
			return null;
		}
		final ArrayList<MultiPolygonBuilder> result = new ArrayList<MultiPolygonBuilder>();
		for (AreData ring : outers) {
			final MultiPolygonBuilder builder = new MultiPolygonBuilder();
			builder.addOuter(ring);
			result.add(builder);
		}
		for (AreData hole : inners) {
			MultiPolygonBuilder owner = result.get(0);
			for (int i = 0; i < outers.size(); i++) {
				if (contains(outers.get(i), hole.nodeAt(0))) {
					owner = result.get(i);
					break;
				}
			}
			owner.addInner(hole);
		}
		return result;
	}

	private static void appendRing(AreData area, AreData ring) {
		final int n = ring.size();
		if (n == 0) {
			return;
		}
		for (int i = 0; i < n; i++) {
			area.addNode(ring.nodeAt(i).copyAltitude());
		}
		final AltitudePoint first = ring.nodeAt(0);
		if (n > 1 && !first.equalsPosition(ring.nodeAt(n - 1))) {
			area.addNode(first.copyAltitude());
		}
	}

	/**
	 * Even-odd rule on longitude and latitude.
	 */
	private static boolean contains(AreData ring, AltitudePoint point) {
		final double x = point.getLongitude();
		final double y = point.getLatitude();
		boolean inside = false;
		final int n = ring.size();
		for (int i = 0, j = n - 1; i < n; j = i++) {
			final AltitudePoint a = ring.nodeAt(i);
			final AltitudePoint b = ring.nodeAt(j);
			if ((a.getLatitude() > y) != (b.getLatitude() > y)
					&& x < (b.getLongitude() - a.getLongitude()) * (y - a.getLatitude()) / (b.getLatitude() - a.getLatitude()) + a.getLongitude()) {
				inside = !inside;
			}
		}
		return inside;
	}
}
