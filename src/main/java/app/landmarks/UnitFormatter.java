package app.landmarks;

/**
 * Formats lengths, elevations, speeds, areas, angles and times in the units the session holds
 * (CoreConfig), read at each call so a changed setting shows at once. Lengths are meters, speeds
 * meters per second, durations and timestamps milliseconds.
 */
public class UnitFormatter {

	private final CoreConfig config;

	public UnitFormatter( CoreConfig config ) {
		this.config = config;
	}

	private Measure measure() {
		return config.getDistance();
	}

	private AbstractTimeUnit time() {
		return config.getState();
	}

	// ================= Lengths, switching to larger units when large enough

	public String format( double meters ) {
		return measure().formatTwoDecimals( meters );
	}

	public String formatDistance( double meters ) {
		return measure().formatTwoDecimals( meters );
	}

	public String formatMeasure( double meters ) {
		return measure().formatTwoDecimals( meters );
	}

	public String getFormattedLength( double meters ) {
		return measure().formatTwoDecimals( meters );
	}

	public String formatArea( double m2 ) {
		return measure().formatAreaDefault( m2 );
	}

	public String getFormattedArea( double m2 ) {
		return measure().formatAreaDefault( m2 );
	}

	// ================= Lengths in the basic unit (elevations, accuracy)

	public String formatLength( double meters ) {
		return measure().formatPlain( meters );
	}

	public String formatAltitude( double meters ) {
		return measure().formatPlain( meters );
	}

	public String formatElevation( double meters ) {
		return measure().formatPlain( meters );
	}

	public String formatAccuracy( double meters ) {
		return measure().formatPlain( meters );
	}

	public String formatElevationDifference( double meters ) {
		return measure().formatPositive( meters );
	}

	public String formatElevationGain( double meters ) {
		return measure().formatPositive( meters );
	}

	/** A loss is given as a negative amount (the statistics' sums), zero shown as "-0". */
	public String formatElevationLoss( double meters ) {
		return measure().formatNegative( meters );
	}

	public String formatAltitudeDelta( double meters ) {
		return measure().formatPositive( meters );
	}

	/** Turns an elevation typed in the display unit back into meters. */
	public double fromDisplayElevation( double local ) {
		return measure().toMetric( local );
	}

	// ================= Speeds and paces

	public String formatSpeed( double metersPerSecond ) {
		return measure().formatSpeed( metersPerSecond );
	}

	public String formatSpeedKmh( double metersPerSecond ) {
		return measure().formatSpeed( metersPerSecond );
	}

	public String format( double meters, long ms ) {
		return measure().formatPerMille( meters, ms );
	}

	public String formatAverageSpeed( double meters, long ms ) {
		return measure().formatPerMille( meters, ms );
	}

	public String formatSegmentSpeed( double meters, long ms ) {
		return measure().formatPerMille( meters, ms );
	}

	public String formatVerticalSpeed( double meters, long ms ) {
		return measure().formatRatePerHour( meters, ms );
	}

	public String formatPace( AbstractTimeUnit unit, double metersPerSecond ) {
		return measure().formatRateInUnits( unit, metersPerSecond );
	}

	public String formatAveragePace( AbstractTimeUnit unit, double meters, long ms ) {
		return measure().formatRatePerUnit( unit, meters, ms );
	}

	public String formatWeight( int kg ) {
		return measure().formatPounds( kg );
	}

	/** The explorer's area rows (CellPresenter.formatBearing) pass an area in square metres. */
	public String formatAngle( double m2 ) {
		return measure().formatAreaDefault( m2 );
	}

	// ================= Times

	/** Time of day of a timestamp. */
	public String format( long timestamp ) {
		return time().formatShort( timestamp );
	}

	public String formatDate( long timestamp ) {
		return time().formatDate( timestamp );
	}

	public String formatDateTime( long timestamp ) {
		return time().formatDateTime( timestamp );
	}

	public String formatDuration( long ms ) {
		return time().formatDuration( ms );
	}

	// ================= Unit symbols

	public String getLengthUnit() {
		return measure().getSquareBase();
	}

	public String getLengthUnitAlt() {
		return measure().getSquareBaseAlt();
	}

	public String getElevationUnit() {
		return measure().getSquareBase();
	}

	public String getAltitudeUnit() {
		return measure().getSquareBase();
	}

	public String getDistanceUnit() {
		return measure().getSquareBaseAlt();
	}

	public String getSpeedUnit() {
		return measure().getPerUnit();
	}

	public String getPaceUnit() {
		return measure().getRateSymbol();
	}

	public String getCalorieUnit() {
		return measure().getSpacedBase();
	}

	public String getTimeUnit() {
		return time().hourSuffix();
	}
}
