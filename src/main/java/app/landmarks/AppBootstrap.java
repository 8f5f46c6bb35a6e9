/*
 * Fills the process-wide unit, location-format, coordinate-system and settings registries when the
 * app starts, and rebuilds the settings registry when pushed settings arrive. init runs a fixed
 * order of steps. It first sets up the environment and services. It then loads the built-in units
 * and formats once per process, reads the settings registry from the user file and then the push
 * file, and registers the user CRS lines, the imported .CS datum files and the custom printers
 * named in the settings. Built-in country formats are added as UnloadedFormat descriptors keyed
 * "E_" plus their code, while imported and custom formats are built at once with "I_" and "C_"
 * ids. Each settings file, the CRS file, each datum file and each custom printer is loaded inside
 * its own try, so one broken source is logged and the rest still load.
 */
package app.landmarks;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Populates the unit, location format and settings registries at application startup.
 */
public class AppBootstrap
{
	/** The unit and format registries are static: a next start in the same process keeps the first one's. */
	private static boolean builtInUnitsLoaded = false;

	/**
	 * Can run more than once in one process, and static state survives between runs. That is why
	 * built-in units are guarded by builtInUnitsLoaded, the settings registry is cleared before it
	 * is read, and type 2 formats are dropped before the custom ones are rebuilt. Later steps read
	 * AppEnvironment.paths and AppEnvironment.registry, so AppEnvironment.init has to come first.
	 */
	public static void init(final Context ctx, final ValueStore platformStorage, final String appVersionCode, final String appVersionName)
	{
		AppEnvironment.init(ctx, platformStorage, appVersionCode, appVersionName);

		// Initialize Services
		Services.init(ctx);

		// Load built-in units and formats before settings
		if (!builtInUnitsLoaded) loadBuiltInUnits(ctx);
		// Set after the call whether or not every family loaded, because loadBuiltInUnits logs and
		// swallows each family's failure. A later init in the same process will not retry a family
		// that failed.
		builtInUnitsLoaded = true;

		// Load system settings
		_loadAllSettings();

		// User CRS lines are registered before the datum files and the custom printers load, so
		// custom entries that name a CRS are looked up after these registrations have run.
		_loadUserCrs(ctx);
		// The imported and custom formats (type 2) of an earlier start in the process are read again below.
		for (final Iterator<LocationFormat> formats = LocationFormats.getLoadedFormats().iterator(); formats.hasNext(); )
		{
			// Iterator.remove drops the entry without breaking the loop. Type 2 is the type
			// _loadCustomPrinters passes for every format it builds. Clearing those entries first
			// keeps a second init from holding both the old and the rebuilt custom formats.
			if (formats.next().getType() == 2) formats.remove();
		}
		// Needs only the app folder, not the settings. Each usable .CS file there adds formats
		// under an "I_" id.
		_loadImportedDatums();
		// Must follow the settings load, because it reads the core.custom_location_printer values
		// from the registry that step filled.
		_loadCustomPrinters();

		// Read from string resources and assigned on every init, so a second start takes the
		// current resource string rather than keeping the first one.
		DistanceUnits.defaultName = ResourceStrings.getString(StringResourceIds.application_units);

		HelpUrls.setContext(ctx);
	}

