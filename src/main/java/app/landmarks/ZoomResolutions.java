package app.landmarks;

/**
 * The web-mercator zoom table: map resolutions in pixels per degree of longitude for 256 pixel
 * tiles (zoom z spans 256 * 2^z pixels over 360 degrees), and the tile projections of each zoom.
 */
public class ZoomResolutions {
	public static final int TILE_SIZE = 256;

	public static final double resolutionZoom1 = resolutionAt(1);
	public static final double resolutionZoom2 = resolutionAt(2);
	public static final double resolutionZoom4 = resolutionAt(4);
	public static final double resolutionZoom6 = resolutionAt(6);
	public static final double resolutionZoom8 = resolutionAt(8);
	public static final double resolutionZoom11 = resolutionAt(11);
	public static final double resolutionZoom12 = resolutionAt(12);
	public static final double resolutionZoom13 = resolutionAt(13);
	public static final double resolutionZoom14 = resolutionAt(14);
	public static final double resolutionZoom20 = resolutionAt(20);

	// Midway between the resolutions of two adjacent zooms.
	public static final double resolutionBetweenZoom2And3 = (resolutionAt(2) + resolutionAt(3)) / 2.0;
	public static final double resolutionBetweenZoom4And5 = (resolutionAt(4) + resolutionAt(5)) / 2.0;
	public static final double resolutionBetweenZoom5And6 = (resolutionAt(5) + resolutionAt(6)) / 2.0;
	public static final double resolutionBetweenZoom7And8 = (resolutionAt(7) + resolutionAt(8)) / 2.0;
	public static final double resolutionBetweenZoom8And9 = (resolutionAt(8) + resolutionAt(9)) / 2.0;
	public static final double resolutionBetweenZoom9And10 = (resolutionAt(9) + resolutionAt(10)) / 2.0;
	public static final double resolutionBetweenZoom10And11 = (resolutionAt(10) + resolutionAt(11)) / 2.0;

	private static final int MAX_ZOOM = 24;

	/**
	 * Pixels per degree at the given zoom.
	 */
	public static double resolutionAt(int zoom) {
		return TILE_SIZE * Math.pow(2, zoom) / 360.0;
	}

	/**
	 * Tiles per degree at the given zoom.
	 */
	public static double computeResolution(int zoom) {
		return Math.pow(2, zoom) / 360.0;
	}

	/**
	 * The zoom whose resolution is nearest to the given one (on a log scale), or -1 when the
	 * resolution lies outside zooms 0 to 24.
	 */
	public static int zoomForResolution(double resolution) {
		if (!(resolution > 0)) return -1;
		double zoom = Math.log(resolution / resolutionAt(0)) / Math.log(2);
		int result = (int) Math.round(zoom);
		return (result < 0 || result > MAX_ZOOM) ? -1 : result;
	}

	/**
	 * Spherical mercator (EPSG:3857) giving tile numbers of the zoom: x from the 180 degree west
	 * edge, y from the north edge.
	 */
	public static CoordinateOperation tileTransform(int zoom) {
		try {
			double res = computeResolution(zoom);
			double mapSize = Math.pow(2, zoom);
			ShiftTransform degrees = (ShiftTransform) CrsRegistry.createDegreeCrs("MERCATOR", null);
			// the output is in tiles, named as TiledProjection names its unit
			((AbstractNamedCrs) degrees.getBase()).setRemark("tile");
			return ShiftTransform.create(degrees, res, -res,
				mapSize / 2, mapSize / 2);
		} catch (WktParseException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The world map's projection at a zoom: the same tile grid.
	 */
	public static CoordinateOperation worldTransform(int zoom) {
		return tileTransform(zoom);
	}
}
