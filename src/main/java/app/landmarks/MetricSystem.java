/*
 * Base metric measure in which metres are the internal unit, so conversions are identities.
 * Lengths switch to kilometres, areas to hectares or square kilometres, and speeds are shown in
 * km/h, each chosen by style flags and thresholds.
 */
package app.landmarks;

public abstract class MetricSystem
extends AbstractMeasure{

	@Override
	public String getName()
	{
		return "Metric";
	}

	@Override
	public double toMetric(double m)
	{
		return m;
	}

	@Override
	public double fromMetric(double m)
	{
		return m;
	}

	@Override
	public double getScale()
	{
		return 1000.0;
	}

	@Override
	public String getShortName()
	{
		return getDefaultShortName();
	}

	@Override
	public float convertFloat(float v)
	{
		return v;
	}

	abstract public String getSuffix();

	public String getSpacedSuffix()
	{
		return "\u202f" + getSuffix();
	}

	@Override
	public double scaleRound(long m)
	{
		// Metres are used directly as the rounding input.
		return roundingStep(m);
	}

	@Override
	public String formatLength(double m, int style)
	{
		// Flag 4 forces kilometres, flag 2 switches to them at 1000 m, and with neither flag whole
		// metres are shown. For example, 999.6 m in style 2 stays below the threshold and rounds
		// to 1000 with the metre symbol.
		if (!hasFlag(style, 4)
			&& (!hasFlag(style, 2) || m < 1000.0))
			return Long.toString(Math.round(m)) + getSquareSymbol();

		return formatRounded(m / 1000.0, 2, style) + getSymbolSpaced();
	}

	@Override
	public String formatArea(double m2, int style)
	{
		// Below 1E06 m² (1 km²), style 2 shows hectares from 10000 m² upward and whole square
		// metres below that; flag 4, or style 2 at 1 km² and above, uses square kilometres.
		if (!hasFlag(style, 4)
			&& (!hasFlag(style, 2) || m2 < 1E06))
		{
			if (hasFlag(style, 2) && m2 >= 10000.0)
				return formatRounded(m2 / 10000.0, 3, style)
				+ getSpacedSuffix();

			return Long.toString(Math.round(m2)) + getSquareSymbol2();
		}

		return formatRounded(m2 / 1E06, 3, style)
				+ getSquareSymbolAlt();
	}

	@Override
	public String formatSpeed(double speed)
	{
		// Converts m/s to km/h. For example, 5 m/s is 18 km/h, which is under 20 and so keeps one
		// decimal, while values from 20 km/h upward are rounded to whole numbers.
		double speedKph = 3.6 * speed;

		return speedKph >= 20.0 ? Long.toString(Math.round(speedKph))
				+ getSpacedPer()
				: formatRounded(speedKph, 1, 0) + getSpacedPer();
	}

	@Override
	public String formatCount(int n)
	{
		// Appends the spaced rate suffix after the plain integer count.
		return Integer.toString(n) + getSpacedRate();
	}
}
