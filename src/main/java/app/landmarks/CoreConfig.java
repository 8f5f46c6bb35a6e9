package app.landmarks;

/**
 * Holds the unit, format and coordinate-system choices read from a PrefStore. Every field stays
 * null until updateFrom has run.
 */
public class CoreConfig {

	private Measure distance = null;
	private AngleUnit2 slopes = null;
	private AngleFormat bearing = null;
	private CoordinateSystem location = null;
	private CoordinateSystem locationAlt = null;
	private PressureUnit pressures = null;
	private AbstractTimeUnit state = null;
	private GeoModel refNorth = null;
	private final UnitFormatter units = new UnitFormatter( this );

	/**
	 * Returns the configured measure for distances.
	 *
	 * @return the Measure used for distances.
	 */
	public Measure getDistance() {
		return distance;
	}

	/**
	 * Returns the configured angle unit for slopes.
	 *
	 * @return the AngleUnit2 used for slopes.
	 */
	public AngleUnit2 getSlopes() {
		return slopes;
	}

	/**
	 * Returns the configured format for bearings.
	 *
	 * @return the AngleFormat used for bearings.
	 */
	public AngleFormat getBearing() {
		return bearing;
	}

	/**
	 * Returns the configured coordinate system for primary display.
	 *
	 * @return the CoordinateSystem used for the main location display.
	 */
	public CoordinateSystem getLocation() {
		return location;
	}

	/**
	 * Returns the optional coordinate system for a secondary display.
	 *
	 * @return the alternate CoordinateSystem, or null if none is configured.
	 */
	public CoordinateSystem getLocationAlt() {
		return locationAlt;
	}

	/**
	 * Returns whether an alternate coordinate system is configured.
	 *
	 * @return whether an additional coordinate display is enabled.
	 */
	public boolean hasLocationAlt() {
		return locationAlt != null;
	}

	/**
	 * Returns the configured pressure unit.
	 *
	 * @return the PressureUnit used for pressures.
	 */
	public PressureUnit getPressures() {
		return pressures;
	}

	/**
	 * Returns the time unit state captured on a full update.
	 *
	 * @return the AbstractTimeUnit state.
	 */
	public AbstractTimeUnit getState() {
		return state;
	}

	public AbstractTimeUnit getTimeFormat() {
		return state;
	}

	public AbstractTimeUnit getTimeFormatter() {
		return state;
	}

	public AbstractTimeUnit formatter() {
		return state;
	}

	public AbstractTimeUnit getSettings() {
		return state;
	}

	/**
	 * Returns the configured reference for North.
	 *
	 * @return the GeoModel used as North reference.
	 */
	public GeoModel getRefNorth() {
		return refNorth;
	}

	public UnitFormatter getUnits() {
		return units;
	}

	public UnitFormatter getFormatter() {
		return units;
	}

	public CoordinateSystem getCoordinateSystem() {
		return location;
	}

	public CoordinateSystem getPrimaryCrs() {
		return location;
	}

	public CoordinateSystem getPrimarySystem() {
		return location;
	}

	public CoordinateSystem getSecondaryCrs() {
		return locationAlt;
	}

	public CoordinateSystem getSecondaryCoordinateSystem() {
		return locationAlt;
	}

	public CoordinateSystem getSecondarySystem() {
		return locationAlt;
	}

	public CoordinateSystem getAltCoordinateSystem() {
		return locationAlt;
	}

	public boolean hasSecondaryCrs() {
		return locationAlt != null;
	}

	public boolean hasSecondaryCoordinateSystem() {
		return locationAlt != null;
	}

	public Measure getMeasure() {
		return distance;
	}

	public Measure getDistanceMeasure() {
		return distance;
	}

	public AngleFormat getAngleFormat() {
		return bearing;
	}

	public AngleUnit2 getSlopeFormat() {
		return slopes;
	}

	public UnitFormatter getDistanceFormatter() {
		return units;
	}

	public UnitFormatter getDistanceFormat() {
		return units;
	}

	public UnitFormatter getAltitudeFormat() {
		return units;
	}

	public UnitFormatter getElevationMeasure() {
		return units;
	}

	public UnitFormatter getDateFormat() {
		return units;
	}

	public GeoModel getGeo() {
		return refNorth;
	}

	/**
	 * Passes a null filter, which marks a full update. The time-unit state is captured only in
	 * that case.
	 */
	public void updateFrom( PrefStore prefs ) {

		updateFrom( prefs, null );
	}

	public void updateFrom( PrefStore prefs, String filter ) {

		// Any Throwable is logged and then dropped. Fields assigned before the failure keep their
		// new values, and later ones keep their previous values.
		try {

			// Each block compares the filter with its own preference key through
			// IntParser.equalsOrNull. A single-key filter therefore reloads only that field.
			if( IntParser.equalsOrNull( filter, "Core_Dist") ) {
				distance = DistanceUnits.find( prefs.getStringOr( "Core_Dist", null ), true );
			}
			if( IntParser.equalsOrNull( filter, "Core_Loc" ) ) {
				location = LocationFormats.findCrs( prefs.getStringOr( "Core_Loc", null ), true );
			}
			if( IntParser.equalsOrNull( filter, "Core_Loc_Alt" ) ) {
				// Unlike the other lookups, this one passes false. getLocationAlt documents null
				// when no alternate is configured, and hasLocationAlt relies on that.
				locationAlt = LocationFormats.findCrs( prefs.getStringOr( "Core_Loc_Alt", null ), false );
			}
			if( IntParser.equalsOrNull( filter, "Core_Slopes" ) ) {
				slopes = AngleUnits.find( prefs.getStringOr( "Core_Slopes", null ), true );
			}
			if( IntParser.equalsOrNull( filter, "Core_Bearing" ) ) {
				bearing = UnitRegistry.find( prefs.getStringOr( "Core_Bearing", null ), true );
			}
			if( IntParser.equalsOrNull( filter, "Core_Pressures" ) ) {
				pressures = PressureUnits.find( prefs.getStringOr( "Core_Pressures", null ), true );
			}
			if( IntParser.equalsOrNull( filter, "Core_RefNorth" ) ) {
				refNorth = GeoModels.findModel( prefs.getStringOr( "Core_RefNorth", null ), true );
			}
			// The state is taken only on a full update, so a filtered reload leaves the earlier
			// snapshot in place.
			if( filter == null ) {
				state = AbstractTimeUnit.current;
			}
		} catch( Throwable ex ) {
			AppLog.logSilentException( this, ex, "doUpdateFrom" );
		}
	}
}
