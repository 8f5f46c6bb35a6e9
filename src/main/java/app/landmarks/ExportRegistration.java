/*
 * Lets one export handler join the exporter list. After register it listens for the
 * exporters-requested event and adds its handler to the registry sent as payload; close detaches
 * the listener.
 */
package app.landmarks;

public class ExportRegistration implements Closeable2, EventListener
{
	// fields --------------------------


	private final LandmarkEvents events;
	private final LandmarkExportHandler exporter;


	// construction --------------------------


	public ExportRegistration(LandmarksPlugin services, LandmarkExportHandler plugin)
	{
		events = services.getLandmarkEvents();
		exporter = plugin;
	}


	public void register()
	{
		events.exportersRequested.addListener(this);
	}


	// -- Closeable --


	@Override
	public void close()
	{
		events.exportersRequested.removeListener(this);
	}


	// -- EventListener --


	@Override
	public void onEvent(EventSource2 topic, EventArgs args)
	{
		// The payload is cast to ExporterRegistry, so this event must carry the registry as its
		// payload.
		if (topic == events.exportersRequested)
			((ExporterRegistry) args.getPayload()).addExporter(exporter);
	}
}
