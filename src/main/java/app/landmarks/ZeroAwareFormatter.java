package app.landmarks;

/*
 * Formatter which displays zero without a unit
 */
public class ZeroAwareFormatter
implements ValueFormatter{

	private final Measure system;

	public ZeroAwareFormatter(Measure system)
	{
		this.system = system;
	}

	@Override
	public String format(double value)
	{
		// Exact zero, including -0.0, prints "0" without a unit.
		return value == 0.0 ? "0" : system.formatTwoDecimals(value);
	}
}
