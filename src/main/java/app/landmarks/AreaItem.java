/*
 * Concrete area item that hands out one cached instance per area through obtain. Each child cell
 * is built as the SimpleItem of its feature, which is also cached per feature.
 */
package app.landmarks;

public final class AreaItem extends AreaBase
{
  @Override
  public LocationExplorerItem getItem(final UiContext uiContext, final Feature entity)
  {
    return this.createItem(uiContext, entity);
  }

  public static AreaItem obtain(final LandmarkActions host, final AreData area)
  {
    // A new item is built and stored only when the cache holds none for this area.
    AreaItem item = (AreaItem) DecoratorCache.getDecoratorOfType(area, AreaItem.class);
    if (item == null) item = (AreaItem) DecoratorCache.putDecorator(area, new AreaItem(host, area));

    return item;
  }

  protected AreaItem(final LandmarkActions host, final AreData area)
  {
    super(host, area);
  }

  public SimpleItem createItem(final UiContext uiContext, final Feature entity)
  {
    return SimpleItem.obtain(host, entity);
  }
}
