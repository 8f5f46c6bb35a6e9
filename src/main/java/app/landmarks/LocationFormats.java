/*
 * Keeps a process-wide registry of location formats in two static lists: formats already built,
 * and definitions not yet built. A lookup by ID searches the built formats first. If none matches,
 * it builds a matching definition, through a dedicated factory for known IDs or generically from
 * its CRS code, and adds the result to the built list so that later lookups find it directly. The
 * CRS and parser lookups can fall back to the Wgs84_Sec format. createFormats registers a CRS and
 * builds its formats immediately.
 */
package app.landmarks;

import java.util.ArrayList;
import java.util.Collection;

public class LocationFormats 
{
	/**
	 * Searched in insertion order, and duplicates are not rejected, so the first format added
	 * under an ID wins.
	 */
	private static ArrayList<LocationFormat> loadedFormats = new ArrayList<LocationFormat>();
	/**
	 * Definitions stay in this list after being built; the built format in loadedFormats shadows
	 * them on later lookups.
	 */
	private static ArrayList<UnloadedFormat> unloadedFormats = new ArrayList<UnloadedFormat>();

	public static LocationFormat addLoadedFormat(LocationFormat loaded)
	{
		// A null format or ID is logged and dropped, but the argument is still returned, so
		// callers can return this call's result directly and pass null through.
		if (loaded != null && loaded.getFormatId() != null)
		{
			loadedFormats.add(loaded);
		}
		else
		{
			AppLog.logSilentWarning(LocationFormats.class, "addLoadedFormat", "cannot add null format!");
		}
		return loaded;
	}

	public static Collection<LocationFormat> getLoadedFormats()
	{
		// Returns the live list, not a copy.
		return loadedFormats;
	}

	public static void addUnloadedFormat(UnloadedFormat unloaded)
	{
		if (unloaded != null && unloaded.getFormatId() != null)
		{
			unloadedFormats.add(unloaded);
		}
		else
		{
			AppLog.logSilentWarning(LocationFormats.class, "addUnloadedFormat", "cannot add null format def!");
		}
	}

	public static Collection<UnloadedFormat> getUnloadedFormats()
	{
		return unloadedFormats;
	}

	/**
	 * Find the label of the format presented, otherwise return the given default
	 * 
	 * @return the label found, or otherwise the default label
	 */
	static public String formatOrDefault(String formatId, String defaultLabel)
	{
		LocationFormat format = findFormatById(formatId);
		// Falls back both when no format matches and when the matched format has no label.
		return format == null || format.getLabel() == null ? defaultLabel : format.getLabel();
	}

	/**
	 * Find the CRS of the format presented
	 * 
	 * @return the CRS found, or otherwise the default format's CRS when defaults are requested
	 */
	static public CoordinateSystem findCrs(String formatId, boolean defaults)
	{
		CoordinateSystem result = null;
		if (formatId != null)
		{
			LocationFormat format = findFormatById(formatId);
			if (format != null && format.hasCrs())
			{
				result = format.getCrs();
			}
		}
		// The fallback runs only when the given ID yielded no CRS, and the lookup may itself build
		// the Wgs84_Sec format from its definition.
		if (result == null && defaults)
		{
			LocationFormat format = findFormatById("Wgs84_Sec");
			if (format != null && format.hasCrs())
			{
				result = format.getCrs();
			}
		}
		return result;
	}

	/**
	 * Find the parser of the format presented
	 * 
	 * @return the parser found, or otherwise the default one when defaults are requested
	 */
	static public LocationParser findDatum(String formatId, boolean defaults)
	{
		LocationParser result = null;
		if (formatId != null)
		{
			LocationFormat format = findFormatById(formatId);
			if (format != null && format.hasParser())
			{
				result = format.getParser();
			}
		}
		// Same fallback rule as findCrs, but it yields the parser instead of the CRS.
		if (result == null && defaults)
		{
			LocationFormat format = findFormatById("Wgs84_Sec");
			if (format != null && format.hasParser())
			{
				result = format.getParser();
			}
		}
		return result;
	}

