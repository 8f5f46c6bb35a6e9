package app.landmarks;

/**
 * A parser whose text form and per-part areas come from a separate formatter.
 */
public interface FormattedParser extends LocationParser
{
	ParsingFormatter getFormatter();
}
