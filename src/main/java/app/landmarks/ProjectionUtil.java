package app.landmarks;

/**
 * Gauss-Kruger zones of six degrees (SK-42 and SK-95): zone n has its central meridian at
 * 6n - 3 degrees and a false easting of n million plus 500 km.
 */
public class ProjectionUtil
{
	public static TransverseMercator createProjector(Ellipsoid ellipsoid, Ellipsoid datumEllipsoid)
	{
		return new TransverseMercator("GK", "EPSG:NONE", ellipsoid, ProjectionSettings.createDefault());
	}

	public static int zoneNumber(double lon)
	{
		return ((int) Math.floor(lon / 6.0) + 60) % 60 + 1;
	}

	public static void prepareZone(TransverseMercator projector, int zone, double lat)
	{
		setZone(projector, zone, -1);
	}

	/**
	 * Hemisphere 1 takes a false northing of 10,000,000 m, -1 none.
	 */
	public static void setZone(TransverseMercator projector, int zone, int hemisphere)
	{
		double meridian = zone * 6 - 3;
		projector.setFalseOrigin(meridian > 180.0 ? meridian - 360.0 : meridian, 0.0);
		projector.setFalseOrigin2(zone * 1000000.0 + 500000.0, hemisphere > 0 ? 10000000.0 : 0.0);
	}

	public static LocationFormat createSk42(UnloadedFormat def) throws WktParseException
	{
		return create(def, CrsRegistry.getCrs("EPSG:4284"));
	}

	public static LocationFormat createSk95(UnloadedFormat def) throws WktParseException
	{
		return create(def, CrsRegistry.getCrs("EPSG:4200"));
	}

	private static LocationFormat create(final UnloadedFormat def, CoordinateOperation crs)
	{
		AbstractProjectedCoordinates system = new AbstractProjectedCoordinates(crs)
		{
			@Override
			public String getName()
			{
				return def.getFormatId();
			}

			@Override
			protected Ellipsoid getEllipsoid()
			{
				return Ellipsoids.getEllipsoid("Krassowsky 1940");
			}
		};
		return new LocationFormat(1, def.getFormatId(), def.getLabel(), def.getCrsCode(), def.getExample(), def.getHint(), system, new ProjectedPointConverter(system));
	}
}
