/*
 * Concrete route item whose constructor is private, so it can only be made through obtain and each
 * track gets one cached instance. Both getItem variants, with or without a UI context, return the
 * cached SimpleItem of the feature.
 */
package app.landmarks;

public final class RouteItem extends RouteBase
{
  @Override
  public LocationExplorerItem getItem(final UiContext uiContext, final Feature entity)
  {
    return this.createItem(uiContext, entity);
  }

  public SimpleItem createItem(final UiContext uiContext, final Feature entity)
  {
    return SimpleItem.obtain(host, entity);
  }

  @Override
  public LocationExplorerItem getItem(final Feature entity)
  {
    // This variant needs no UI context, which lets getItemAt in RouteBase work without one.
    return this.createItemFor(entity);
  }

  public SimpleItem createItemFor(final Feature entity)
  {
    return SimpleItem.obtain(host, entity);
  }

  public static RouteItem obtain(final LandmarkActions host, final Track route)
  {
    RouteItem item = (RouteItem) DecoratorCache.getDecoratorOfType(route, RouteItem.class);
    if (item == null) item = (RouteItem) DecoratorCache.putDecorator(route, new RouteItem(host, route));

    return item;
  }

  private RouteItem(final LandmarkActions host, final Track route)
  {
    super(host, route);
  }
}
