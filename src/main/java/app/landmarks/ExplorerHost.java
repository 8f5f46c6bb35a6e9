/*
 * Marker interface: the CellBuilder that place providers receive when asked for sources.
 */
package app.landmarks;

public interface ExplorerHost extends CellBuilder
{
}
