/*
 * Set explorer item for a polygon, built only through obtain so that one cached instance serves
 * each polygon, with each child feature shown as its cached SimpleItem.
 */
package app.landmarks;

public final class PolygonItem extends SetExplorerItem
{
  @Override
  public LocationExplorerItem createSetCell(final UiContext uiContext, final Feature entity)
  {
    return this.createItem(uiContext, entity);
  }

  public SimpleItem createItem(final UiContext uiContext, final Feature entity)
  {
    return SimpleItem.obtain(host, entity);
  }

  public static PolygonItem obtain(final LandmarkActions host, final PolygonData polygon)
  {
    // When the cache already holds a PolygonItem for this polygon, that item is reused and the
    // constructor does not run.
    PolygonItem item = (PolygonItem) DecoratorCache.getDecoratorOfType(polygon, PolygonItem.class);
    if (item == null) item = (PolygonItem) DecoratorCache.putDecorator(polygon, new PolygonItem(host, polygon));

    return item;
  }

  protected PolygonItem(final LandmarkActions host, final PolygonData polygon)
  {
    super(host, polygon);
  }
}
