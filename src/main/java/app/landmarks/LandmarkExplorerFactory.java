/*
 * Creates the section builder for a place. It passes along the current location, read from the
 * stored core builder at the moment each builder is created.
 */
package app.landmarks;

import android.content.Context;

public class LandmarkExplorerFactory extends ContextMenuProvider
	{
	private final CoreBuilder viewSettings;

	public LandmarkExplorerFactory(CoreBuilder viewSettings2)
		{
		this.viewSettings = viewSettings2;
		}

	@Override
	protected ActionSectionBuilder createBuilder(Context context,
												 PlaceDescriptor path)
		{
		return new LandmarkSectionBuilder(context,
													  path,
													  WaypointHelper.getCurrentLocation(this.viewSettings));
		}

	}
