/*
 * Builds the two British National Grid location formats from an unloaded definition, each pairing
 * a ParserFactory with a matching parser. The letter format fixes the CRS to EPSG:27700 and writes
 * through OsgbLetterFormatter. The figures format takes the definition's own CRS code with a plain
 * axis-order writer.
 */
package app.landmarks;

/**
 * The British National Grid formats on OSGB 1936: with the letters of the 500 km and 100 km
 * squares, or in plain metres.
 */
public class OsgbGrid
{
	public static LocationFormat createOsgbLetters(UnloadedFormat def) throws WktParseException
	{
		ParserFactory system = new ParserFactory(def.getFormatId(), CrsRegistry.getCrs("EPSG:27700"), new OsgbLetterFormatter());
		return new LocationFormat(1, def.getFormatId(), def.getLabel(), def.getCrsCode(), def.getExample(), def.getHint(), system, new OsGridParser(system));
	}

	public static LocationFormat createOsgbFigures(UnloadedFormat def) throws WktParseException
	{
		ParserFactory system = new ParserFactory(def.getFormatId(), CrsRegistry.getCrs(def.getCrsCode()), new AxisOrder());
		return new LocationFormat(1, def.getFormatId(), def.getLabel(), def.getCrsCode(), def.getExample(), def.getHint(), system, new GridRefParser(system));
	}

	/**
	 * Writes the two square letters and five digits each of easting and northing. The grid's
	 * origin SV lies 1,000 km west and 500 km south of the first square letter table's corner.
	 */
	static class OsgbLetterFormatter extends BaseLocationFormatter implements DegreeFormat
	{
		@Override
		public String getName()
		{
			return "osgb";
		}

		/**
		 * Splits whole metres into 500 km and 100 km square indexes, shifted by 1,000 km east and
		 * 500 km north. Example: easting 651409 and northing 313177 give e500 = 3 and n500 = 1.
		 * They also give e100 = (1651409 - 1500000) / 100000 = 1 and n100 = 3. The letters are
		 * LETTER_GRID[1][3] and LETTER_GRID[3][1], and the digits are 51409 and 13177.
		 */
		private String[] letters(double easting, double northing)
		{
			long e = (long) Math.floor(easting);
			long n = (long) Math.floor(northing);
			long e500 = (long) Math.floor((e + 1000000.0) / 500000.0);
			long n500 = (long) Math.floor((n + 500000.0) / 500000.0);
			// Points west of or south of the origin have no letters and give null. So do points
			// whose 500 km index exceeds 4, that is an easting from 1,500 km or a northing from
			// 2,000 km.
			if (e < -1000000 || n < -500000 || e500 > 4 || n500 > 4)
			{
				return null;
			}
			long e100 = (e + 1000000 - e500 * 500000) / 100000;
			long n100 = (n + 500000 - n500 * 500000) / 100000;
			char first = IrishGridSystem.LETTER_GRID[(int) n500][(int) e500];
			char second = IrishGridSystem.LETTER_GRID[(int) n100][(int) e100];
			return new String[] {
				"" + first + second,
				formatWithPrecision(Long.toString(e % 100000), 5),
				formatWithPrecision(Long.toString(n % 100000), 5)
			};
		}

		@Override
		public String formatPair(double easting, double northing)
		{
			String[] list = letters(easting, northing);
			// Out-of-range points print as "-", while createArea returns null for them.
			return list == null ? "-" : list[0] + ' ' + list[1] + ' ' + list[2];
		}

		@Override
		public AreaList createArea(double easting, double northing)
		{
			String[] list = letters(easting, northing);
			return list == null ? null : new AreaList(new NameList(
				new GridOffset(2).apply(list[0]),
				new TextItem(" "),
				new GridPrecision(5).apply(list[1]),
				new TextItem(" "),
				new GridPrecision(5).apply(list[2])));
		}

		@Override
		public String formatSingle(double easting)
		{
			// A single axis value is written as whole rounded metres, then a narrow no-break space
			// and the axis letter.
			return Long.toString(Math.round(easting)) + '\u202f' + 'E';
		}

		@Override
		public String formatCoordinate(double northing)
		{
			return Long.toString(Math.round(northing)) + '\u202f' + 'N';
		}
	}
}
