package app.landmarks;

/**
 * Formatter which formats time difference, in seconds
 */
public class TimeFormatter
implements ValueFormatter
{
	private final AbstractTimeUnit timeUnit;

	public TimeFormatter(AbstractTimeUnit timeUnit)
	{
		this.timeUnit = timeUnit;
	}

	@Override
	public String format(double value)
	{
		// Seconds to milliseconds, rounded: 1.2345 s gives 1235 ms.
		return timeUnit.formatDuration(Math.round(value * 1000.0));
	}
}
