/*
 * Explorer item for a path shape that exposes the shape's nodes as numbered child cells. Each
 * position is turned into a feature with featureAt and handed to the abstract getItem that
 * subclasses implement, and createLayer and getView both go through that route. The constructor
 * sets the path resources, which AreaBase and TrackBase then overwrite.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

public abstract class PathBase extends WaypointItem2 implements ItemLayerCapable
{
  protected PathBase(final LandmarkActions host, final PathShape data)
  {
    super(host, data);
    this.nameResId = StringResourceIds.landmarks_explorer_name_path;
    this.iconResId = DrawableRes.landmarks_explorer_cell_track_36;
    this.titleResId = StringResourceIds.landmarks_explorer_name_location;
  }

  public AltitudePoint cachedIcon(final int position)
  {
    return ((PathShape) decorated).nodeAt(position);
  }

  @Override
  public int indexOf(Object object)
  {
    // Only AltitudePoint objects can be found; anything else, null included, gives -1 without
    // querying the shape.
    return object instanceof AltitudePoint ? ((PathShape) decorated).indexOfNode((AltitudePoint)object) : -1;
  }

  @Override
  public LocationExplorerItem getItem(final UiContext uiContext, final int position)
  {
    return this.getItem(uiContext, ((PathShape) decorated).featureAt(position));
  }

  public abstract LocationExplorerItem getItem(final UiContext uiContext, final Feature entity);

  @Override
  public int getPriority()
  {
    return 39;
  }

  @Override
  public boolean isSelectable()
  {
    return false;
  }

  @Override
  public Drawable getIcon(final int position)
  {
    // The icon resource comes from getViewType, which WaypointItem2 answers with labelIconResId.
    return ResourceHelper.getDrawable(getViewType(position));
  }

  @Override
  public ItemState createLayer(final UiContext uiContext, final int position)
  {
    return getItem(uiContext, position);
  }

  @Override
  public Object getItem(final int position)
  {
    return cachedIcon(position);
  }

  @Override
  public MapLayer getView(final UiContext uiContext, final int position)
  {
    return getItem(uiContext, position);
  }
}
