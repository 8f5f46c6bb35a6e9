/*
 * Downloads a map file by id and routes the response to a MapResponseListener. fetch runs the work
 * in a new progress dialog through MapFetchCallback, while fetchFrom runs it inside an existing
 * dialog. Both end in doGetMap, which chooses the listener callback from the service code.
 */
package app.landmarks;

import android.content.Context;

public class MapFetcher
{
  private final int mapId;

  public MapFetcher(int id)
  {
    mapId = id;
  }

  public void fetch(Context context, final MapResponseListener listener, MapFileInfo info)
  {
    // prepare action callback
    ProgressAction action = new MapFetchCallback(this, listener, info);

    // run as a task in a dialog
    new ProgressDialog(context, ResourceStrings.getString(mapId), "CommunityMapGetter").runAction(action);
  }

  public void fetchFrom(ProgressDialog dialog, final MapResponseListener listener, MapFileInfo info)
  {
    dialog.lookup(ResourceStrings.getString(mapId));
    ContextDispatcher host = dialog.getHost();

    doGetMap(host, listener, info);
  }

  /**
   * Service data that fails the size check is reported as empty instead of being delivered.
   */
  private void dispatchData(ContextDispatcher host, MapResponseListener listener, GeoServiceCall call, byte[] data)
  {
    // check if data is valid
    if (call.hasExpectedSize(data))
    {
      listener.onMapData(host, data);
    }
    else
    {
      listener.onEmpty(host);
    }
  }

  void doGetMap(ContextDispatcher host, final MapResponseListener listener, MapFileInfo info)
  {
    AppLog.logValue(this, "service call: get map '" + info.getId() + "'");

    String url = UrlHolder.urls.getMapUrl(info.getId());
    GeoServiceCall call = new GeoServiceCall(url, mapId);
    // A null result produces no listener callback at all; notifyMessage runs only after a response
    // has arrived.
    byte[] data = call.executeForData();

    if (data != null)
    {
      switch (call.getServiceCode())
      {
        case 1:
          dispatchData(host, listener, call, data);
          break;

        case 2:
          call.notifyData(host, listener, data);
          break;

        default:
          call.notifyError(host, listener);
      }

      call.notifyMessage(host, listener);
    }
  }
}
