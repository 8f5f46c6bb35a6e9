/*
 * Holds the two events fired when listeners are asked to supply importers or exporters.
 */
package app.landmarks;

public class ImportExportEvents extends EventSet {
	public final CanvasEvent importersEvent = new CanvasEvent("onRequestImporters");
	public final CanvasEvent exportersEvent = new CanvasEvent("onRequestExporters");
}