	/**
	 * Registers each unit family inside its own try. A throw stops only the rest of that family,
	 * is logged silently with a tag for that family, and the next family still loads. The WGS84,
	 * grid and MGRS formats are built and added directly. The country formats that follow are
	 * added as descriptors.
	 */
	private static void loadBuiltInUnits(final Context ctx)
	{
		try
		{
			// Eight distance units go into one registry in this order. If one constructor throws,
			// the units after it in this block are not registered.
			DistanceUnits.registry.register(new MetricDistanceUnit());
			DistanceUnits.registry.register(new DistanceImperialPref());
			DistanceUnits.registry.register(new DistanceImperialChainsPref());
			DistanceUnits.registry.register(new ImperialDistanceUnit());
			DistanceUnits.registry.register(new ImperialDecimalDistanceUnit());
			DistanceUnits.registry.register(new DistanceImperialHybridPref());
			DistanceUnits.registry.register(new NauticalMetricDistanceUnit());
			DistanceUnits.registry.register(new NauticalImperialDistanceUnit());
		}
		catch(Throwable ignored)
		{
			AppLog.logSilentException(AppBootstrap.class, ignored, "_doFillDistanceUnits");
		}

		try
		{
			// Time is not a list: the single current time unit is replaced by a new instance built
			// from the context.
			AbstractTimeUnit.current = new TimeFormatUnit(ctx);
		}
		catch(Throwable ignored)
		{
			AppLog.logSilentException(AppBootstrap.class, ignored, "_doFillTimeUnits");
		}

		try
		{
			// Two slope units share the AngleUnits registry. They fail and log together as one
			// family.
			AngleUnits.registry.register(new PercentSlopeUnit());
			AngleUnits.registry.register(new DegreeSlopeDisplayUnit());
		}
		catch(Throwable ignored)
		{
			AppLog.logSilentException(AppBootstrap.class, ignored, "_doFillSlopeUnits");
		}

		try
		{
			// Eight bearing variants across degrees, gradians and mils are all registered in the
			// general UnitRegistry rather than a registry of their own.
			UnitRegistry.registry.register(new BearingDegreesSecondary());
			UnitRegistry.registry.register(new BearingDegreesPrimary());
			UnitRegistry.registry.register(new BearingGradiansSecondary());
			UnitRegistry.registry.register(new BearingGradiansPrimary());
			UnitRegistry.registry.register(new BearingMilsSecondary());
			UnitRegistry.registry.register(new BearingMilsPrimary());
			UnitRegistry.registry.register(new BearingMilsTertiary());
			UnitRegistry.registry.register(new BearingMilsQuaternary());
		}
		catch(Throwable ignored)
		{
			AppLog.logSilentException(AppBootstrap.class, ignored, "_doFillBearingUnits");
		}

		try
		{
			// Three pressure units. A failure here does not affect the reference-north block
			// below.
			PressureUnits.registry.register(new HpaPressureUnit());
			PressureUnits.registry.register(new MmhgPressureUnit());
			PressureUnits.registry.register(new InhgPressureUnit());
		}
		catch(Throwable ignored)
		{
			AppLog.logSilentException(AppBootstrap.class, ignored, "_doFillPressureUnits");
		}

		try
		{
			// Three reference-north bearings are registered in GeoModels, in this order.
			GeoModels.registry.register(new TrueNorthBearing());
			GeoModels.registry.register(new GridNorthBearing());
			GeoModels.registry.register(new MagneticNorthBearing());
		}
		catch(Throwable ignored)
		{
			AppLog.logSilentException(AppBootstrap.class, ignored, "_doFillReferenceNorths");
		}

		try
		{
			// The three WGS84 degree formats take their titles from string resources, so their
			// labels follow the resources at startup. The grid and MGRS printers come from their
			// own factory methods. All five go in through addLoadedFormat, unlike the country
			// entries below.
			LocationFormats.addLoadedFormat(Wgs84Formats.degreeFormat(ResourceStrings.getString(StringResourceIds.settings_display_location_wgs84_degree)));
			LocationFormats.addLoadedFormat(Wgs84Formats.minuteFormat(ResourceStrings.getString(StringResourceIds.settings_display_location_wgs84_minute)));
			LocationFormats.addLoadedFormat(Wgs84Formats.secondFormat(ResourceStrings.getString(StringResourceIds.settings_display_location_wgs84_second)));
			LocationFormats.addLoadedFormat(GridUtil.createPrinter());
			LocationFormats.addLoadedFormat(MgrsBands.createPrinter());
		}
		catch(Throwable ignored)
		{
			AppLog.logSilentException(AppBootstrap.class, ignored, "_doFillLocationPrinters");
		}

		// Built-in coordinate systems, grouped by country
		addNamedProjectedPrinter(null, "World", "Geohash", null, "geohash");
		addNamedProjectedPrinter(null, "World", "Maidenhead Locator (QTH)", null, "maidenhead");
		addNamedProjectedPrinter(null, "World", "Open Location Code (OLC)", null, "olc");
		// Plain projected entries get the id "E_" plus the code and the unit "metre", so this one
		// becomes "E_EPSG:3395".
		addProjectedPrinter("EPSG:3395", "World", "World Mercator", "WGS84");
		addProjectedPrinter("EPSG:3857", "World", "Pseudo-Mercator", "WGS84");

		// Albania
		addProjectedPrinter("EPSG:6870", "Albania", "Albania TM 2010", "ETRS89");
		addProjectedPrinter("EPSG:6962", "Albania", "Albania LCC 2010", "ETRS89");

		// Austria
		addDegreePrinters("EPSG:4312", "Austria", "MGI", "Bessel 1841");
		addProjectedPrinter("EPSG:31287", "Austria", "MGI / Lambert", "MGI");
		addProjectedPrinter("EPSG:3416", "Austria", "ETRS89 / Lambert", "ETRS89");

		// Bahrain
		addDegreePrinters("EPSG:4204", "Bahrain", "Ain el Abd", "International 1924");
		addProjectedPrinter("EPSG:20499", "Bahrain", "Bahrain Grid", "Ain el Abd");

		// Bangladesh
		addDegreePrinters("EPSG:4243", "Bangladesh", "Kalianpur 1880", "Everest (1830 def)");
		// Same "E_" id scheme as the plain projected entries, but these zones are passed "yard"
		// instead of "metre".
		addProjectedPrinterWithUnit("EPSG:24382", "Bangladesh", "India zone IIb (yd)", "Kalianpur 1880", "yard");
		addProjectedPrinterWithUnit("EPSG:18115", "Bangladesh", "India zone IIIb (yd)", "Kalianpur 1880", "yard");
		addDegreePrinters("EPSG:4144", "Bangladesh", "Kalianpur 1937", "Everest 1830 (1937 adj)");
		addProjectedPrinter("EPSG:24375", "Bangladesh", "India zone IIb", "Kalianpur 1937");

		// Belgium
		addDegreePrinters("EPSG:4313", "Belgium", "Belge 1972", "International 1924");
		addProjectedPrinter("EPSG:31370", "Belgium", "Lambert 72", "Belge 1972");
		addProjectedPrinter("EPSG:3812", "Belgium", "Lambert 2008", "ETRS89");

		// Bolivia
		addDegreePrinters("EPSG:5354", "Bolivia", "MARGEN", "GRS 1980");
		addDegreePrinters("EPSG:4248", "Bolivia", "PSAD56", "International 1924");
		addProjectedPrinter("EPSG:24879", "Bolivia", "PSAD56 / UTM zone 19S", "PSAD56");
		addProjectedPrinter("EPSG:24880", "Bolivia", "PSAD56 / UTM zone 20S", "PSAD56");
		addProjectedPrinter("EPSG:24881", "Bolivia", "PSAD56 / UTM zone 21S", "PSAD56");

		// Bosnia and Herzegovina
		addDegreePrinters("EPSG:3906", "Bosnia and Herze.", "MGI 1901", "Bessel 1841");
		addProjectedPrinter("EPSG:3907", "Bosnia and Herze.", "Balkans zone 5", "MGI 1901");
		addProjectedPrinter("EPSG:3908", "Bosnia and Herze.", "Balkans zone 6", "MGI 1901");
		addProjectedPrinter("EPSG:3909", "Bosnia and Herze.", "Balkans zone 7", "MGI 1901");
		addProjectedPrinter("EPSG:3910", "Bosnia and Herze.", "Balkans zone 8", "MGI 1901");

		// Brazil
		addProjectedPrinter("EPSG:5641", "Brazil", "SIRGAS 2000 / Brazil Mercator", "SIRGAS 2000");
		// This geodetic code was already added under Bolivia. Each country repeats its own calls,
		// so the shared code appears again with "Brazil" as its country and the same "E_" ids.
		addDegreePrinters("EPSG:4248", "Brazil", "PSAD56", "International 1924");
		addProjectedPrinter("EPSG:24879", "Brazil", "UTM zone 19S", "PSAD56");
		addProjectedPrinter("EPSG:24880", "Brazil", "UTM zone 20S", "PSAD56");
		addProjectedPrinter("EPSG:24881", "Brazil", "UTM zone 21S", "PSAD56");
		addProjectedPrinter("EPSG:24882", "Brazil", "UTM zone 22S", "PSAD56");
		addDegreePrinters("EPSG:4225", "Brazil", "Corrego Alegre 1970-72", "International 1924");
		addProjectedPrinter("EPSG:22521", "Brazil", "UTM zone 21S", "Corrego Alegre 1970-72");
		addProjectedPrinter("EPSG:22522", "Brazil", "UTM zone 22S", "Corrego Alegre 1970-72");
		addProjectedPrinter("EPSG:22523", "Brazil", "UTM zone 23S", "Corrego Alegre 1970-72");
		addProjectedPrinter("EPSG:22524", "Brazil", "UTM zone 24S", "Corrego Alegre 1970-72");
		addProjectedPrinter("EPSG:22525", "Brazil", "UTM zone 25S", "Corrego Alegre 1970-72");
		addDegreePrinters("EPSG:4208", "Brazil", "Aratu", "International 1924");
		addProjectedPrinter("EPSG:20822", "Brazil", "UTM zone 22S", "Aratu");
		addProjectedPrinter("EPSG:20823", "Brazil", "UTM zone 23S", "Aratu");
		addProjectedPrinter("EPSG:20824", "Brazil", "UTM zone 24S", "Aratu");
		addProjectedPrinter("EPSG:20825", "Brazil", "UTM zone 25S", "Aratu");
		addDegreePrinters("EPSG:5527", "Brazil", "SAD69(96)", "GRS 1967 Modified");
		addProjectedPrinter("EPSG:5875", "Brazil", "UTM zone 18S", "SAD69(96)");
		addProjectedPrinter("EPSG:5876", "Brazil", "UTM zone 19S", "SAD69(96)");
		addProjectedPrinter("EPSG:5877", "Brazil", "UTM zone 20S", "SAD69(96)");
		addProjectedPrinter("EPSG:5531", "Brazil", "UTM zone 21S", "SAD69(96)");
		addProjectedPrinter("EPSG:5858", "Brazil", "UTM zone 22S", "SAD69(96)");
		addProjectedPrinter("EPSG:5533", "Brazil", "UTM zone 23S", "SAD69(96)");
		addProjectedPrinter("EPSG:5534", "Brazil", "UTM zone 24S", "SAD69(96)");
		addProjectedPrinter("EPSG:5535", "Brazil", "UTM zone 25S", "SAD69(96)");
		addDegreePrinters("EPSG:4224", "Brazil", "Chua", "International 1924");
		addProjectedPrinter("EPSG:4071", "Brazil", "UTM zone 23S", "Chua");

		// Brunei
		addDegreePrinters("EPSG:5246", "Brunei", "GDBD2009", "GRS 1980");
		addProjectedPrinter("EPSG:5247", "Brunei", "Brunei BRSO", "GDBD2009");
		addDegreePrinters("EPSG:4298", "Brunei", "Timbalai 1948", "Everest 1830 (1967 def)");
		addProjectedPrinter("EPSG:29873", "Brunei", "RSO Borneo (BT68)", "Timbalai 1948");
		// Unit "chain" for the same grid as the metre entry above. The "(ch)" in the title keeps
		// the two apart in a list, but both produce the same "E_" id scheme from different codes.
		addProjectedPrinterWithUnit("EPSG:29871", "Brunei", "RSO Borneo (BT68) (ch)", "Timbalai 1948", "chain");
		addProjectedPrinter("EPSG:29849", "Brunei", "UTM zone 49N", "Timbalai 1948");
		addProjectedPrinter("EPSG:29850", "Brunei", "UTM zone 50N", "Timbalai 1948");

		// Bulgaria
		addProjectedPrinter("EPSG:7801", "Bulgaria", "CCS2005", "BGS2005");
		addProjectedPrinter("EPSG:7803", "Bulgaria", "UTM zone 34N", "BGS2005");
		addProjectedPrinter("EPSG:7804", "Bulgaria", "UTM zone 35N", "BGS2005");

		// Chile
		addDegreePrinters("EPSG:4248", "Chile", "PSAD56", "International 1924");
		addProjectedPrinter("EPSG:24878", "Chile", "PSAD56 / UTM zone 18S", "PSAD56");
		addProjectedPrinter("EPSG:24879", "Chile", "PSAD56 / UTM zone 19S", "PSAD56");

		// Costa Rica
		addDegreePrinters("EPSG:5451", "Costa Rica", "Ocotepeque 1935", "Clarke 1866");
		addProjectedPrinter("EPSG:5456", "Costa Rica", "Costa Rica Norte", "Ocotepeque 1935");
		addProjectedPrinter("EPSG:5457", "Costa Rica", "Costa Rica Sur", "Ocotepeque 1935");
		addProjectedPrinter("EPSG:5367", "Costa Rica", "CR05 / CRTM05", "CR05");

		// Croatia
		addDegreePrinters("EPSG:3906", "Croatia", "MGI 1901", "Bessel 1841");
		addProjectedPrinter("EPSG:3907", "Croatia", "Balkans zone 5", "MGI 1901");
		addProjectedPrinter("EPSG:3908", "Croatia", "Balkans zone 6", "MGI 1901");
		addProjectedPrinter("EPSG:3909", "Croatia", "Balkans zone 7", "MGI 1901");
		addProjectedPrinter("EPSG:3910", "Croatia", "Balkans zone 8", "MGI 1901");
		addProjectedPrinter("EPSG:3765", "Croatia", "Croatia TM", "HTRS96");
		addProjectedPrinter("EPSG:3766", "Croatia", "Croatia LCC", "HTRS96");

		// Ecuador
		addDegreePrinters("EPSG:4248", "Ecuador", "PSAD56", "International 1924");
		addProjectedPrinter("EPSG:24817", "Ecuador", "PSAD56 / UTM zone 17N", "PSAD56");
		addProjectedPrinter("EPSG:24818", "Ecuador", "PSAD56 / UTM zone 18N", "PSAD56");
		addProjectedPrinter("EPSG:24877", "Ecuador", "PSAD56 / UTM zone 17S", "PSAD56");
		addProjectedPrinter("EPSG:24878", "Ecuador", "PSAD56 / UTM zone 18S", "PSAD56");

		// Egypt
		addDegreePrinters("EPSG:4229", "Egypt", "Egypt 1907", "Helmert 1906");
		addProjectedPrinter("EPSG:22991", "Egypt", "1907 / Blue Belt", "Egypt 1907");
		addProjectedPrinter("EPSG:22992", "Egypt", "1907 / Red Belt", "Egypt 1907");
		addProjectedPrinter("EPSG:22993", "Egypt", "1907 / Purple Belt", "Egypt 1907");
		addProjectedPrinter("EPSG:22994", "Egypt", "1907 / Extended Purple Belt", "Egypt 1907");
		addDegreePrinters("EPSG:4706", "Egypt", "Egypt Gulf of Suez S-650 TL", "Helmert 1906");
		addProjectedPrinter("EPSG:3355", "Egypt", "S-650 TL / Red Belt", "Egypt Gulf of Suez S-650 TL");

		// El Salvador
		addDegreePrinters("EPSG:5451", "El Salvador", "Ocotepeque 1935", "Clarke 1866");
		addProjectedPrinter("EPSG:5460", "El Salvador", "El Salvador Lambert", "Ocotepeque 1935");

		// Europe
		addDegreePrinters("EPSG:4230", "Europe", "ED50", "International 1924");
		// ED50 UTM and MGRS are named entries with the keys "Utm_Ed50" and "Mgrs_Ed50". Turkey
		// later passes the same "Utm_Ed50" key with its own country.
		addNamedProjectedPrinter(null, "Europe", "UTM (ED50)", "ED50", "Utm_Ed50");
		addNamedProjectedPrinter(null, "Europe", "MGRS (ED50)", "ED50", "Mgrs_Ed50");
		addDegreePrinters("EPSG:4668", "Europe", "ED79", "International 1924");
		addDegreePrinters("EPSG:4231", "Europe", "ED87", "International 1924");

		// Finland
		addDegreePrinters("EPSG:4123", "Finland", "KKJ", "International 1924");
		addProjectedPrinter("EPSG:2391", "Finland", "KKJ Zone 1", "KKJ");
		addProjectedPrinter("EPSG:2392", "Finland", "KKJ Zone 2", "KKJ");
		addProjectedPrinter("EPSG:2393", "Finland", "KKJ Zone 3 / Uniform", "KKJ");
		addProjectedPrinter("EPSG:2394", "Finland", "KKJ Zone 4", "KKJ");

		// France
		addGeodeticPrinter("EPSG:4807", "France", "NTF (Paris)", "Clarke 1880 (IGN)", "grad");
		addProjectedPrinter("EPSG:27571", "France", "Lambert I (Carto)", "NTF (Paris)");
		addProjectedPrinter("EPSG:27572", "France", "Lambert II étendu (Carto)", "NTF (Paris)");
		addProjectedPrinter("EPSG:27573", "France", "Lambert III (Carto)", "NTF (Paris)");
		addProjectedPrinter("EPSG:27574", "France", "Lambert IV (Carto)", "NTF (Paris)");
		addProjectedPrinter("EPSG:2154", "France", "Lambert-93", "RGF93");
		addProjectedPrinter("EPSG:3942", "France", "CC42", "RGF93");
		addProjectedPrinter("EPSG:3943", "France", "CC43", "RGF93");
		addProjectedPrinter("EPSG:3944", "France", "CC44", "RGF93");
		addProjectedPrinter("EPSG:3945", "France", "CC45", "RGF93");
		addProjectedPrinter("EPSG:3946", "France", "CC46", "RGF93");
		addProjectedPrinter("EPSG:3947", "France", "CC47", "RGF93");
		addProjectedPrinter("EPSG:3948", "France", "CC48", "RGF93");
		addProjectedPrinter("EPSG:3949", "France", "CC49", "RGF93");
		addProjectedPrinter("EPSG:3950", "France", "CC50", "RGF93");
		addProjectedPrinter("EPSG:23030", "France", "UTM 30N", "ED50");
		addProjectedPrinter("EPSG:23031", "France", "UTM 31N", "ED50");
		addProjectedPrinter("EPSG:23032", "France", "UTM 32N", "ED50");
		addGeodeticPrinter("EPSG:4901", "France", "ATF (Paris RGS)", "Plessis 1817", "grad");
		addProjectedPrinter("EPSG:27500", "France", "Nord de Guerre", "ATF (Paris RGS)");
		// Codes are not limited to the EPSG prefix. This one is passed through unchanged, giving
		// the id "E_PROJ:BFEM".
		addProjectedPrinter("PROJ:BFEM", "France", "Bonne France - Etat Major", "ATIG (Paris RGS)");
		addProjectedPrinter("EPSG:2975", "France", "Réunion / UTM 40S", "RGR92");
		// Named entry whose id is "Dfci" with a null code. The datum string matches the NTF
		// (Paris) geodetic entry above.
		addNamedProjectedPrinter(null, "France", "DFCI Grid", "NTF (Paris)", "Dfci");

		// Gabon
		addProjectedPrinter("EPSG:5223", "Gabon", "Gabon TM", "WGS 84");
		addProjectedPrinter("EPSG:5523", "Gabon", "Gabon TM 2011", "WGS 84");
		addDegreePrinters("EPSG:4266", "Gabon", "M'poraloko", "Clarke 1880 (IGN)");
		addProjectedPrinter("EPSG:26632", "Gabon", "M'poraloko / UTM zone 32N", "M'poraloko");
		addProjectedPrinter("EPSG:26692", "Gabon", "M'poraloko / UTM zone 32S", "M'poraloko");

		// Ghana
		addDegreePrinters("EPSG:4168", "Ghana", "Accra", "War Office");
		// Unit "foot" for this grid. The next entry on the same datum uses the default "metre".
		addProjectedPrinterWithUnit("EPSG:2136", "Ghana", "Ghana National Grid", "Accra", "foot");
		addProjectedPrinter("EPSG:2137", "Ghana", "TM 1 NW", "Accra");
		addDegreePrinters("EPSG:4250", "Ghana", "Leigon", "Clarke 1880 (RGS)");
		addProjectedPrinter("EPSG:25000", "Ghana", "Ghana Metre Grid", "Leigon");

		// Greece
		addDegreePrinters("EPSG:4121", "Greece", "GGRS87", "GRS 1980");
		addProjectedPrinter("EPSG:2100", "Greece", "GGRS87 / Greek Grid", "GGRS87");

		// Guatemala
		addDegreePrinters("EPSG:5451", "Guatemala", "Ocotepeque 1935", "Clarke 1866");
		addProjectedPrinter("EPSG:5559", "Guatemala", "Guatemala Norte", "Ocotepeque 1935");
		addProjectedPrinter("EPSG:5459", "Guatemala", "Guatemala Sur", "Ocotepeque 1935");

		// Guyana
		addDegreePrinters("EPSG:4248", "Guyana", "PSAD56", "International 1924");
		addProjectedPrinter("EPSG:24820", "Guyana", "PSAD56 / UTM zone 20N", "PSAD56");
		addProjectedPrinter("EPSG:24821", "Guyana", "PSAD56 / UTM zone 21N", "PSAD56");

		// Iceland
		addDegreePrinters("EPSG:4657", "Iceland", "Reykjavik 1900", "Danish 1876");
		addProjectedPrinter("EPSG:3052", "Iceland", "Lambert 1900", "Reykjavik 1900");
		addDegreePrinters("EPSG:4658", "Iceland", "Hjorsey 1955", "International 1924");
		addProjectedPrinter("EPSG:3053", "Iceland", "Lambert 1955", "Hjorsey 1955");
		addProjectedPrinter("EPSG:3057", "Iceland", "Lambert 1993", "ISN93");
		addProjectedPrinter("EPSG:5325", "Iceland", "Lambert 2004", "ISN2004");
		addProjectedPrinter("EPSG:5639", "Iceland", "LCC Europe", "ISN2004");
		addProjectedPrinter("EPSG:8088", "Iceland", "Lambert 2016", "ISN2016");

		// India
		addDegreePrinters("EPSG:4243", "India", "Kalianpur 1880", "Everest (1830 def)");
		addProjectedPrinterWithUnit("EPSG:24370", "India", "India zone 0 (yd)", "Kalianpur 1880", "yard");
		addProjectedPrinterWithUnit("EPSG:24371", "India", "India zone I (yd)", "Kalianpur 1880", "yard");
		addProjectedPrinterWithUnit("EPSG:24372", "India", "India zone IIa (yd)", "Kalianpur 1880", "yard");
		addProjectedPrinterWithUnit("EPSG:24382", "India", "India zone IIb (yd)", "Kalianpur 1880", "yard");
		addProjectedPrinterWithUnit("EPSG:24373", "India", "India zone IIIa (yd)", "Kalianpur 1880", "yard");
		addProjectedPrinterWithUnit("EPSG:24374", "India", "India zone IVa (yd)", "Kalianpur 1880", "yard");
		addDegreePrinters("EPSG:4146", "India", "Kalianpur 1975", "Everest 1830 (1975 def)");
		addProjectedPrinter("EPSG:24378", "India", "India zone I", "Kalianpur 1975");
		addProjectedPrinter("EPSG:24379", "India", "India zone IIa", "Kalianpur 1975");
		addProjectedPrinter("EPSG:24380", "India", "India zone IIb", "Kalianpur 1975");
		addProjectedPrinter("EPSG:24381", "India", "India zone III", "Kalianpur 1975");
		addProjectedPrinter("EPSG:24383", "India", "India zone IV", "Kalianpur 1975");

		// Indonesia
		addDegreePrinters("EPSG:4238", "Indonesia", "ID74", "Indonesian National Spheroid");
		addProjectedPrinter("EPSG:23846", "Indonesia", "ID74 / UTM zone 46N", "ID74");
		addProjectedPrinter("EPSG:23847", "Indonesia", "ID74 / UTM zone 47N", "ID74");
		addProjectedPrinter("EPSG:23848", "Indonesia", "ID74 / UTM zone 48N", "ID74");
		addProjectedPrinter("EPSG:23849", "Indonesia", "ID74 / UTM zone 49N", "ID74");
		addProjectedPrinter("EPSG:23850", "Indonesia", "ID74 / UTM zone 50N", "ID74");
		addProjectedPrinter("EPSG:23851", "Indonesia", "ID74 / UTM zone 51N", "ID74");
		addProjectedPrinter("EPSG:23852", "Indonesia", "ID74 / UTM zone 52N", "ID74");
		addProjectedPrinter("EPSG:23853", "Indonesia", "ID74 / UTM zone 53N", "ID74");
		addProjectedPrinter("EPSG:23886", "Indonesia", "ID74 / UTM zone 46S", "ID74");
		addProjectedPrinter("EPSG:23887", "Indonesia", "ID74 / UTM zone 47S", "ID74");
		addProjectedPrinter("EPSG:23888", "Indonesia", "ID74 / UTM zone 48S", "ID74");
		addProjectedPrinter("EPSG:23889", "Indonesia", "ID74 / UTM zone 49S", "ID74");
		addProjectedPrinter("EPSG:23890", "Indonesia", "ID74 / UTM zone 50S", "ID74");
		addProjectedPrinter("EPSG:23891", "Indonesia", "ID74 / UTM zone 51S", "ID74");
		addProjectedPrinter("EPSG:23892", "Indonesia", "ID74 / UTM zone 52S", "ID74");
		addProjectedPrinter("EPSG:23893", "Indonesia", "ID74 / UTM zone 53S", "ID74");
		addProjectedPrinter("EPSG:23894", "Indonesia", "ID74 / UTM zone 54S", "ID74");
		addDegreePrinters("EPSG:4211", "Indonesia", "Batavia", "Bessel 1841");
		addProjectedPrinter("EPSG:21148", "Indonesia", "Batavia / UTM zone 48S", "Batavia");
		addProjectedPrinter("EPSG:21149", "Indonesia", "Batavia / UTM zone 49S", "Batavia");
		addProjectedPrinter("EPSG:21150", "Indonesia", "Batavia / UTM zone 50S", "Batavia");
		addProjectedPrinter("EPSG:2308", "Indonesia", "Batavia / TM 109 SE", "Batavia");
		addProjectedPrinter("EPSG:3001", "Indonesia", "Batavia / NEIEZ", "Batavia");
		addDegreePrinters("EPSG:4813", "Indonesia", "Batavia (Jakarta)", "Bessel 1841");
		addProjectedPrinter("EPSG:5330", "Indonesia", "Batavia (Jakarta) / NEIEZ", "Batavia (Jakarta)");
		addDegreePrinters("EPSG:4613", "Indonesia", "Segara", "Bessel 1841");
		addProjectedPrinter("EPSG:2933", "Indonesia", "Segara / UTM zone 50S", "Segara");
		addProjectedPrinter("EPSG:3000", "Indonesia", "Segara / NEIEZ", "Segara");
		addDegreePrinters("EPSG:4820", "Indonesia", "Segara (Jakarta)", "Bessel 1841");
		addProjectedPrinter("EPSG:5329", "Indonesia", "Segara (Jakarta) / NEIEZ", "Segara (Jakarta)");
		addDegreePrinters("EPSG:4257", "Indonesia", "Makassar", "Bessel 1841");
		addProjectedPrinter("EPSG:3002", "Indonesia", "Makassar / NEIEZ", "Makassar");

		// Iran
		addDegreePrinters("EPSG:4132", "Iran", "FD58", "Clarke 1880 (RGS)");
		addProjectedPrinter("EPSG:3200", "Iran", "FD58 / Iraq zone", "FD58");

		// Ireland
		addDegreePrinters("EPSG:4300", "Ireland", "TM75", "Airy Modified 1849");
		addNamedProjectedPrinter(null, "Ireland", "Irish Grid", "TM75", "Ireland1965_Let");
		// Unlike the letter variant above, this named entry passes an EPSG code as well as its
		// key. Its id is still the key, not an "E_" id.
		addNamedProjectedPrinter("EPSG:29903", "Ireland", "Irish Grid (Numbers)", "TM75", "Ireland1965_Fig");
		addProjectedPrinter("EPSG:2157", "Ireland", "ITM", "IRENET95");

		// Israel
		addDegreePrinters("EPSG:4281", "Israel", "Palestine 1923", "Clarke 1880 (Benoit)");
		addProjectedPrinter("EPSG:28193", "Israel", "Israeli CS Grid", "Palestine 1923");
		addDegreePrinters("EPSG:4141", "Israel", "Israel 1993", "GRS 1980");
		addProjectedPrinter("EPSG:2039", "Israel", "Israeli TM Grid", "Israel 1993");

		// Italy
		addDegreePrinters("EPSG:4265", "Italy", "Monte Mario", "International 1924");
		addProjectedPrinter("EPSG:3003", "Italy", "Italy zone 1 (West)", "Monte Mario");
		addProjectedPrinter("EPSG:3004", "Italy", "Italy zone 2 (East)", "Monte Mario");
		addDegreePrinters("EPSG:4806", "Italy", "Monte Mario (Rome)", "International 1924");
		addProjectedPrinter("EPSG:26591", "Italy", "Italy zone 1 (West)", "Monte Mario (Rome)");
		addProjectedPrinter("EPSG:26592", "Italy", "Italy zone 2 (East)", "Monte Mario (Rome)");
		addProjectedPrinter("EPSG:3064", "Italy", "UTM zone 32N", "IGM95");
		addProjectedPrinter("EPSG:3065", "Italy", "UTM zone 33N", "IGM95");
		addProjectedPrinter("EPSG:6875", "Italy", "Italy zone", "RDN2008");
		addProjectedPrinter("EPSG:6876", "Italy", "Zone 12", "RDN2008");
		addProjectedPrinter("EPSG:6707", "Italy", "UTM zone 32N", "RDN2008");
		addProjectedPrinter("EPSG:6708", "Italy", "UTM zone 33N", "RDN2008");
		addProjectedPrinter("EPSG:6709", "Italy", "UTM zone 34N", "RDN2008");

		// Jamaica
		addDegreePrinters("EPSG:4242", "Jamaica", "JAD69", "Clarke 1866");
		addProjectedPrinter("EPSG:24200", "Jamaica", "Jamaica National Grid", "JAD69");
		addProjectedPrinter("EPSG:3448", "Jamaica", "Jamaica Metric Grid", "Jamaica 2001");

		// Kuwait
		addDegreePrinters("EPSG:4246", "Kuwait", "KOC", "Clarke 1880 (RGS)");
		addProjectedPrinter("EPSG:24600", "Kuwait", "KOC Lambert", "KOC");
		addDegreePrinters("EPSG:4318", "Kuwait", "NGN", "WGS 84");
		addProjectedPrinter("EPSG:31838", "Kuwait", "NGN / UTM zone 38N", "NGN");
		addProjectedPrinter("EPSG:31839", "Kuwait", "NGN / UTM zone 39N", "NGN");
		addDegreePrinters("EPSG:4319", "Kuwait", "KUDAMS", "GRS 1980");
		addProjectedPrinter("EPSG:31901", "Kuwait", "KUDAMS / KTM", "KUDAMS");
		addDegreePrinters("EPSG:4204", "Kuwait", "Ain el Abd", "International 1924");
		addProjectedPrinter("EPSG:20438", "Kuwait", "Ain el Abd / UTM zone 38N", "Ain el Abd");
		addProjectedPrinter("EPSG:20439", "Kuwait", "Ain el Abd / UTM zone 39N", "Ain el Abd");

		// Lebanon
		addDegreePrinters("EPSG:4227", "Lebanon", "Deir Ez Zor", "Clarke 1880 (IGN)");
		addProjectedPrinter("EPSG:22700", "Lebanon", "Levant Zone", "Deir Ez Zor");

		// Lithuania
		addDegreePrinters("EPSG:4669", "Lithuania", "LKS94", "GRS 1980");
		addProjectedPrinter("EPSG:3346", "Lithuania", "LKS94 / TM", "LKS94");

		// Macedonia
		addDegreePrinters("EPSG:3906", "Macedonia", "MGI 1901", "Bessel 1841");
		addProjectedPrinter("EPSG:3907", "Macedonia", "Balkans zone 5", "MGI 1901");
		addProjectedPrinter("EPSG:3908", "Macedonia", "Balkans zone 6", "MGI 1901");
		addProjectedPrinter("EPSG:3909", "Macedonia", "Balkans zone 7", "MGI 1901");
		addProjectedPrinter("EPSG:3910", "Macedonia", "Balkans zone 8", "MGI 1901");

		// Madagascar
		addDegreePrinters("EPSG:4810", "Madagascar", "Tananarive (Paris)", "International 1924");
		addProjectedPrinter("EPSG:29702", "Madagascar", "Laborde Grid (approx.)", "Tananarive (Paris)");

		// Malaysia
		addDegreePrinters("EPSG:4751", "Malaysia", "Kertau (RSO)", "Everest 1830 (RSO 1969)");
		addProjectedPrinter("EPSG:3168", "Malaysia", "RSO Malaya (MRT68)", "Kertau (RSO)");
		addDegreePrinters("EPSG:4298", "Malaysia", "Timbalai 1948", "Everest 1830 (1967 def)");
		addProjectedPrinter("EPSG:29873", "Malaysia", "RSO Borneo (BT68)", "Timbalai 1948");
		addProjectedPrinterWithUnit("EPSG:29871", "Malaysia", "RSO Borneo (BT68) (ch)", "Timbalai 1948", "chain");
		addProjectedPrinter("EPSG:29849", "Malaysia", "UTM zone 49N", "Timbalai 1948");
		addProjectedPrinter("EPSG:29850", "Malaysia", "UTM zone 50N", "Timbalai 1948");
		addProjectedPrinter("EPSG:3375", "Malaysia", "GDM2000 / Peninsula", "GDM2000");
		addProjectedPrinter("EPSG:3376", "Malaysia", "GDM2000 / East Malaysia", "GDM2000");

		// Morocco
		addDegreePrinters("EPSG:4261", "Morocco", "Merchich", "Clarke 1880 (IGN)");
		addProjectedPrinter("EPSG:26191", "Morocco", "Lambert Nord", "Merchich");
		addProjectedPrinter("EPSG:26192", "Morocco", "Lambert Sud", "Merchich");

		// Myanmar
		addDegreePrinters("EPSG:4243", "Myanmar", "Kalianpur 1880", "Everest (1830 def)");
		addProjectedPrinterWithUnit("EPSG:24382", "Myanmar", "India zone IIb (yd)", "Kalianpur 1880", "yard");
		addProjectedPrinterWithUnit("EPSG:18115", "Myanmar", "India zone IIIb (yd)", "Kalianpur 1880", "yard");
		addProjectedPrinterWithUnit("EPSG:18117", "Myanmar", "India zone IVb (yd)", "Kalianpur 1880", "yard");
		addDegreePrinters("EPSG:4144", "Myanmar", "Kalianpur 1937", "Everest 1830 (1937 adj)");
		addProjectedPrinter("EPSG:24375", "Myanmar", "India zone IIb", "Kalianpur 1937");
		addDegreePrinters("EPSG:4239", "Myanmar", "Indian 1954", "Everest 1830 (1937 adj)");
		addProjectedPrinter("EPSG:23946", "Myanmar", "Indian 1954 / UTM zone 46N", "Indian 1954");
		addProjectedPrinter("EPSG:23947", "Myanmar", "Indian 1954 / UTM zone 47N", "Indian 1954");
		addProjectedPrinter("EPSG:23948", "Myanmar", "Indian 1954 / UTM zone 48N", "Indian 1954");

		// Nepal
		addDegreePrinters("EPSG:6207", "Nepal", "Nepal 1981", "Everest 1830 (1937 adj)");
		// PROJ-prefixed codes again. The degree sign in each title is passed as given.
		addProjectedPrinter("PROJ:NEP81Z81", "Nepal", "Nepal 1981 / Zone 81°", "Nepal 1981");
		addProjectedPrinter("PROJ:NEP81Z84", "Nepal", "Nepal 1981 / Zone 84°", "Nepal 1981");
		addProjectedPrinter("PROJ:NEP81Z87", "Nepal", "Nepal 1981 / Zone 87°", "Nepal 1981");
		addDegreePrinters("EPSG:4146", "Nepal", "Kalianpur 1975", "Everest 1830 (1975 def)");
		addProjectedPrinter("EPSG:24378", "Nepal", "India zone I", "Kalianpur 1975");
		addProjectedPrinter("EPSG:24379", "Nepal", "India zone IIa", "Kalianpur 1975");
		addProjectedPrinter("EPSG:24380", "Nepal", "India zone IIb", "Kalianpur 1975");

		// Netherlands
		addDegreePrinters("EPSG:4289", "Netherlands", "Amersfoort", "Bessel 1841");
		addProjectedPrinter("EPSG:28991", "Netherlands", "Amersfoort / RD Old", "Amersfoort");
		addProjectedPrinter("EPSG:28992", "Netherlands", "Amersfoort / RD New", "Amersfoort");

		// Nicaragua
		addDegreePrinters("EPSG:5451", "Nicaragua", "Ocotepeque 1935", "Clarke 1866");
		addProjectedPrinter("EPSG:5461", "Nicaragua", "Nicaragua Norte", "Ocotepeque 1935");
		addProjectedPrinter("EPSG:5462", "Nicaragua", "Nicaragua Sur", "Ocotepeque 1935");

		// Pakistan
		addDegreePrinters("EPSG:4243", "Pakistan", "Kalianpur 1880", "Everest (1830 def)");
		addProjectedPrinterWithUnit("EPSG:24370", "Pakistan", "India zone 0 (yd)", "Kalianpur 1880", "yard");
		addProjectedPrinterWithUnit("EPSG:24371", "Pakistan", "India zone I (yd)", "Kalianpur 1880", "yard");
		addProjectedPrinterWithUnit("EPSG:24372", "Pakistan", "India zone IIa (yd)", "Kalianpur 1880", "yard");
		addDegreePrinters("EPSG:4145", "Pakistan", "Kalianpur 1962", "Everest 1830 (1962 def)");
		addProjectedPrinter("EPSG:24376", "Pakistan", "India zone I", "Kalianpur 1962");
		addProjectedPrinter("EPSG:24377", "Pakistan", "India zone IIa", "Kalianpur 1962");

		// Palestine
		addDegreePrinters("EPSG:4281", "Palestine", "Palestine 1923", "Clarke 1880 (Benoit)");
		addProjectedPrinter("EPSG:28193", "Palestine", "Israeli CS Grid", "Palestine 1923");
		addDegreePrinters("EPSG:4141", "Palestine", "Israel 1993", "GRS 1980");
		addProjectedPrinter("EPSG:2039", "Palestine", "Israeli TM Grid", "Israel 1993");

		// Paraguay
		addDegreePrinters("EPSG:4224", "Paraguay", "Chua", "International 1924");

		// Peru
		addDegreePrinters("EPSG:4248", "Peru", "PSAD56", "International 1924");
		addProjectedPrinter("EPSG:24891", "Peru", "Peru west zone", "PSAD56");
		addProjectedPrinter("EPSG:24892", "Peru", "Peru central zone", "PSAD56");
		addProjectedPrinter("EPSG:24893", "Peru", "Peru east zone", "PSAD56");
		addProjectedPrinter("EPSG:24877", "Peru", "PSAD56 / UTM zone 17S", "PSAD56");
		addProjectedPrinter("EPSG:24878", "Peru", "PSAD56 / UTM zone 18S", "PSAD56");
		addProjectedPrinter("EPSG:24879", "Peru", "PSAD56 / UTM zone 19S", "PSAD56");

		// Philippines
		addDegreePrinters("EPSG:4253", "Philippines", "Luzon 1911", "Clarke 1866");
		addProjectedPrinter("EPSG:25391", "Philippines", "Philippines zone I", "Luzon 1911");
		addProjectedPrinter("EPSG:25392", "Philippines", "Philippines zone II", "Luzon 1911");
		addProjectedPrinter("EPSG:25393", "Philippines", "Philippines zone III", "Luzon 1911");
		addProjectedPrinter("EPSG:25394", "Philippines", "Philippines zone IV", "Luzon 1911");
		addProjectedPrinter("EPSG:25395", "Philippines", "Philippines zone V", "Luzon 1911");
		addDegreePrinters("EPSG:4683", "Philippines", "PRS92", "Clarke 1866");
		addProjectedPrinter("EPSG:3121", "Philippines", "Philippines zone 1", "PRS92");
		addProjectedPrinter("EPSG:3122", "Philippines", "Philippines zone 2", "PRS92");
		addProjectedPrinter("EPSG:3123", "Philippines", "Philippines zone 3", "PRS92");
		addProjectedPrinter("EPSG:3124", "Philippines", "Philippines zone 4", "PRS92");
		addProjectedPrinter("EPSG:3125", "Philippines", "Philippines zone 5", "PRS92");

		// Poland
		addProjectedPrinter("EPSG:2180", "Poland", "Poland CS92", "ETRS89");
		addProjectedPrinter("EPSG:2176", "Poland", "Poland CS2000 zone 5", "ETRS89");
		addProjectedPrinter("EPSG:2177", "Poland", "Poland CS2000 zone 6", "ETRS89");
		addProjectedPrinter("EPSG:2178", "Poland", "Poland CS2000 zone 7", "ETRS89");
		addProjectedPrinter("EPSG:2179", "Poland", "Poland CS2000 zone 8", "ETRS89");

		// Portugal
		addDegreePrinters("EPSG:4904", "Portugal", "Lisbon 1890 (Lisbon)", "Bessel 1841");
		addProjectedPrinter("EPSG:2963", "Portugal", "Portugal Bonne", "Lisbon 1890 (Lisbon)");
		addDegreePrinters("EPSG:4666", "Portugal", "Lisbon 1890", "Bessel 1841");
		addProjectedPrinter("EPSG:5017", "Portugal", "Portugal Bonne New", "Lisbon 1890");
		addDegreePrinters("EPSG:4207", "Portugal", "Lisbon", "International 1924");
		addProjectedPrinter("EPSG:5018", "Portugal", "Portuguese Grid New", "Lisbon");

		// Romania
		addDegreePrinters("EPSG:4316", "Romania", "Dealul Piscului 1933", "International 1924");
		addProjectedPrinter("EPSG:31600", "Romania", "Stereo 33", "Dealul Piscului 1933");
		addDegreePrinters("EPSG:4179", "Romania", "Pulkovo 1942(58)", "Krassowsky 1940");
		addProjectedPrinter("EPSG:3844", "Romania", "Stereo 70", "Pulkovo 1942(58)");

		// Russia
		addDegreePrinters("EPSG:4284", "Russia", "Pulkovo 1942", "Krassowsky 1940");
		// Titles may hold non-Latin text. They go into the descriptor unchanged, and the key
		// "Sk42" stays plain ASCII.
		addNamedProjectedPrinter(null, "Russia", "СК-42 (Gauss-Kruger zones)", "Pulkovo 1942", "Sk42");
		addProjectedPrinter("EPSG:3388", "Russia", "Caspian Sea Mercator", "Pulkovo 1942");
		addDegreePrinters("EPSG:4200", "Russia", "Pulkovo 1995", "Krassowsky 1940");
		addNamedProjectedPrinter(null, "Russia", "СК-95 (Gauss-Kruger zones)", "Pulkovo 1995", "Sk95");
		// Here the datum and the title are the same string.
		addDegreePrinters("EPSG:4923", "Russia", "ПЗ-90", "ПЗ-90");

		// Saudi Arabia
		addDegreePrinters("EPSG:4204", "Saudi Arabia", "Ain el Abd", "International 1924");
		addProjectedPrinter("EPSG:20436", "Saudi Arabia", "Ain el Abd / UTM zone 36N", "Ain el Abd");
		addProjectedPrinter("EPSG:20437", "Saudi Arabia", "Ain el Abd / UTM zone 37N", "Ain el Abd");
		addProjectedPrinter("EPSG:20438", "Saudi Arabia", "Ain el Abd / UTM zone 38N", "Ain el Abd");
		addProjectedPrinter("EPSG:20439", "Saudi Arabia", "Ain el Abd / UTM zone 39N", "Ain el Abd");
		addProjectedPrinter("EPSG:20440", "Saudi Arabia", "Ain el Abd / UTM zone 40N", "Ain el Abd");
		addProjectedPrinter("EPSG:2318", "Saudi Arabia", "Aramco Lambert", "Ain el Abd");

		// Serbia
		addDegreePrinters("EPSG:3906", "Serbia", "MGI 1901", "Bessel 1841");
		addProjectedPrinter("EPSG:3907", "Serbia", "Balkans zone 5", "MGI 1901");
		addProjectedPrinter("EPSG:3908", "Serbia", "Balkans zone 6", "MGI 1901");
		addProjectedPrinter("EPSG:3909", "Serbia", "Balkans zone 7", "MGI 1901");
		addProjectedPrinter("EPSG:3910", "Serbia", "Balkans zone 8", "MGI 1901");

		// Singapore
		addDegreePrinters("EPSG:4245", "Singapore", "Kertau 1968", "Everest 1830 Modified");
		addProjectedPrinter("EPSG:24500", "Singapore", "Singapore Grid", "Kertau 1968");

		// Slovenia
		addDegreePrinters("EPSG:3906", "Slovenia", "MGI 1901", "Bessel 1841");
		addProjectedPrinter("EPSG:3907", "Slovenia", "Balkans zone 5", "MGI 1901");
		addProjectedPrinter("EPSG:3908", "Slovenia", "Balkans zone 6", "MGI 1901");
		addProjectedPrinter("EPSG:3909", "Slovenia", "Balkans zone 7", "MGI 1901");
		addProjectedPrinter("EPSG:3910", "Slovenia", "Balkans zone 8", "MGI 1901");
		addProjectedPrinter("EPSG:3911", "Slovenia", "SG / MGI 1901", "MGI 1901");
		addProjectedPrinter("EPSG:3912", "Slovenia", "SNG / MGI 1901", "MGI 1901");
		addProjectedPrinter("EPSG:3794", "Slovenia", "SNG / SGD 1996", "SGD 1996");

		// Switzerland
		addDegreePrinters("EPSG:4149", "Switzerland", "CH1903", "Bessel 1841");
		addProjectedPrinter("EPSG:21781", "Switzerland", "CH1903 / LV03", "CH1903");
		addProjectedPrinter("EPSG:2056", "Switzerland", "CH1903+ / LV95", "CH1903");

		// Sweden
		addDegreePrinters("EPSG:4124", "Sweden", "RT90", "Bessel 1841");
		addProjectedPrinter("EPSG:3019", "Sweden", "RT90 7.5 gon V", "RT90");
		addProjectedPrinter("EPSG:3020", "Sweden", "RT90 5 gon V", "RT90");
		addProjectedPrinter("EPSG:3021", "Sweden", "RT90 2.5 gon V", "RT90");
		addProjectedPrinter("EPSG:3022", "Sweden", "RT90 0 gon", "RT90");
		addProjectedPrinter("EPSG:3023", "Sweden", "RT90 2.5 gon O", "RT90");
		addProjectedPrinter("EPSG:3024", "Sweden", "RT90 5 gon O", "RT90");
		addDegreePrinters("EPSG:4619", "Sweden", "SWEREF99", "GRS 1980");
		addProjectedPrinter("EPSG:3006", "Sweden", "SWEREF99 TM", "SWEREF99");
		addProjectedPrinter("EPSG:3007", "Sweden", "SWEREF99 12 00", "SWEREF99");
		addProjectedPrinter("EPSG:3008", "Sweden", "SWEREF99 13 30", "SWEREF99");
		addProjectedPrinter("EPSG:3009", "Sweden", "SWEREF99 15 00", "SWEREF99");
		addProjectedPrinter("EPSG:3010", "Sweden", "SWEREF99 16 30", "SWEREF99");
		addProjectedPrinter("EPSG:3011", "Sweden", "SWEREF99 18 00", "SWEREF99");
		addProjectedPrinter("EPSG:3012", "Sweden", "SWEREF99 14 15", "SWEREF99");
		addProjectedPrinter("EPSG:3013", "Sweden", "SWEREF99 15 45", "SWEREF99");
		addProjectedPrinter("EPSG:3014", "Sweden", "SWEREF99 17 15", "SWEREF99");
		addProjectedPrinter("EPSG:3015", "Sweden", "SWEREF99 18 45", "SWEREF99");
		addProjectedPrinter("EPSG:3016", "Sweden", "SWEREF99 20 15", "SWEREF99");
		addProjectedPrinter("EPSG:3017", "Sweden", "SWEREF99 21 45", "SWEREF99");
		addProjectedPrinter("EPSG:3018", "Sweden", "SWEREF99 23 15", "SWEREF99");

		// Syria
		addDegreePrinters("EPSG:4227", "Syria", "Deir Ez Zor", "Clarke 1880 (IGN)");
		addProjectedPrinter("EPSG:22770", "Syria", "Syria Lambert", "Deir Ez Zor");

		// Taiwan
		addDegreePrinters("EPSG:4236", "Taiwan", "Hu Tzu Shan 1950", "International 1924");
		addProjectedPrinter("EPSG:3829", "Taiwan", "HTS50 / UTM zone 51N", "Hu Tzu Shan 1950");
		addDegreePrinters("EPSG:3821", "Taiwan", "TWD67", "GRS 1967 Modified");
		addProjectedPrinter("EPSG:3827", "Taiwan", "TWD67 / TM2 zone 119", "TWD67");
		addProjectedPrinter("EPSG:3828", "Taiwan", "TWD67 / TM2 zone 121", "TWD67");
		addProjectedPrinter("EPSG:3825", "Taiwan", "TWD97 / TM2 zone 119", "TWD97");
		addProjectedPrinter("EPSG:3826", "Taiwan", "TWD97 / TM2 zone 121", "TWD97");
		addNamedProjectedPrinter(null, "Taiwan", "Power Company Grid", "TWD67", "TPCG");

		// Thailand
		addDegreePrinters("EPSG:4239", "Thailand", "Indian 1954", "Everest 1830 (1937 adj)");
		addProjectedPrinter("EPSG:23946", "Thailand", "Indian 1954 / UTM zone 46N", "Indian 1954");
		addProjectedPrinter("EPSG:23947", "Thailand", "Indian 1954 / UTM zone 47N", "Indian 1954");
		addProjectedPrinter("EPSG:23948", "Thailand", "Indian 1954 / UTM zone 48N", "Indian 1954");
		addDegreePrinters("EPSG:4240", "Thailand", "Indian 1975", "Everest 1830 (1937 adj)");
		addProjectedPrinter("EPSG:24047", "Thailand", "Indian 1975 / UTM zone 47N", "Indian 1975");
		addProjectedPrinter("EPSG:24048", "Thailand", "Indian 1975 / UTM zone 48N", "Indian 1975");

		// Trinidad
		addDegreePrinters("EPSG:4302", "Trinidad", "Trinidad 1903", "Clarke 1858");
		// Unit "link" for this grid.
		addProjectedPrinterWithUnit("EPSG:30200", "Trinidad", "Trinidad Grid", "Trinidad 1903", "link");

		// Turkey
		addDegreePrinters("EPSG:4230", "Turkey", "ED50", "International 1924");
		addNamedProjectedPrinter(null, "Turkey", "UTM (ED50)", "ED50", "Utm_Ed50");
		addProjectedPrinter("EPSG:5637", "Turkey", "LCC Europe / TUREF", "TUREF");
		addProjectedPrinter("EPSG:5253", "Turkey", "TM27 / TUREF", "TUREF");
		addProjectedPrinter("EPSG:5254", "Turkey", "TM30 / TUREF", "TUREF");
		addProjectedPrinter("EPSG:5255", "Turkey", "TM33 / TUREF", "TUREF");
		addProjectedPrinter("EPSG:5256", "Turkey", "TM36 / TUREF", "TUREF");
		addProjectedPrinter("EPSG:5257", "Turkey", "TM39 / TUREF", "TUREF");
		addProjectedPrinter("EPSG:5258", "Turkey", "TM42 / TUREF", "TUREF");
		addProjectedPrinter("EPSG:5259", "Turkey", "TM45 / TUREF", "TUREF");
		addProjectedPrinter("EPSG:5269", "Turkey", "3-deg Gauss-Kruger zone 9", "TUREF");
		addProjectedPrinter("EPSG:5270", "Turkey", "3-deg Gauss-Kruger zone 10", "TUREF");
		addProjectedPrinter("EPSG:5271", "Turkey", "3-deg Gauss-Kruger zone 11", "TUREF");
		addProjectedPrinter("EPSG:5272", "Turkey", "3-deg Gauss-Kruger zone 12", "TUREF");
		addProjectedPrinter("EPSG:5273", "Turkey", "3-deg Gauss-Kruger zone 13", "TUREF");
		addProjectedPrinter("EPSG:5274", "Turkey", "3-deg Gauss-Kruger zone 14", "TUREF");
		addProjectedPrinter("EPSG:5275", "Turkey", "3-deg Gauss-Kruger zone 15", "TUREF");

		// United Kingdom
		addDegreePrinters("EPSG:4277", "UK", "OSGB 1936", "Airy 1830");
		addNamedProjectedPrinter(null, "UK", "BNG / British Grid", "OSGB 1936", "Osgb_Let");
		// Same pattern as the Irish pair: the letter form has only a key, and the numeric form has
		// both a key and an EPSG code.
		addNamedProjectedPrinter("EPSG:27700", "UK", "BNG (Numbers)", "OSGB 1936", "Osgb_Fig");

		// United States
		addDegreePrinters("EPSG:4267", "USA", "NAD27", "Clarke 1866");
		// Both NAD27 grids are named entries with keys and no EPSG code.
		addNamedProjectedPrinter(null, "USA", "UTM (NAD27)", "NAD27", "Utm_Nad27");
		addNamedProjectedPrinter(null, "USA", "USNG (NAD27)", "NAD27", "Usng_Nad27");

		// Venezuela
		addDegreePrinters("EPSG:4248", "Venezuela", "PSAD56", "International 1924");
		addProjectedPrinter("EPSG:2317", "Venezuela", "ICN Regional", "PSAD56");
		addProjectedPrinter("EPSG:24818", "Venezuela", "PSAD56 / UTM zone 18N", "PSAD56");
		addProjectedPrinter("EPSG:24819", "Venezuela", "PSAD56 / UTM zone 19N", "PSAD56");
		addProjectedPrinter("EPSG:24820", "Venezuela", "PSAD56 / UTM zone 20N", "PSAD56");
	}

