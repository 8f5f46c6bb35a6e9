/*
 * Service callback that also receives the raw bytes of a downloaded map.
 */
package app.landmarks;

public interface MapResponseListener extends ServiceCallback
{
  void onMapData(ContextDispatcher host, byte[] data);
}
