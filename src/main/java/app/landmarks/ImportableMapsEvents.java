package app.landmarks;

/**
 * Maps import features event dispatcher
 */
public class ImportableMapsEvents extends EventDispatcher
{
    /**
     * Fired by ImportableMapsScanner with its importer list as argument. Listeners add
     * MapItemFactory instances to that list.
     */
    public final EventSource2 scannerRequestEvent = new EventSource2("onRequestImportableMapsScanners");

}
