package app.landmarks;

/**
 * Describes a class to format coordinates as text
 */
public abstract class BaseLocationFormatter implements LocationFormatter 
{
	/**
	 * May be null because the no-argument constructor passes null, so callers of getDatum must
	 * handle a missing datum.
	 */
	private final PointRect datum;

	public BaseLocationFormatter()
	{
		this(null);
	}

	public BaseLocationFormatter(PointRect datum)
	{
		this.datum = datum;
	}
	
	public PointRect getDatum()
	{
		return datum;
	}
	
	/**
	 * Format grid values with the desired precision (plus leading zeros)
	 * 
	 * @return the characters that represent the value
	 */
	protected String formatWithPrecision(String value, int precision)
	{
		return StringUtils.padLeftZeros(value, precision);
	}
	
	/**
	 * Strip any trailing filling zeros from the text
	 * 
	 * @return the text with filling zeroes removed
	 */
	protected String formatText(String numbers)
	{
		return StringUtils.stripTrailingZeros(numbers);
	}
}
