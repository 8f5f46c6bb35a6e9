/*
 * Track item drawn as a route: arrows for the whole entity come first, then its segments and point
 * set are drawn through drawRoute. getItemAt maps a position through the track's points to a
 * feature for the abstract getItem.
 */
package app.landmarks;

import android.graphics.Canvas;

public abstract class RouteBase extends TrackBase
{
  public RouteBase(final LandmarkActions host, final Track data)
  {
    super(host, data);
  }

  @Override
  public void draw(final MapProjection from, final Canvas canvas)
  {
    labels.drawArrows((Entity) decorated, paint);
    drawRoute(from, canvas, (Track) decorated, paint);
  }

  public abstract LocationExplorerItem getItem(final Feature entity);

  public LocationExplorerItem getItemAt(final int position)
  {
    return this.getItem(((Track) decorated).getPoints().featureAt(position));
  }
}
