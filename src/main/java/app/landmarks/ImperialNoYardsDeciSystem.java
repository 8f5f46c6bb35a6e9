/*
 * Imperial measure without yards that, in the scaled style, switches lengths from feet to miles at
 * a tenth of a mile (528 ft).
 */
package app.landmarks;

public abstract class ImperialNoYardsDeciSystem
extends ImperialBase{

	@Override
	public String getName()
	{
		return "ImperialNoYardsDeci";
	}

	@Override
	public double scaleRound(long sca)
	{
		// 528 ft is a tenth of a mile
		return sca >= 264*4 ? roundingStep(sca/(264*2))
				: sca >= 264*2 ? 0.3787878787878788
						: roundingStep(sca);
	}

		@Override
		public String formatLength(double m, int style)
		{
			// Lengths arrive in metres, and dividing by 0.3048 gives feet.
			double ft = m / 0.3048;

			// Flag 4 forces miles, flag 2 switches to miles from 528 ft, and with neither flag
			// whole feet are shown. For example, 200 m is 656 ft, so style 2 passes 656/5280 ≈
			// 0.124 to formatRounded.
			if (!hasFlag(style, 4)
				&& (!hasFlag(style, 2) || ft < 528.0))
				return Long.toString(Math.round(ft)) + getSquareSymbol();

			return formatRounded(ft / 5280.0, 2, style) + getSymbolSpaced();
		}

		@Override
		public String formatArea(double m2, int style)
		{
			double ft2 = m2 / 0.09290304;

			// Below 278784 sq ft (a hundredth of a square mile), style 2 shows ft2/43560 (acres)
			// from 43560 sq ft upward and whole square feet below that; otherwise the area is
			// shown in square miles.
			if (!hasFlag(style, 4)
				&& (!hasFlag(style, 2) || ft2 < 278784.0))
			{
				if (hasFlag(style, 2) && ft2 >= 43560.0)
					return formatRounded(ft2 / 43560.0, 3, style) + getSpacedSquareMiles();

				return Long.toString(Math.round(ft2)) + getSquareSymbol2();
			}

			return formatRounded(ft2 / 2.78784E07, 3, style)
					+ getSquareSymbolAlt();
		}
}
