/*
 * Progress action that performs a map download for the stored file info. It passes the dialog's
 * host to MapFetcher.doGetMap so that results and errors reach the listener.
 */
package app.landmarks;

class MapFetchCallback implements ProgressAction
{
  final MapFetcher fetcher;
  private final MapResponseListener listener;
  private final MapFileInfo info;

  MapFetchCallback(MapFetcher fetcher, MapResponseListener listener, MapFileInfo info)
  {
    this.fetcher = fetcher;
    this.listener = listener;
    this.info = info;
  }

  // do get the map
  @Override
  public void execute(ProgressDialog dialog)
  {
    ContextDispatcher host = dialog.getHost();
    fetcher.doGetMap(host, listener, info);
  }
}
