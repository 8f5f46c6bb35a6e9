/*
 * Slope-unit base where toString gives the unit name and spaced symbols get a narrow no-break
 * space prefix.
 */
package app.landmarks;

public abstract class AbstractAngleUnit
implements AngleUnit2{

	abstract public String getSymbol();

	@Override
	public String toString()
	{
		return getName();
	}

	public String getSpacedSymbol()
	{
		return "\u202f" + getSymbol();
	}
}
