package app.landmarks;

/**
 * Formatter which formats slope or grade
 */
public class SlopeFormatter
implements ValueFormatter{

	private final AngleUnit2 system;

	public SlopeFormatter(AngleUnit2 system)
	{
		this.system = system;
	}

	@Override
	public String format(double slope)
	{
		return system.format(slope);
	}
}