	/**
	 * Adds three geodetic descriptors for one code, one per degree notation. They differ only in
	 * their id suffix and title suffix, and all use the unit "degree". For ("EPSG:4230", "Europe",
	 * "ED50", …) the ids are "E_EPSG:4230", "E_EPSG:4230_DM" and "E_EPSG:4230_DMS", and the titles
	 * are "ED50 (D)", "ED50 (DM)" and "ED50 (DMS)".
	 */
	private static void addDegreePrinters(final String epsgCode, final String country, final String title, final String datum)
	{
		LocationFormats.addUnloadedFormat(UnloadedFormat.createGeodetic("E_" + epsgCode, title + " (D)", country, epsgCode, datum, "degree"));
		LocationFormats.addUnloadedFormat(UnloadedFormat.createGeodetic("E_" + epsgCode + "_DM", title + " (DM)", country, epsgCode, datum, "degree"));
		LocationFormats.addUnloadedFormat(UnloadedFormat.createGeodetic("E_" + epsgCode + "_DMS", title + " (DMS)", country, epsgCode, datum, "degree"));
	}

	/**
	 * Adds one geodetic descriptor with the id "E_" plus the code and the caller's unit, keeping
	 * the title unchanged. The shown calls use it for the "grad" entries.
	 */
	private static void addGeodeticPrinter(final String epsgCode, final String country, final String title, final String datum, final String unit)
	{
		LocationFormats.addUnloadedFormat(UnloadedFormat.createGeodetic("E_" + epsgCode, title, country, epsgCode, datum, unit));
	}

