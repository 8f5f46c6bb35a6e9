/*
 * Formats durations and timestamps given in milliseconds, while subclasses supply the unit
 * suffixes and the short and relative forms. Most public format methods only delegate to
 * formatDuration, formatDateTime, formatShort or formatRelative. formatDateTime and formatDate
 * share one HH:mm:ss formatter per instance.
 */
package app.landmarks;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class AbstractTimeUnit
implements UnitInfo
{
	/**
	 * SimpleDateFormat keeps mutable state, so concurrent calls on one instance must be
	 * synchronized by the caller.
	 */
	private final SimpleDateFormat formatter =
			new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

	public String toString()
	{
		return getName();
	}

	public String getName()
	{
		return "Def_Time";
	}

	public static AbstractTimeUnit current = null;

	abstract public String hourSuffix();
	abstract public String minuteSuffix();
	abstract public String secondSuffix();

	abstract public String formatShort(long ms);

	abstract public String formatRelative(long ms);

	// As h:mm if hours, m:ss if minutes, else as seconds
	public String formatDuration(long ms)
	{
		String sign = "";

		// A negative input is formatted as its magnitude with a leading minus.
		if (ms < 0)
		{
			ms = -ms;
			sign = "-";
		}

		// Rounds to whole seconds before splitting. For example, 3599600 ms becomes 3600 s, giving
		// h=1, m=0, s=0, so the result is 1:00 followed by the hour suffix.
		long v = Math.round(ms / 1000.0);
		int h = (int) (v / 3600);
		int m = (int) (v / 60 % 60);
		int s = (int) (v % 60);

		return h != 0 ? sign + toText(h) + ":" + padTwo(m) + "\u202f" + hourSuffix()
				: m != 0 ? sign + toText(m) + ":" + padTwo(s) + "\u202f" + minuteSuffix()
				: sign + toText(s) + "\u202f" + secondSuffix();
	}

	public String format(long ms)
	{
		return formatDuration(ms);
	}

	public String formatTime(long ms)
	{
		return formatDuration(ms);
	}

	public String formatTimestamp(long ms)
	{
		return formatDateTime(ms);
	}

	public String formatWithSeconds(long ms)
	{
		return formatShort(ms);
	}

	public String formatWithoutSeconds(long ms)
	{
		return formatRelative(ms);
	}

	public String formatClock(long ms)
	{
		return formatRelative(ms);
	}

	private String toText(int v)
	{
		return Integer.toString(v);
	}

	private String padTwo(int v)
	{
		return v < 10 ? "0" + v
				: "" + v;
	}

	public String formatDateTime(long ms)
	{
		// Zero is treated as no timestamp and yields null rather than the epoch.
		if (ms == 0)
			return null;

		Date date = new Date(ms);

		return DateFormat.getDateInstance(DateFormat.SHORT).format(date)
				+ " "
				+ formatter.format(date);
	}

	public String formatDate(long ms)
	{
		if (ms == 0)
			return null;

		Date date = new Date(ms);

		// Uses the medium date style followed by a comma, where formatDateTime uses the short
		// style followed by a space.
		return DateFormat.getDateInstance(DateFormat.MEDIUM).format(date)
				+ ", "
				+ formatter.format(date);
	}
}
