package app.landmarks;

/**
 * Where a grid cell is drawn on the canvas, in screen pixels.
 */
public class DrawContext
{
  public float left;
  public float top;
  public float width;
  public float height;
}
