package app.landmarks;

/**
 * Keeps the landmark explorer's place across explorer instances and opens the explorer on demand.
 */
public class LandmarkExplorerLauncher extends ToolbarExplorerPlaceHolder
{
	public LandmarkExplorerLauncher(CoreBuilder host, DetailsEventHolder details)
	{
		super(host, LandmarkExplorer.EXPLORER_CREATED_EVENT, details);
	}

	public void restore(PrefStore prefs, ValueStore store)
	{
		restorePlace(prefs, "Lds_Expl", store);
	}

	public void save(PrefStore prefs)
	{
		savePlace(prefs, "Lds_Expl", true);
	}

	@Override
	public void onReady()
	{
		host.getScreenManager().pushScreen(new LandmarkExplorerHost(host));
	}
}