	/**
	 * Adds one projected descriptor with the id "E_" plus the code and the fixed unit "metre".
	 */
	private static void addProjectedPrinter(final String epsgCode, final String country, final String title, final String datum)
	{
		LocationFormats.addUnloadedFormat(UnloadedFormat.createProjected("E_" + epsgCode, title, country, epsgCode, datum, "metre"));
	}

	/**
	 * Same as addProjectedPrinter, but with the caller's unit, such as "yard", "chain", "foot" or
	 * "link".
	 */
	private static void addProjectedPrinterWithUnit(final String epsgCode, final String country, final String title, final String datum, final String unit)
	{
		LocationFormats.addUnloadedFormat(UnloadedFormat.createProjected("E_" + epsgCode, title, country, epsgCode, datum, unit));
	}

	/**
	 * The id is the caller's key instead of an "E_" id, so epsgCode may be null, and the unit is
	 * always "metre". Two entries can share a datum yet differ by key, as the Irish and UK letter
	 * and number grids do.
	 */
	private static void addNamedProjectedPrinter(final String epsgCode, final String country, final String title, final String datum, final String key)
	{
		LocationFormats.addUnloadedFormat(UnloadedFormat.createProjected(key, title, country, epsgCode, datum, "metre"));
	}

	/**
	 * Loads both settings files into the emptied registry (an earlier start in the process filled
	 * it from the same files), then commits once.
	 */
	private static void _loadAllSettings()
	{
		AppEnvironment.registry.clear();

		// The user file is read first and the push file second, and both append into the same
		// registry.
		_loadUserSettings();
		_loadPushSettings();

		// Applied once after both files, so the core receives the combined values in one step
		// rather than after each file.
		AppEnvironment.registry.applyToCore();
	}

