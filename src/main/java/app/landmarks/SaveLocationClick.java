/*
 * Button listener that adds the map center as a landmark, keeping its altitude only when
 * includeAltitude was set for the button.
 */
package app.landmarks;

class SaveLocationClick
	implements ClickListener
	{
	final ButtonBar2 bar;

	private final boolean includeAltitude;

	SaveLocationClick(ButtonBar2 bar, boolean includeAltitude)
		{
		this.bar = bar;
		this.includeAltitude = includeAltitude;
		}

	@Override
	public void onClick_UIT(Object sender, int which)
		{
		bar.creator.addCurrentLocation(includeAltitude);
		}
	}
