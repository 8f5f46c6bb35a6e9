/*
 * Declares four independent named event sources on one dispatcher. Code subscribes to or fires
 * each source through these public fields.
 */
package app.landmarks;

public class ImportEvents extends EventDispatcher {
	public final EventSource2 onImportableKmxFile = new EventSource2("onImportableKmxFile");
	public final EventSource2 onImportableKmxOverlays = new EventSource2("onImportableKmxOverlays");
	public final EventSource2 afterImportedOverlaysDisplayed = new EventSource2("afterImportedOverlaysDisplayed");
	public final EventSource2 afterImportedLandmarksDisplayed = new EventSource2("afterImportedLandmarksDisplayed");
}
