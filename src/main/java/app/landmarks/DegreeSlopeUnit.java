/*
 * Shows a slope given as percent grade as an angle in degrees with one decimal, with arrows
 * marking direction in the increasing and decreasing forms.
 */
package app.landmarks;

public abstract class DegreeSlopeUnit
extends AbstractAngleUnit{

	public DegreeSlopeUnit()
	{
	}

	@Override
	public String getName()
	{
		return "Sl_Degree";
	}

	@Override
	public String getSymbol()
	{
		return "°";
	}

	@Override
	public String getSpacedSymbol()
	{
		return getSymbol();
	}

	private double slopeToDegrees(double slope)
	{
		// atan2(slope, 100) reads slope as rise per 100 of run, so a slope of 100 gives 45.0
		// degrees.
		return Math.toDegrees(Math.atan2(slope, 100d));
	}

	private String formatDegrees(double slope)
	{
		return Double.toString(Math.round(10*slopeToDegrees(slope))/10.0)
				+ getSpacedSymbol();
	}

	@Override
	public String format(double slope)
	{
		return formatDegrees(slope);
	}

	@Override
	public String formatDecreasing(double slope)
	{
		// Zero gets a fixed ↘0.0 string, a negative slope is shown by its magnitude, and a
		// positive slope goes to formatIncreasing, which marks it with ↗.
		return slope == 0 ? "↘0.0" + getSpacedSymbol()
				: slope < 0 ? "↘" + formatDegrees(-slope)
				: formatIncreasing(slope);
	}

	@Override
	public String formatIncreasing(double slope)
	{
		return slope == 0 ? "↗0.0" + getSpacedSymbol()
				: slope > 0 ? "↗" + formatDegrees(slope)
				: formatDecreasing(slope);
	}
}
