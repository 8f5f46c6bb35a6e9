/*
 * Sends a map suggestion made of tags, bounds and voucher to the suggestion service and reports
 * the outcome to a MapSuggestListener. suggest runs doSuggest in a progress dialog through
 * MapSuggestCallback. doSuggest packs the three texts into a binary POST body, executes the call
 * and picks the listener callback from the service code. handleSuggestion reads the result count
 * from the response.
 */
package app.landmarks;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class MapSuggester
{
  private final Context context;
  private final int mapType;

  public MapSuggester(Context context, int type)
  {
    this.context = context;
    mapType = type;
  }

  public void suggest(final MapSuggestListener listener, String tags, String bounds, String voucher)
  {
    AppLog.logValue(this, "service call: suggest map '" + tags + "'");

    // prepare action callback
    ProgressAction action = new MapSuggestCallback(this, listener, tags, bounds, voucher);

    // run as a task in a dialog
    new ProgressDialog(context, ResourceStrings.getString(mapType), "CommunityMapSuggester").runAction(action);
  }

  private void handleSuggestion(ProgressDialog dialog, MapSuggestListener listener, GeoServiceCall call, byte[] data)
  {
    try
    {
      // check data
      if (call.hasExpectedSize(data))
      {
        DataInputStream stream = new DataInputStream(new ByteArrayInputStream(data));

        // start reading byte array
        int found = stream.readInt();
        stream.close();
        listener.onResult(dialog.getHost(), dialog, found);
      }
      else
      {
        listener.onEmpty(dialog.getHost());
      }
    }

    catch (Throwable error)
    {
      AppLog.logSilentConcern(this, "_doProcessGetMap", AppLog.describe(error));
      listener.onEmpty(dialog.getHost());
    }
  }

  /**
   * The body is a big-endian total length followed by three length-prefixed UTF-8 strings, with
   * null written as zero length. Example: tags ab, bounds null and voucher xyz give a total of
   * 4+2+4+0+4+3 = 17, then 2, ab, 3, xyz, 0, which is 21 bytes in all.
   */
  private byte[] packPostData(String text1, String text2, String text3)
  {
    try
    {
      // encode user data for POST
      byte[] buffer1 = (text1 != null) ? text1.getBytes("UTF-8") : new byte[] {};
      byte[] buffer2 = (text2 != null) ? text2.getBytes("UTF-8") : new byte[] {};
      byte[] buffer3 = (text3 != null) ? text3.getBytes("UTF-8") : new byte[] {};

      // prepare output buffer
      ByteArrayOutputStream buffer = new ByteArrayOutputStream();
      DataOutputStream output = new DataOutputStream(buffer);

      // write total size to buffer

      output.writeInt(4 + buffer1.length + 4 + buffer2.length + 4 + buffer3.length);

      // write pascal strings to buffers (third text before second)

      output.writeInt(buffer1.length);
      output.write(buffer1);
      output.writeInt(buffer3.length);
      output.write(buffer3);
      output.writeInt(buffer2.length);
      output.write(buffer2);

      // return buffer
      return buffer.toByteArray();
    }
    catch (Throwable error)
    {
      AppLog.logSilentException(this, error, "_doPackPostData");
      // A null return makes doSuggest stop without calling the listener.
      return null;
    }
  }

  final void doSuggest(ProgressDialog dialog, MapSuggestListener listener, String tags, String bounds, String voucher)
  {
    // encode user data for POST
    byte[] data = packPostData(tags, bounds, voucher);
    if (data != null)
    {
      // query server
      String url = UrlHolder.urls.getSuggestUrl();
      GeoServiceCall call = new GeoServiceCall(url, mapType);
      call.setBody(data);

      byte[] response = call.executeForData();
      if (response != null)
      {
        // Code 1 calls onNoResult, 2 passes the data to the generic handler, and 2201 carries a
        // count. Any other code reports an error and then a failure.
        switch (call.getServiceCode())
        {
          case 1:
            listener.onNoResult(dialog.getHost());
            break;

          case 2:
            call.notifyData(dialog.getHost(), listener, response);
            break;

          case 2201:
            handleSuggestion(dialog, listener, call, response);
            break;

          default:
            call.notifyError(dialog.getHost(), listener);
            listener.onFailure(dialog.getHost());
        }

        call.notifyMessage(dialog.getHost(), listener);
      }
      else
      {
        // Receiving no response at all counts as a failure.
        listener.onFailure(dialog.getHost());
      }
    }
  }
}
