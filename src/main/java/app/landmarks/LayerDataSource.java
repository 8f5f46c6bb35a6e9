/*
 * An explorer data source that can also build a map layer for each position.
 */
package app.landmarks;

public interface LayerDataSource extends ExplorerDataSource {
    MapLayer getView(UiContext context, int position) throws CoreException;
}