	/**
	 * Rebuilds the settings registry from the user file plus the given bytes and applies it. The
	 * pushed bytes are not written to disk here. Only the registry is refreshed: formats built
	 * from settings at startup, such as the custom printers, are not rebuilt by this method.
	 */
	public static void applyPushedSettings(final byte[] data)
	{
		// Logged before clearing, so the log shows the reload even if a later step throws.
		AppLog.logValue(AppBootstrap.class, "reloading settings");

		// Clearing removes every value, including those loaded from the previous push file, so
		// user settings have to be read again before the new push data is stored. The pushed bytes
		// go to appendFromData under the same name _loadPushSettings reads at startup; this method does
		// not pass them to appendFromFile.
		AppEnvironment.registry.clear();

		// Reading the user file again can also switch debug or verbose logging on, just as at
		// startup.
		_loadUserSettings();

		AppEnvironment.registry.appendFromData("push_settings.conf", data);
		// Applied once, after both the user values and the pushed ones are in the registry.
		AppEnvironment.registry.applyToCore();
	}

	/**
	 * Appends user_settings.conf from the app folder, then reads the two logging switches from the
	 * registry. The file name is appended directly to the folder string, so that string must
	 * already end with a separator. The logging flags are only ever set to true here. A later load
	 * where the setting is false leaves them as they were.
	 */
	private static void _loadUserSettings()
	{
		try
		{
			final File userSettingsFile = new File(AppEnvironment.paths.getAppFolder() + "user_settings.conf");
			if(userSettingsFile.exists())
			{
				AppEnvironment.registry.appendFromFile(userSettingsFile);

				// core.debug takes precedence over core.logs.verbose. With core.debug true, both
				// debug and trace are on. With only verbose true, debug alone is on. The check
				// runs right after the user file is read and before the push file, so only values
				// present at that point count.
				if(AppEnvironment.registry.getBoolean("core.debug", false))
				{
					AppLog.logValue(AppBootstrap.class, "debug mode activated");

					AppLog.debugEnabled = true;
					AppLog.traceEnabled = true;
				}
				else if(AppEnvironment.registry.getBoolean("core.logs.verbose", false))
				{
					AppLog.logValue(AppBootstrap.class, "verbose mode activated");

					AppLog.debugEnabled = true;
				}
			}
			else
			{
				// A missing file is not an error. It is logged with its full path, and then an
				// attempt is made to create it.
				AppLog.logValue(AppBootstrap.class, "user settings file '" + userSettingsFile.getAbsolutePath() + "' doesn't exist");
				try
				{
					// A failure to create the file is only logged as a concern and does not reach
					// the outer catch.
					FileUtil2.ensureFileCreated(userSettingsFile);
				}
				catch(Throwable e)
				{
					AppLog.logSilentConcern(AppBootstrap.class, "createNoMediaFile", AppLog.describe(e));
				}
			}
		}
		catch(Throwable e)
		{
			// Any other failure, including one thrown while appending the file or reading the
			// flags, is logged with logException rather than silently.
			AppLog.logException(AppBootstrap.class, e, "_doFillUserSettings");
		}
	}

