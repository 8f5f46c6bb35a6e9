/*
 * Combines a drawable map layer with an explorer list data source.
 */
package app.landmarks;

public interface AdapterLayer extends MapLayer, LayerDataSource {
}
