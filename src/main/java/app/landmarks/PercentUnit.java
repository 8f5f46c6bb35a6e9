/*
 * Slope unit shown as percent, where format keeps one decimal and the arrowed forms round to whole
 * percent.
 */
package app.landmarks;

public abstract class PercentUnit
extends AbstractAngleUnit{

	public PercentUnit()
	{
	}

	@Override
	public String getName()
	{
		return "Sl_Percent";
	}

	@Override
	public String getSymbol()
	{
		return "%";
	}

	@Override
	public String format(double slope)
	{
		return Double.toString(Math.round(10.0 * slope) / 10.0)
				+ getSpacedSymbol();
	}

	@Override
	public String formatDecreasing(double slope)
	{
		// Zero gives a fixed ↘0, a negative slope is shown by its rounded magnitude, and a
		// positive slope goes to formatIncreasing, so 12.6 gives ↗13.
		return slope == 0 ? "↘0" + getSpacedSymbol()
				: slope < 0 ? "↘" + Long.toString(Math.round(-slope)) + getSpacedSymbol()
				: formatIncreasing(slope);
	}


	@Override
	public String formatIncreasing(double slope)
	{
		return slope == 0 ? "↗0" + getSpacedSymbol()
				: slope > 0 ? "↗" + Long.toString(Math.round(slope)) + getSpacedSymbol()
				: formatDecreasing(slope);
	}
}
