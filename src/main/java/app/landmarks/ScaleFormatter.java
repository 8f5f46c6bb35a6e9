/*
 * Adapts a BaseLocationFormatter to ValueFormatter by rendering each value through its
 * formatCoordinate method.
 */
package app.landmarks;

public class ScaleFormatter
implements ValueFormatter{

	private final BaseLocationFormatter system;

	public ScaleFormatter(BaseLocationFormatter system)
	{
		this.system = system;
	}

	@Override
	public String format(double value)
	{
		return system.formatCoordinate(value);
	}
}
