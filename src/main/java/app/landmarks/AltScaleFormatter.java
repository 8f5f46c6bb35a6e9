/*
 * Adapts a BaseLocationFormatter to ValueFormatter by rendering each value through its
 * formatSingle method.
 */
package app.landmarks;

public class AltScaleFormatter
implements ValueFormatter{

	private final BaseLocationFormatter system;

	public AltScaleFormatter(BaseLocationFormatter system)
	{
		this.system = system;
	}

	@Override
	public String format(double m)
	{
		return system.formatSingle(m);
	}
}
