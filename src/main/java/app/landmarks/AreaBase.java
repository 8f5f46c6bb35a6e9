/*
 * Path item for areas: after PathBase sets the path name and icon resources, the constructor
 * overwrites them with the area ones, and the priority is 37.
 */
package app.landmarks;

public abstract class AreaBase extends PathBase implements SelectableItemLayer
{
  public AreaBase(final LandmarkActions host, final PointSeries area)
  {
    super(host, area);
    nameResId = StringResourceIds.landmarks_explorer_name_area;
    iconResId = DrawableRes.landmarks_explorer_cell_area_36;
    titleResId = StringResourceIds.landmarks_explorer_name_location;
  }

  @Override
  public int getPriority()
  {
    return 37;
  }
}
