package app.landmarks;

/**
 * Each implementation delegates to a single unit object chosen at construction.
 */
public interface ValueFormatter {
	/**
	 * Formats a value for display or internal use
	 *
	 * @param value The value to be formatted
	 * @return The formatted value
	 */
	String format(double value);
}
