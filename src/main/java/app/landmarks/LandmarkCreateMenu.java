package app.landmarks;

/**
 * Gives each new landmarks explorer its create menu, whose menuDisplayed event the explorer's
 * creators (PasteModule) fill.
 */
public class LandmarkCreateMenu implements EventListener {
	private final CoreBuilder app;
	private final ExplorerEvents explorerEvents;

	public LandmarkCreateMenu(CoreBuilder core, LandmarksPlugin plugin, LdkFileActions actions) {
		this.app = core;
		this.explorerEvents = plugin.getSelector().getEvents();
		// Before LandmarkFeature (priority 50), whose PasteModule registers on this menu.
		this.explorerEvents.explorerCreated.addListener(this, 0);
	}

	@Override
	public void onEvent(EventSource2 eventSource, EventArgs eventArgs) {
		if (eventSource == this.explorerEvents.explorerCreated) {
			LandmarkExplorer explorer = (LandmarkExplorer)eventArgs.getSource();
			explorer.setHost(new LandmarkExplorerFactory(this.app));
		}
	}
}
