package app.landmarks;

/**
 * A view of a data source in the order of the given source positions.
 */
public abstract class IndexedView extends ForwardingLayer
{
  protected IndexedView(final ExplorerDataSource source, final int[] indexes)
  {
    super(source, new IntIndexArray(indexes));
  }
}