	public static LocationFormat createFormats(String formatCode, String formatArea, CoordinateOperation crs)
	{
		// The CRS is registered under formatArea before any format is built from it.
		CrsRegistry.registerCreated(formatArea, crs);
		LocationFormat loaded;
		// A projected CRS yields one projected format. Otherwise three geographic formats are
		// registered (ID, ID_DM, ID_DMS), and only the decimal-degree one is returned.
		if (crs.isProjected())
		{
			UnloadedFormat def = UnloadedFormat.createProjected(formatCode, crs.getCode(), "World", crs.getName(), crs.getTitle(), crs.getRemarks());
			loaded = createFormat(2, def, crs, crs.getParameters());
		}
		else
		{
			// Each variant gets a suffix on the CRS code; for code C these become "C (D)", "C
			// (DM)" and "C (DMS)".
			UnloadedFormat degrees = UnloadedFormat.createGeodetic(formatCode, crs.getCode() + " (D)", "World", crs.getName(), crs.getTitle(), crs.getRemarks());
			loaded = createFormat(2, degrees, crs, new DecimalDegreesSystem());
			UnloadedFormat degminutes = UnloadedFormat.createGeodetic(formatCode + "_DM", crs.getCode() + " (DM)", "World", crs.getName(), crs.getTitle(), crs.getRemarks());
			createFormat(2, degminutes, crs, new DegreesMinutesSystem());
			UnloadedFormat degsecs = UnloadedFormat.createGeodetic(formatCode + "_DMS", crs.getCode() + " (DMS)", "World", crs.getName(), crs.getTitle(), crs.getRemarks());
			createFormat(2, degsecs, crs, new DegreesMinutesSecondsSystem());
		}
		return loaded;
	}

	/**
	 * Find the format presented, loading it from its definition when needed
	 * 
	 * @return the format found, or otherwise null
	 */
	static public LocationFormat findFormatById(String formatId)
	{
		// Every comparison below ignores case, so "utm_nad27" and "UTM_NAD27" reach the same
		// branch; a null fid skips both searches and returns null.
		String fid = StringUtils.upperCase(formatId);
		if (fid != null)
		{
			for (LocationFormat format : loadedFormats)
			{
				if (StringUtils.equalsIgnoreCaseNullSafe(fid, format.getFormatId()))
				{
					return format;
				}
			}
			// Reached only when no built format matched; a successful build is added to
			// loadedFormats, so later lookups for this ID are answered by the first loop.
			for (UnloadedFormat def : unloadedFormats)
			{
				if (StringUtils.equalsIgnoreCaseNullSafe(fid, def.getFormatId()))
				{
					try
					{
						// Known IDs go to their own factory methods, and each returned format is
						// registered through addLoadedFormat.
						if (StringUtils.equalsIgnoreCaseNullSafe(fid, "Utm_Nad27"))
						{
							return addLoadedFormat(GridUtil.createUtmNad27(def));
						}
						if (StringUtils.equalsIgnoreCaseNullSafe(fid, "Utm_Ed50"))
						{
							return addLoadedFormat(GridUtil.createUtmEd50(def));
						}
						else if (StringUtils.equalsIgnoreCaseNullSafe(fid, "Usng_Nad27"))
						{
							return addLoadedFormat(MgrsBands.createUsngNad27(def));
						}
						else if (StringUtils.equalsIgnoreCaseNullSafe(fid, "Mgrs_Ed50"))
						{
							return addLoadedFormat(MgrsBands.createMgrsEd50(def));
						}
						else if (StringUtils.equalsIgnoreCaseNullSafe(fid, "Osgb_Let"))
						{
							return addLoadedFormat(OsgbGrid.createOsgbLetters(def));
						}
						else if (StringUtils.equalsIgnoreCaseNullSafe(fid, "Osgb_Fig"))
						{
							return addLoadedFormat(OsgbGrid.createOsgbFigures(def));
						}
						else if (StringUtils.equalsIgnoreCaseNullSafe(fid, "Ireland1965_Let"))
						{
							return addLoadedFormat(Irish1965Grid.createIrelandLetters(def));
						}
						else if (StringUtils.equalsIgnoreCaseNullSafe(fid, "Ireland1965_Fig"))
						{
							return addLoadedFormat(Irish1965Grid.createIrelandFigures(def));
						}
						else if (StringUtils.equalsIgnoreCaseNullSafe(fid, "Dfci"))
						{
							return addLoadedFormat(DfciGrid.createDfci(def));
						}
						else if (StringUtils.equalsIgnoreCaseNullSafe(fid, "TPCG"))
						{
							return addLoadedFormat(GridSquareLetters.createTpcg(def));
						}
						else if (StringUtils.equalsIgnoreCaseNullSafe(fid, "Sk42"))
						{
							return addLoadedFormat(ProjectionUtil.createSk42(def));
						}
						else if (StringUtils.equalsIgnoreCaseNullSafe(fid, "Sk95"))
						{
							return addLoadedFormat(ProjectionUtil.createSk95(def));
						}
						else if (StringUtils.equalsIgnoreCaseNullSafe(fid, "maidenhead"))
						{
							return addLoadedFormat(MaidenheadGrid.createMaidenhead(def));
						}
						else if (StringUtils.equalsIgnoreCaseNullSafe(fid, "olc"))
						{
							return addLoadedFormat(PlusCodeLimits.createOlc(def));
						}
						else if (StringUtils.equalsIgnoreCaseNullSafe(fid, "geohash"))
						{
							return addLoadedFormat(GeohashGrid.createGeohash(def));
						}
						else if (def.getCrsCode() != null)
						{
							// Any other definition with a CRS code is built generically;
							// createFormat registers the result itself, so no addLoadedFormat
							// wrapper is needed here.
							return createFormat(1, def);
						}
						else
						{
							// Returns at once, so a later definition sharing this ID is never
							// tried.
							AppLog.logWarning(LocationFormats.class, "findLocationFormatByIdOpt", "Unable to handle generic location format '" + def.getFormatId() + "' with no CRS code!");
							return null;
						}
					}
					catch (Throwable ignored)
					{
						// Any failure, including a CRS that cannot be parsed, is logged and the
						// scan moves on to later definitions; if none of them succeeds, the method
						// ends with null.
						AppLog.logSilentException(LocationFormats.class, ignored, "extendedFromString");
					}
				}
			}
		}
		return null;
	}

