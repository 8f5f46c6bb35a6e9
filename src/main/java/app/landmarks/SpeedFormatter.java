/*
 * Adapts a Measure to ValueFormatter by formatting each value as a speed through formatSpeed.
 */
package app.landmarks;

public class SpeedFormatter
implements ValueFormatter{

	private final Measure system;

	public SpeedFormatter(Measure system)
	{
		this.system = system;
	}

	@Override
	public String format(double value)
	{
		return system.formatSpeed(value);
	}
}