	/**
	 * Appends push_settings.conf from the app folder if it exists. A missing file is normal and is
	 * logged only at debug level, and nothing is created for it, unlike the user file.
	 */
	private static void _loadPushSettings()
	{
		try
		{
			// Same name that applyPushedSettings passes to appendFromData, and built from the
			// folder string the same way as the user file.
			final File pushSettingsFile = new File(AppEnvironment.paths.getAppFolder() + "push_settings.conf");
			if(pushSettingsFile.exists())
			{
				AppEnvironment.registry.appendFromFile(pushSettingsFile);
			}
			else
			{
				AppLog.debugValue(AppBootstrap.class, "push settings file '" + pushSettingsFile.getAbsolutePath() + "' doesn't exist");
			}
		}
		catch(Throwable e)
		{
			AppLog.logException(AppBootstrap.class, e, "_doFillPushSettings");
		}
	}


	/**
	 * Registers each definition line of user_crs.conf with CrsRegistry.registerImported, timing
	 * the pass and logging how many were added. The existence check sits outside the try, and a
	 * missing file is only logged.
	 */
	private static void _loadUserCrs(final Context ctx)
	{
		final File userCrsFile = new File(AppEnvironment.paths.getAppFolder() + "user_crs.conf");
		if(userCrsFile.exists())
		{
			try
			{
				final long startTime = System.currentTimeMillis();
				// The reader is closed in the finally below, whether the loop ends normally or
				// throws.
				final LineReader reader = FileUtil2.openTextFileReader(userCrsFile);
				try
				{
				String line;

				// each line is "<code> <definition>"; lines starting with '#' are comments
				int countAdded = 0;
				while((line = reader.readLine()) != null)
				{
					// The length check comes first, so charAt is never reached for an empty line.
					if("".length() < line.length() && '#' != line.charAt("".length()))
					{
						// Splits at the first space. "X:1 some definition" gives the code "X:1"
						// and the definition "some definition". Any further spaces stay in the
						// definition.
						final int index = line.indexOf(' ');
						// A line with no space (index -1) or one that starts with a space (index
						// 0) is skipped without being counted.
						if(0 < index)
						{
							// If registerImported throws, the loop stops at that line. The lines
							// after it are not read, the count is not logged, and the error goes
							// to the silent catch below.
							CrsRegistry.registerImported(line.substring("".length(), index), line.substring(index + 1));
							countAdded++;
						}
					}
				}

				// The elapsed time covers opening the file and every line read.
				AppLog.logValue(AppBootstrap.class, countAdded + " CS imported in " + (System.currentTimeMillis() - startTime) + "ms");
				}
				finally
				{
					reader.close();
				}
			}
			catch(Throwable e)
			{
				AppLog.logSilentException(AppBootstrap.class, e, "_doLoadCustomCrs");
			}
		}
		else
		{
			AppLog.logValue(AppBootstrap.class, "user crs file '" + userCrsFile.getAbsolutePath() + "' doesn't exist");
		}
	}

