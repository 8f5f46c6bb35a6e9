package app.landmarks;

/**
 * Base of the metric unit systems: the weight is given in the system's own unit.
 */
public abstract class AbstractMeasure extends MeasureFormat {

	public abstract String getShortName();

	public abstract String formatCount(int n);

	protected String getDefaultShortName()
	{
		return getSquareBase();
	}

	@Override
	public String getPlainUnit()
	{
		return getSquareBase();
	}

	@Override
	public String formatPounds(int n)
	{
		return formatCount(n);
	}
}
