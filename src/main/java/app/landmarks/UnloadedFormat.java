package app.landmarks;

/**
 * A location format known by its ID and CRS code only; LocationFormats builds the format on its
 * first lookup. The format dialogs group these by their group name (the country).
 */
public class UnloadedFormat
{
	private final String formatId;
	private final String label;
	private final String groupName;
	private final String crsCode;
	private final String datum;
	private final String unit;

	private UnloadedFormat(String formatId, String label, String groupName, String crsCode, String datum, String unit)
	{
		this.formatId = formatId;
		this.label = label;
		this.groupName = groupName;
		this.crsCode = crsCode;
		this.datum = datum;
		this.unit = unit;
	}

	public static UnloadedFormat createGeodetic(String formatId, String label, String groupName, String crsCode, String datum, String unit)
	{
		return new UnloadedFormat(formatId, label, groupName, crsCode, datum, unit);
	}

	public static UnloadedFormat createProjected(String formatId, String label, String groupName, String crsCode, String datum, String unit)
	{
		return new UnloadedFormat(formatId, label, groupName, crsCode, datum, unit);
	}

	public String getFormatId()
	{
		return formatId;
	}

	public String getLabel()
	{
		return label;
	}

	public String getGroupName()
	{
		return groupName;
	}

	public String getCrsCode()
	{
		return crsCode;
	}

	/**
	 * The CRS the format is built on, null for the formats with their own builders.
	 */
	public String getCrs()
	{
		return crsCode;
	}

	public String getDatum()
	{
		return datum;
	}

	/**
	 * The dialogs show the CRS code, the datum and the unit of a format not yet built.
	 */
	public String getPattern()
	{
		return crsCode;
	}

	public String getExample()
	{
		return datum;
	}

	public String getHint()
	{
		return unit;
	}
}
