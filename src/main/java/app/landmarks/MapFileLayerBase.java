/*
 * Layer whose owner is a MapFileLayer, built with the registry's under- and overscaling level
 * counts, and whose getOwner returns that same owner as its file layer.
 */
package app.landmarks;

public abstract class MapFileLayerBase extends MapLayer2
{
    @Override
    public ImportSession getOwner()
    {
        return getFileLayer();
    }

    public MapFileLayerBase( MapFileLayer owner, MapSource2 source )
    {
        super( owner, source, underscalingLevels, overscalingLevels );
    }

    public MapFileLayer getFileLayer()
    {
        return (MapFileLayer)super.getOwner();
    }
}
