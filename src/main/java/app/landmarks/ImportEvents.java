package app.landmarks;

/**
 * Named sources for import events. Sources are matched by identity, so those who fire and those
 * who listen must share one instance.
 */
public class ImportEvents extends EventDispatcher {
	public final EventSource onImportableKmxFile = new EventSource("onImportableKmxFile");
	public final EventSource onImportableKmxOverlays = new EventSource("onImportableKmxOverlays");
	public final EventSource afterImportedOverlaysDisplayed = new EventSource("afterImportedOverlaysDisplayed");
	public final EventSource afterImportedLandmarksDisplayed = new EventSource("afterImportedLandmarksDisplayed");
}
