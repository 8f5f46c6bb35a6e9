/*
 * An immutable record that pairs a format's ID, display texts, precision, coordinate system and
 * parser; LocationFormats keys its lookups on the format ID.
 */
package app.landmarks;

/**
 * A wrapper class that handles a parser and a coordinate system for a single text format
 */
public class LocationFormat
{
	/**
	 * Stored as given; LocationFormats passes 1 for formats built lazily from definitions and 2
	 * for those built by createFormats.
	 */
	private final int type;
	private final String formatId;
	private final String label;
	private final String pattern;
	private final String example;
	private final String hint;
	/**
	 * Zero when the format is built through the shorter constructor.
	 */
	private final int precision;
	/**
	 * Both the CRS and the parser may be null, so callers should test hasCrs or hasParser before
	 * use.
	 */
	private final CoordinateSystem crs;
	private final LocationParser parser;
		
	public LocationFormat(int type, String formatId, String label, String pattern, String example, String hint, CoordinateSystem crs, LocationParser parser)
	{
		this(type, formatId, label, pattern, example, hint, 0, crs, parser);
	}

	/**
	 * Complete constructor for the class
	 * 
	 * @throws NullPointerException when the format ID is null or empty
	 */
	public LocationFormat(int type, String formatId, String label, String pattern, String example, String hint, int precision, CoordinateSystem crs, LocationParser parser)
	{
		// Rejects any ID that StringUtils.isEmpty flags, because lookups match on this ID; the
		// other fields are stored unchecked.
		if (StringUtils.isEmpty(formatId))
		{
			throw new NullPointerException("location format ID cannot be null!");
		}
		
		this.type = type;
		this.formatId = formatId;
		this.label = label;
		this.pattern = pattern;
		this.example = example;
		this.hint = hint;
		this.precision = precision;
		this.crs = crs;
		this.parser = parser;
	}
	
	public int getType()
	{
		return type;
	}
	
	public String getFormatId()
	{
		return formatId;
	}
	
	public String getLabel()
	{
		return label;
	}
	
	public String getPattern()
	{
		return pattern;
	}
	
	public String getExample()
	{
		return example;
	}
	
	public String getHint()
	{
		return hint;
	}
	
	public int getPrecision()
	{
		return precision;
	}
	
	public boolean hasCrs()
	{
		return crs != null;
	}
	
	public CoordinateSystem getCrs()
	{
		return crs;
	}
	
	public boolean hasParser()
	{
		return parser != null;
	}

	public LocationParser getParser()
	{
		return parser;
	}
}
