/*
 * Imperial measure without yards that, in the scaled style, switches lengths from feet to miles at
 * one full mile (5280 ft).
 */
package app.landmarks;

public abstract class ImperialNoYardsSystem
extends ImperialBase{

	@Override
	public String getName()
	{
		return "ImperialNoYards";
	}

	@Override
	public double scaleRound(long sca)
	{
		// At 10560 or more the step comes from sca/5280 using integer division, from 5280 to 10559
		// a fixed step is returned, and below 5280 sca itself is used.
		return sca >= 1760*6 ? roundingStep(sca/5280)
				: sca >= 1760*3 ? 0.3787878787878788
						: roundingStep(sca);
	}

		@Override
		public String formatLength(double m, int style)
		{
			double ft = m / 0.3048;

			// Flag 4 forces miles, flag 2 switches to miles from 5280 ft, and with neither flag
			// whole feet are shown. For example, 2000 m is 6562 ft, so style 2 passes about 1.24
			// miles to formatRounded.
			if (!hasFlag(style, 4)
				&& (!hasFlag(style, 2) || ft < 5280.0))
				return Long.toString(Math.round(ft)) + getSquareSymbol();

			return formatRounded(ft / 5280.0, 2, style) + getSymbolSpaced();
		}

		@Override
		public String formatArea(double m2, int style)
		{
			double ft2 = m2 / 0.09290304;

			// Below 2.78784E07 sq ft (one square mile), style 2 shows acres from 43560 sq ft
			// upward; otherwise, or when flag 4 is set, the area is shown in square miles.
			if (!hasFlag(style, 4)
				&& (!hasFlag(style, 2) || ft2 < 2.78784E07))
			{
				if (hasFlag(style, 2) && ft2 >= 43560.0)
					return formatRounded(ft2 / 43560.0, 3, style) + getSpacedSquareMiles();

				return Long.toString(Math.round(ft2)) + getSquareSymbol2();
			}

			return formatRounded(ft2 / 2.78784E07, 3, style)
					+ getSquareSymbolAlt();
		}
}
