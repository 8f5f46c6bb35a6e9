package app.landmarks;

/**
 * A shape as a numbered run of points, with a point that stands for it as a whole.
 */
public interface Sized
{
  int size();

  GeoPoint pointAt(int index);

  GeoPoint getBounds();
}
