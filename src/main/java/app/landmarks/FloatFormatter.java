/*
 * Adapts a PressureUnit to ValueFormatter, narrowing each double to float before formatting it
 * with its unit.
 */
package app.landmarks;

public class FloatFormatter
implements ValueFormatter{

	private final PressureUnit system;

	public FloatFormatter(PressureUnit system)
	{
		this.system = system;
	}

	@Override
	public String format(double v)
	{
		return system.format((float) v);
	}
}
