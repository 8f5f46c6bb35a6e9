package app.landmarks;

/**
 * The search plugin's events: the list of search formats, a searcher by ID or by name, and the
 * geocoders a name search asks (listeners add theirs to the ProviderList argument).
 */
public class OrientationEvents2 extends EventDispatcher
{
  public final EventSource2 scannersEvent = new EventSource2("scanners");
  public final EventSource2 scannerByIdEvent = new EventSource2("scannerById");
  public final EventSource2 searchByNameEvent = new EventSource2("searchByName");
  public final EventSource2 remoteGeocodersEvent = new EventSource2("geocoders");

  @Override
  public void close()
  {
    clearAll(new EventSource2[]{
      scannersEvent,
      scannerByIdEvent,
      searchByNameEvent,
      remoteGeocodersEvent,
    });
  }
}