	/**
	 * Builds location formats from every .CS file in the app folder's cs directory, reading each
	 * file's bytes as UTF-8 WKT text. The code is derived from the file name, and the format ids
	 * get the "I_" prefix. Each file has its own try, so one bad file is logged as a warning and
	 * the rest still load. The summary log at the end runs even after a failure and reports the
	 * count reached.
	 */
	private static void _loadImportedDatums()
	{
		final long startTime = System.currentTimeMillis();
		int countAdded = 0;
		try
		{
			// The separator is added here explicitly, so the directory path ends with "/" whatever
			// the folder string's ending.
			final FileEntry dir = new FileEntry(AppEnvironment.paths.getAppFolder() + "cs" + "/");
			if(dir.exists())
			{
				// If listFiles yields null, reading its length throws. The outer catch then logs
				// it silently and the count stays at zero.
				final File[] files = dir.listFiles();
				final int len = files.length;
				for(int index = 0; index < len; index++)
				{
					try
					{
						File file = files[index];
						// Skips null entries, anything that is not a plain file, and zero-length
						// files.
						if(file != null && file.isFile() && 0 < file.length())
						{
							String filename = file.getName();
							// Upper-casing makes the extension test case-insensitive, and it also
							// makes the derived code upper case.
							filename = StringUtils.upperCase(filename);
							if(filename.endsWith(".CS"))
							{
								// The file "abc_12.cs" becomes "ABC_12.CS", then "ABC_12" once the
								// extension is stripped, then "ABC:12" after each '_' turns into
								// ':'.
								final String code = StringUtils.replaceChars(FileUtil2.stripExtension(filename), '_', ':');
								final byte[] bytes = FileUtil2.readFileBytes(file);
								// A null result is skipped without a warning and without being
								// counted.
								final CoordinateOperation crs = CrsRegistry.createFromWkt(code, new String(bytes, "UTF-8"));
								if(crs != null)
								{
									// The formats for "ABC:12" get the id "I_ABC:12".
									LocationFormats.createFormats("I_" + code, code, crs);
									countAdded++;
								}
							}
						}
					}
					catch(final Throwable e)
					{
						// The warning names the file, and the loop moves on to the next one.
						AppLog.logWarning(AppBootstrap.class, "_doFillImportedLocationFormats", "Failed to load coordinate system from '" + files[index] + "': " + AppLog.describe(e));
					}
				}
			}
		}
		catch(Throwable e)
		{
			AppLog.logSilentException(AppBootstrap.class, e, "_doFillImportedLocationFormats");
		}
		// Reached on every path, including after the outer catch, so a zero count can mean an
		// absent directory or a failed listing.
		AppLog.logValue(AppBootstrap.class, countAdded + " imported datums loaded in " + (System.currentTimeMillis() - startTime) + "ms");
	}

