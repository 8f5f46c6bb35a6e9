/*
 * Plain location cell for one feature; obtain returns the cached SimpleItem for that feature and
 * creates and caches one only when none exists.
 */
package app.landmarks;

public final class SimpleItem extends LocationExplorerItem
{
  public static SimpleItem obtain(final LandmarkActions host, final Feature entity)
  {
    SimpleItem item = (SimpleItem) DecoratorCache.getDecoratorOfType(entity, SimpleItem.class);
    if (item == null) item = (SimpleItem) DecoratorCache.putDecorator(entity, new SimpleItem(host, entity));

    return item;
  }

  protected SimpleItem(final LandmarkActions host, final Feature entity)
  {
    super(host, entity);
  }
}
