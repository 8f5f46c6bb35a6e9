/*
 * Button listener that asks the creator to add the map center as a landmark. It passes the prompt,
 * timestamp and elevation choices that were fixed when the bar built the button.
 */
package app.landmarks;

class AddWaypointClick implements ClickListener
	{
	final ButtonBar2 bar;

	private final boolean promptForMetadata;

	private final boolean includeTime;

	private final boolean includeElevation;

	AddWaypointClick(ButtonBar2 bar, boolean promptForMetadata,
		boolean includeTime, boolean includeElevation)
		{
		this.bar = bar;
		this.promptForMetadata = promptForMetadata;
		this.includeTime = includeTime;
		this.includeElevation = includeElevation;
		}

	@Override
	public void onClick_UIT(Object sender, int which)
		{
		bar.creator.addLocation(promptForMetadata, includeTime, includeElevation);
		}
	}
