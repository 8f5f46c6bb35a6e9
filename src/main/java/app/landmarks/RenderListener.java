package app.landmarks;

/**
 * Told each time the map camera draws a frame.
 */
public interface RenderListener
{
  public void onRender (PerspectiveMapView camera);
}
