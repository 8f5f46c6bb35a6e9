/*
 * Route explorer item whose child cells are SimpleItem wrappers. It is reached through obtain, so
 * each landmark gets one cached instance.
 */
package app.landmarks;

public final class PathItem extends RouteExplorerItem
{
  @Override
  public LocationExplorerItem createSetCell(final UiContext uiContext, final Feature entity)
  {
    // Set cells delegate to createItem, so every child feature maps to its cached SimpleItem.
    return this.createItem(uiContext, entity);
  }

  public SimpleItem createItem(final UiContext uiContext, final Feature entity)
  {
    return SimpleItem.obtain(host, entity);
  }

  public static PathItem obtain(final LandmarkActions host, final LandmarkData waypoint)
  {
    PathItem item = (PathItem) DecoratorCache.getDecoratorOfType(waypoint, PathItem.class);
    if (item == null) item = (PathItem) DecoratorCache.putDecorator(waypoint, new PathItem(host, waypoint));

    return item;
  }

  protected PathItem(final LandmarkActions host, final LandmarkData waypoint)
  {
    super(host, waypoint);
  }
}
