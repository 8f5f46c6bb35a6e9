/*
 * Stores the name and numeric code shared by geo models; both are fixed at construction and
 * returned unchanged by the getters.
 */
package app.landmarks;

public abstract class AbstractGeoModel
implements GeoModel{

	private final String name;
	private final int code;

	public AbstractGeoModel(String name, int code)
	{
		this.name = name;
		this.code = code;
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public int getCode()
	{
		return code;
	}
}
