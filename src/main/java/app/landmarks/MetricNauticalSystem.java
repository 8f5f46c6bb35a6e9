/*
 * Metric measure that shows long lengths in nautical miles of 1852 m, large areas in square
 * nautical miles, and speeds in knots.
 */
package app.landmarks;

// Nautical with metric display instead of imperial
public abstract class MetricNauticalSystem
extends MetricSystem{

	@Override
	public String getName()
	{
		return "MetricNautical";
	}

	@Override
	public double getScale()
	{
		return 1852.0; // One (metric) nautical mile
	}

	@Override
	public double scaleRound(long m)
	{
		// At 3704 m (two nautical miles) or more the step comes from m/1852 using integer
		// division, from 1852 to 3703 a fixed step is returned, and below 1852 m itself is used.
		return m >= 3704 ? roundingStep(m/1852)
				: m >= 1852 ? 0.5399568034557235
						: roundingStep(m);
	}

	@Override
	public String formatLength(double m, int style)
	{
		// Flag 4 forces nautical miles, flag 2 switches to them at 1852 m, and with neither flag
		// whole metres are shown. For example, style 2 with 2500 m passes 2500/1852 ≈ 1.35 to
		// formatRounded.
		if (!hasFlag(style, 4)
			&& (!hasFlag(style, 2) || m < 1852.0))
			return Long.toString(Math.round(m)) + getSquareSymbol();

		return formatRounded(m / 1852.0, 2, style) + getSymbolSpaced();
	}

	@Override
	public String formatArea(double m2, int style)
	{
		// 3.429904E06 m² is 1852², one square nautical mile; below it, style 2 shows hectares from
		// 10000 m² upward.
		if (!hasFlag(style, 4)
			&& (!hasFlag(style, 2) || m2 < 3.429904E06))
		{
			if (hasFlag(style, 2) && m2 >= 10000.0)
				return formatRounded(m2 / 10000.0, 3, style)
				+ getSpacedSuffix();

			return Long.toString(Math.round(m2)) + getSquareSymbol2();
		}

		return formatRounded(m2 / 3.429904E06, 3, style) + getSquareSymbolAlt();
	}

	@Override
	public String formatSpeed(double speed)
	{
		// Speed arrives in m/s. For example, 5 m/s is about 9.72 kt, which is under 10 and so
		// keeps one decimal, while speeds of 10 kt and above are rounded to whole knots.
		double speedKt = 1.9438444924406046 * speed;

		return speedKt >= 10.0 ? Long.toString(Math.round(speedKt))
				+ getSpacedPer()
				: formatRounded(speedKt, 1, 0) + getSpacedPer();
	}
}
