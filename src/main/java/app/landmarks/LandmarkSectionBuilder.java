package app.landmarks;

import android.content.Context;

/**
 * Section builder that also carries a location next to the place.
 */
public class LandmarkSectionBuilder extends ActionSectionBuilder
{
	private final Coordinate source2;
	
	
	public LandmarkSectionBuilder(Context context, PlaceDescriptor source1, Coordinate source2)
	{
		super(context, source1);
		this.source2=source2;
	}
	
	
	/**
	 * The location passed when the builder was created.
	 */
	public Coordinate getSource2()
	{
		return source2;
	}
}