	/**
	 * A geographic CRS picks a degree formatter by ID suffix: "_DMS" gives DMS, "_DM" gives DM,
	 * anything else gives decimal degrees.
	 */
	private static LocationFormat createFormat(int format, UnloadedFormat def) throws WktParseException
	{
		// Resolves the CRS from the definition's code through CrsRegistry, which may throw
		// WktParseException; findFormatById catches it.
		CoordinateOperation crs = CrsRegistry.getCrs(def.getCrsCode());
		if (crs.isProjected())
		{
			return createFormat(format, def, crs, crs.getParameters());
		}
		else if (def.getFormatId().endsWith("_DMS"))
		{
			// The suffix tests use the definition's stored ID with its case intact, so "Foo_dms"
			// falls through to decimal degrees; "X_DMS" does not end in "_DM", so the order of
			// these tests does not matter.
			return createFormat(format, def, crs, new DegreesMinutesSecondsSystem());
		}
		else if (def.getFormatId().endsWith("_DM"))
		{
			return createFormat(format, def, crs, new DegreesMinutesSystem());
		}
		else
		{
			return createFormat(format, def, crs, new DecimalDegreesSystem());
		}
	}

	/**
	 * A projected CRS gets a LatLonParser, otherwise a DmsParser. The ParserFactory serves as the
	 * format's CRS, and the result is registered.
	 */
	private static LocationFormat createFormat(int format, UnloadedFormat def, CoordinateOperation crs, BaseLocationFormatter formatter)
	{
		// Both branches build the same ParserFactory; only the parser class differs.
		ParserFactory datum;
		AbstractLocationParser parser;
		if (crs.isProjected())
		{
			datum = new ParserFactory(def.getFormatId(), crs, formatter);
			parser = new LatLonParser(datum, datum.getDatum());
		}
		else
		{
			datum = new ParserFactory(def.getFormatId(), crs, formatter);
			parser = new DmsParser(datum, datum.getDatum());
		}
		// Passes the definition's CRS code as the pattern, and precision is zero; because the
		// format is registered here, every caller gets a format already in loadedFormats.
		return addLoadedFormat(new LocationFormat(format, def.getFormatId(), def.getLabel(), def.getCrsCode(), def.getExample(), def.getHint(), datum, parser));
	}
}