	/**
	 * Turns each core.custom_location_printer value in the settings registry into a built
	 * LocationFormat of type 2, the type init removes before calling this again. An entry is
	 * either WKT text starting with PROJCS or GEOGCS in any case, or a name looked up through
	 * CrsRegistry.getCrs. It may carry a short format code before a comma. The ids run "C_0",
	 * "C_1" and so on across the entries that succeed.
	 */
	private static void _loadCustomPrinters()
	{
		try
		{
			final ArrayList<String> printers = AppEnvironment.registry.getAll("core.custom_location_printer");
			// A null or empty list adds nothing.
			if(printers != null && 0 < printers.size())
			{
				final Iterator<String> iter = printers.iterator();
				int index = 0;
				// Declared once and reassigned for each entry. Every branch below sets both of
				// them before they are used.
				ParserFactory system;
				AbstractLocationParser parser;
				while(iter.hasNext())
				{
					String printerId;
					String code;
					String label = iter.next();
					// Null or empty values are skipped and do not use up an index.
					if(label != null && 0 < label.length())
					{
						try
						{
							printerId = "C_" + index;
							code = null;
							// an optional short format code may precede the definition, separated by a comma
							int prmsIdx = label.indexOf(',');
							// Only a comma at positions 0 to 5 counts as the code separator, which
							// fits codes such as "grid," or "dms,". A WKT entry is not split,
							// because its first comma comes after "PROJCS[" or "GEOGCS[" and the
							// quoted name, past position 5. For example, "dm, NAME" gives the code
							// "dm" and the label "NAME".
							if(0 <= prmsIdx && prmsIdx <= 5)
							{
								code = label.substring("".length(), prmsIdx).trim();
								label = label.substring(prmsIdx + 1).trim();
							}

							final CoordinateOperation crs;
							// The prefix test ignores case, so "projcs[…]" is also read as WKT.
							// Anything else is treated as a name to look up.
							if(StringUtils.startsWithIgnoreCase(label, "PROJCS") || StringUtils.startsWithIgnoreCase(label, "GEOGCS"))
							{
								AppLog.logValue(AppBootstrap.class, "custom printer code: loading src def...");
								// Passes the printer id as the code for the CRS built from the WKT
								// text.
								crs = CrsRegistry.createFromWkt(printerId, label);
							}
							else
							{
								AppLog.logValue(AppBootstrap.class, "custom printer code: searching for crs '" + label + "'...");
								crs = CrsRegistry.getCrs(label);
							}

							// If getCrs returned null, this call throws and the per-entry catch
							// logs the entry and skips it. When isProjected is true the entry gets an
							// axis-order system and a LatLonParser; otherwise it gets a degree
							// system and a DmsParser. A code that matches no branch falls through
							// to that side's final else.
							if(crs.isProjected())
							{
								if(code == null)
								{
									// With no code, the axis order comes from the CRS's own
									// parameters.
									system = new ParserFactory(printerId, crs, crs.getParameters());
									parser = new LatLonParser(system, system.getDatum());
								}
								else if("xy".equalsIgnoreCase(code))
								{
									system = new ParserFactory(printerId, crs, new XyAxisOrder());
									parser = new LatLonParser(system, system.getDatum());
								}
								else if("grid".equalsIgnoreCase(code))
								{
									system = new ParserFactory(printerId, crs, new GridAxisOrder());
									parser = new LatLonParser(system, system.getDatum());
								}
								else
								{
									// Any other code, such as "dm" given for a projected CRS, gets
									// the default AxisOrder.
									system = new ParserFactory(printerId, crs, new AxisOrder());
									parser = new LatLonParser(system, system.getDatum());
								}
							}
							else
							{
								if(code == null)
								{
									// With no code, a geographic CRS gets decimal degrees, the
									// same as an unknown code gets below.
									system = new ParserFactory(printerId, crs, new DecimalDegreesSystem());
									parser = new DmsParser(system, crs);
								}
								else if("dm".equalsIgnoreCase(code))
								{
									system = new ParserFactory(printerId, crs, new DegreesMinutesSystem());
									parser = new DmsParser(system, crs);
								}
								else if("dms".equalsIgnoreCase(code))
								{
									system = new ParserFactory(printerId, crs, new DegreesMinutesSecondsSystem());
									parser = new DmsParser(system, crs);
								}
								else
								{
									system = new ParserFactory(printerId, crs, new DecimalDegreesSystem());
									parser = new DmsParser(system, crs);
								}
							}

							// Type 2 marks the format for removal by the next init. The display
							// name joins the CRS code and the formatter's name in the form "CODE
							// (name)".
							LocationFormats.addLoadedFormat(new LocationFormat(2
									, printerId
									, crs.getCode() + " (" + system.getFormatter().getName() + ")"
									, crs.getName()
									, crs.getTitle()
									, null
									, system
									, parser));

							// Advanced only after the format is added, so a failed entry's id is
							// reused by the next entry.
							index++;
						}
						catch(Throwable e2)
						{
							// Logs the failure and moves on to the next entry, leaving the index
							// unchanged.
							AppLog.logSilentException(AppBootstrap.class, e2, "_doFillCustomPrinter");
						}
					}
				}
			}
		}
		catch(Throwable e)
		{
			// Catches failures outside the per-entry try, such as reading the list from the
			// registry or iterating it.
			AppLog.logSilentException(AppBootstrap.class, e, "_doFillCustomPrinters");
		}
	}
}
