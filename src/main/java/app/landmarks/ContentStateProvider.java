/*
 * Supplies, for a clipboard value, the listener that should receive its state changes.
 */
package app.landmarks;

public interface ContentStateProvider
{ //-- Access --//
  public ContentStateListener getStateFor(Object value);

}
