/*
 * Task posted by CoverageMapSwitcher that, when run, calls replaceBaseMap with the old map, the
 * chosen map and the scale captured at posting time.
 */
package app.landmarks;

class  ReplaceBaseMapTask extends SafeTask
{
    final CoverageMapSwitcher owner;
    private final OfflineMapItem oldMap;
    private final OfflineMapItem newMap;
    private final double scale;

    
    ReplaceBaseMapTask( CoverageMapSwitcher owner, Object context
        , OfflineMapItem oldMap, OfflineMapItem newMap, double scale )
    {
        super( context );
        this.owner = owner;
        this.oldMap = oldMap;
        this.newMap = newMap;
        this.scale = scale;
    }
    
    
    @Override
    public void  runTask( )
    {
        owner.replaceBaseMap( oldMap, newMap, scale );
    }
}
