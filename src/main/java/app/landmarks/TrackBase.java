/*
 * Path item for tracks. It overwrites the path name and icon ids but keeps the location title,
 * reports priority 40, removes itself through the host on deselect, and asks the host whether its
 * Track2 is editable.
 */
package app.landmarks;

public abstract class TrackBase extends PathBase implements ExpandableItemLayer
{
  protected TrackBase(final LandmarkActions host, final AreaSet data)
  {
    super(host, data);
    nameResId = StringResourceIds.landmarks_explorer_name_track;
    iconResId = DrawableRes.landmarks_explorer_cell_track_36;
  }

  @Override
  public int getPriority()
  {
    return 40;
  }

  @Override
  public void onDeselect(final OverlayRequest request) { host.removeItem(request, this); }

  @Override
  public boolean isEditable()  { return host.isEditable((Track2) decorated); }
}
