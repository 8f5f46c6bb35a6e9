package app.landmarks;

/**
 * Adds the landmark once the naming dialog is confirmed.
 *
 */
class AddLandmarkCallback
	extends ClickHandler
	{
    final LandmarkCreator2 creator;

    private final Feature landmark;

	/**
	 * Instantiates a new <code>AddLandmarkCallback</code> callback.
	 * @param creator LandmarkCreator2.
	 * @param owner Object.
	 * @param thing Feature.
	 */
	AddLandmarkCallback(LandmarkCreator2 creator, Object owner,
		Feature thing)
		{
		super(owner);
		this.creator = creator;
		this.landmark = thing;
		}

	@Override
	public void handleClick(Object sender, int command)
		{
		// Only command -1 adds the prepared landmark; any other command discards it.
		if(command == -1)
			creator.addLandmark(landmark);
		}
	}
