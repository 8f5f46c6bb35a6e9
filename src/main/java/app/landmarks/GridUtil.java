package app.landmarks;

/**
 * UTM zones and latitude bands, and the UTM location formats on WGS84, NAD27 and ED50.
 */
public class GridUtil
{
	/**
	 * The latitude band letters from 80 S, eight degrees each; X covers 72 N to 84 N.
	 */
	public static final char[] letters = "CDEFGHJKLMNPQRSTUVWX".toCharArray();

	/**
	 * A transverse Mercator with the UTM scale and false easting; setZone places it.
	 */
	public static TransverseMercator createTransverseMercator(Ellipsoid ellipsoid)
	{
		ProjectionSettings settings = ProjectionSettings.createDefault();
		settings.setValue("scale_factor", 0.9996);
		settings.setValue("false_easting", 500000.0);
		return new TransverseMercator("UTM", "EPSG:NONE", ellipsoid, settings);
	}

	/**
	 * Central meridian of the zone; the southern hemisphere (sign -1) takes a false northing of
	 * 10,000,000 m.
	 */
	public static void setZone(TransverseMercator projection, int zone, int hemisphere)
	{
		projection.setFalseOrigin(zone * 6 - 183, 0.0);
		projection.setGridOffsets(500000.0, hemisphere < 0 ? 10000000.0 : 0.0);
	}

	public static void prepare(TransverseMercator projection, Coordinate point)
	{
		prepareBand(projection, zoneNumber(point.getLongitudeNoWrap(), point.getLatitude()), point.getLatitude());
	}

	public static void prepareBand(TransverseMercator projection, int zone, double lat)
	{
		setZone(projection, zone, lat < 0.0 ? -1 : 1);
	}

	/**
	 * The UTM zone, with the wider zones of south-west Norway and Svalbard.
	 */
	public static int zoneNumber(double lon, double lat)
	{
		int zone = (int) Math.floor((lon + 180.0) / 6.0) + 1;
		if (zone > 60)
		{
			zone = 60;
		}
		if (lat >= 56.0 && lat < 64.0 && lon >= 3.0 && lon < 12.0)
		{
			zone = 32;
		}
		if (lat >= 72.0 && lat <= 84.0 && lon >= 0.0 && lon < 42.0)
		{
			if (lon < 9.0)
			{
				zone = 31;
			}
			else if (lon < 21.0)
			{
				zone = 33;
			}
			else if (lon < 33.0)
			{
				zone = 35;
			}
			else
			{
				zone = 37;
			}
		}
		return zone;
	}

	public static char bandLetter(double lon, double lat)
	{
		int index = (int) Math.floor((lat + 80.0) / 8.0);
		return letters[Math.max(0, Math.min(letters.length - 1, index))];
	}

	public static int indexOf(char[] list, char c)
	{
		for (int i = 0; i < list.length; i++)
		{
			if (list[i] == c)
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * The degrees covered by a zone and band: left and right longitudes, top and bottom latitudes.
	 */
	public static PointRect getZoneBounds(int zone, int band)
	{
		if (zone < 1 || zone > 60 || band < 0 || band >= letters.length)
		{
			return null;
		}
		double west = zone * 6 - 186;
		double south = band * 8 - 80;
		return new PointRect(west, band == letters.length - 1 ? 84.0 : south + 8.0, west + 6.0, south);
	}

	public static LocationFormat createPrinter()
	{
		AbstractGridSystem system = new AbstractGridSystem(Ellipsoids.WGS84)
		{
			@Override
			public String getName()
			{
				return "Utm";
			}
		};
		return new LocationFormat(0, "Utm", "UTM (WGS84)", null, null, null, system, new LocationStringParser(system));
	}

	public static LocationFormat createUtmNad27(UnloadedFormat def) throws WktParseException
	{
		return createBanded(def, CrsRegistry.getCrs("EPSG:4267"));
	}

	public static LocationFormat createUtmEd50(UnloadedFormat def) throws WktParseException
	{
		return createBanded(def, CrsRegistry.getCrs("EPSG:4230"));
	}

	/**
	 * UTM on another datum: points go through the datum's geographic CRS before zoning, and parsed
	 * grid points come back through it.
	 */
	private static LocationFormat createBanded(final UnloadedFormat def, CoordinateOperation crs)
	{
		AbstractBandedSystem system = new AbstractBandedSystem(crs)
		{
			@Override
			public String getName()
			{
				return def.getFormatId();
			}
		};
		LocationStringParser parser = new LocationStringParser(system);
		parser.setCrs(crs);
		return new LocationFormat(1, def.getFormatId(), def.getLabel(), def.getCrsCode(), def.getExample(), def.getHint(), system, parser);
	}
}
