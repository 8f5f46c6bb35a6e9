package app.landmarks;

/**
 * Open Location Code (plus code) lengths and the OLC location format on WGS84.
 */
public class PlusCodeLimits
{
	/**
	 * Pairs and grid digits from which a code gives its centre point instead of its cell: five
	 * pairs, the ten digits of a full code.
	 */
	public static final int maxDigits = 5;

	/**
	 * Digits written when formatting, 10 to 15.
	 */
	public static int displayPrecision = 10;

	private static final String ALPHABET = "23456789CFGHJMPQRVWX";

	public static void setDisplayPrecision(int precision)
	{
		displayPrecision = Math.min(Math.max(precision, 10), 15);
	}

	public static LocationFormat createOlc(UnloadedFormat def) throws WktParseException
	{
		ParserFactory system = new ParserFactory(def.getFormatId(), CrsRegistry.getCrs("EPSG:4326"), new PlusCodeFormatter());
		return new LocationFormat(1, def.getFormatId(), def.getLabel(), def.getCrsCode(), def.getExample(), def.getHint(), system, new PlusCodeParser(system));
	}

	/**
	 * Encodes a point: five pairs of base 20 digits from 20 degrees down, the '+' after the
	 * fourth pair, then grid digits of 4 columns by 5 rows.
	 */
	static String encode(double lon, double lat, int length)
	{
		double y = Math.min(Math.max(lat, -90.0), 90.0) + 90.0;
		double x = lon + 180.0;
		x -= Math.floor(x / 360.0) * 360.0;
		if (y >= 180.0)
		{
			y = 180.0 - 0.000000125;
		}
		StringBuilder code = new StringBuilder();
		double size = 20.0;
		for (int pair = 0; pair < 5; pair++)
		{
			int row = (int) Math.floor(y / size);
			int col = (int) Math.floor(x / size);
			y -= row * size;
			x -= col * size;
			code.append(ALPHABET.charAt(row)).append(ALPHABET.charAt(col));
			if (pair == 3)
			{
				code.append('+');
			}
			size /= 20.0;
		}
		double height = size * 20.0;
		double width = size * 20.0;
		for (int i = 10; i < length; i++)
		{
			height /= 5.0;
			width /= 4.0;
			int row = Math.min((int) Math.floor(y / height), 4);
			int col = Math.min((int) Math.floor(x / width), 3);
			y -= row * height;
			x -= col * width;
			code.append(ALPHABET.charAt(row * 4 + col));
		}
		return code.toString();
	}

	static class PlusCodeFormatter extends BaseLocationFormatter implements SpecialFormat
	{
		@Override
		public String getName()
		{
			return "olc";
		}

		@Override
		public String formatPair(double lon, double lat)
		{
			return (lat < -90.0 || lat > 90.0 || Double.isNaN(lon)) ? "-" : encode(lon, lat, displayPrecision);
		}

		@Override
		public AreaList createArea(double lon, double lat)
		{
			return new AreaList(new NameList(new TextItem(formatPair(lon, lat))));
		}

		@Override
		public String formatSingle(double lon)
		{
			return formatPair(lon, 0.0);
		}

		@Override
		public String formatCoordinate(double lat)
		{
			return formatPair(0.0, lat);
		}
	}
}
