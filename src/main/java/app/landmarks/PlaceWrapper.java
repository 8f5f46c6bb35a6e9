/*
 * Presents a Place as a PlaceDescriptor: the title is the place path, the path is the place key
 * and the key is the payload. Equality and hashing therefore follow the payload.
 */
package app.landmarks;

public class PlaceWrapper implements PlaceDescriptor
{
    private final Place place;

    public PlaceWrapper(Place place)
    {
        this.place = place;
    }

    @Override
	public boolean equals(Object object)
	{
		return (object instanceof PlaceDescriptor)? getKey().equals(((PlaceDescriptor)object).getKey()) : false;
	}

	@Override
	public int hashCode()
	{
		// Null-safe, giving 0 when the payload is null.
		return java.util.Objects.hashCode(getKey());
	}

	@Override
	public CharSequence getTitle()
	{
		return place.getPath();
	}

    @Override
    public CharSequence getPath()
    {
        return place.getKey();
    }

    @Override
    public Object getKey()
	{
		return place.getPayload();
	}

    @Override
    public Object adaptTo(Class target)
    {
        return place.adaptTo(target);
    }
}
