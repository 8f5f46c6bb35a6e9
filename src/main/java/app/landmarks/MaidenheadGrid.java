package app.landmarks;

/**
 * The Maidenhead locator (QTH) format on WGS84: field letters of 20 by 10 degrees, square digits
 * of 2 by 1 degrees and subsquare letters of 5 by 2.5 minutes.
 */
public class MaidenheadGrid
{
	public static LocationFormat createMaidenhead(UnloadedFormat def) throws WktParseException
	{
		ParserFactory system = new ParserFactory(def.getFormatId(), CrsRegistry.getCrs("EPSG:4326"), new MaidenheadFormatter());
		return new LocationFormat(1, def.getFormatId(), def.getLabel(), def.getCrsCode(), def.getExample(), def.getHint(), system, new MaidenheadParser(system));
	}

	static class MaidenheadFormatter extends BaseLocationFormatter implements SpecialFormat
	{
		/**
		 * Degrees east of the 180 degree west edge, where the field columns start.
		 */
		static double offsetLongitude(double lon)
		{
			return lon + 180.0;
		}

		/**
		 * Degrees north of the south pole, where the field rows start.
		 */
		static double offsetLatitude(double lat)
		{
			return lat + 90.0;
		}

		@Override
		public String getName()
		{
			return "maidenhead";
		}

		@Override
		public String formatPair(double lon, double lat)
		{
			if (!(lon >= -180.0 && lon <= 180.0 && lat >= -90.0 && lat <= 90.0))
			{
				return "-";
			}
			// The east and north edges belong to the last field.
			double x = Math.min(lon + 180.0, 359.9999999);
			double y = Math.min(lat + 90.0, 179.9999999);
			int fieldX = (int) (x / 20.0);
			int fieldY = (int) (y / 10.0);
			x -= fieldX * 20.0;
			y -= fieldY * 10.0;
			int squareX = (int) (x / 2.0);
			int squareY = (int) y;
			x -= squareX * 2.0;
			y -= squareY;
			int subX = (int) (x * 12.0);
			int subY = (int) (y * 24.0);
			return "" + (char) ('A' + fieldX) + (char) ('A' + fieldY) + squareX + squareY
					+ (char) ('a' + subX) + (char) ('a' + subY);
		}

		@Override
		public AreaList createArea(double lon, double lat)
		{
			return new AreaList(new NameList(new TextItem(formatPair(lon, lat))));
		}

		@Override
		public String formatSingle(double lon)
		{
			return formatPair(lon, 0.0).substring(0, 1);
		}

		@Override
		public String formatCoordinate(double lat)
		{
			return formatPair(0.0, lat).substring(1, 2);
		}
	}
}
