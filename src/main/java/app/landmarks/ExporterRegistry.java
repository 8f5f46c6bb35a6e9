/*
 * Collects export handlers in a priority-sorted list. registerDefaults adds the built-in details
 * text exporter, then fires the exporters-requested event so that registered listeners can add
 * their own through addExporter.
 */
package app.landmarks;

public class ExporterRegistry
{
	// fields --------------------------


	private final PriorityList<LandmarkExportHandler> exporters = new PriorityList<LandmarkExportHandler>();
	private final LandmarksPlugin services;


	// construction --------------------------


	public ExporterRegistry(LandmarksPlugin services)
	{
		this.services = services;
	}


	// registration --------------------------


	public void registerDefaults()
	{
		addExporter(new DetailsTextExporter(services.getSettings()));
		// Listeners that subscribe after this fire are never asked, so a plugin's registration has
		// to run first.
		EventSet.fireEvent(services.getLandmarkEvents().exportersRequested, this);
	}


	public void addExporter(LandmarkExportHandler plugin)
	{
		exporters.insertSorted(plugin);
	}


	// accessors --------------------------


	public PriorityList<LandmarkExportHandler> getExporters()
	{
		return exporters;
	}
}
