package app.landmarks;

/**
 * Formatter which formats distance in the plain form of the measure
 */
public class PlainFormatter
implements ValueFormatter{

	private final Measure system;

	public PlainFormatter(Measure system)
	{
		this.system = system;
	}

	@Override
	public String format(double value)
	{
		return system.formatPlain(value);
	}
}
