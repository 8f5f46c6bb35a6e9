/*
 * Action section builder that also carries a map coordinate, set at construction and read back
 * through getLocation.
 */
package app.landmarks;

import android.content.Context;

public class LandmarkSectionBuilder extends ActionSectionBuilder
{
	private final Coordinate location;
	
	
	public LandmarkSectionBuilder(Context context, PlaceDescriptor place, Coordinate location)
	{
		super(context, place);
		this.location=location;
	}
	
	
	public Coordinate getLocation()
	{
		return location;
	}
}
