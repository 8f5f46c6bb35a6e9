package app.landmarks;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Holds the maps found in one folder. Callers guard its list with getLock.
 */
public class  OnboardMapFolder
{	
    private final ArrayList<OfflineMapItem> maps = new ArrayList<OfflineMapItem>( );
    private FileEntry folder;
    
    
    public  OnboardMapFolder( FileEntry folder )
    {
        this.folder = folder;
    }
        
    @Override
    public  String  toString( )
    {
        return getPath( );
    }
    
    
    /**
     * The lock is the object itself. Synchronizing on the folder and on getLock is the same
     * monitor.
     */
    public  Object getLock( ) {
        return this;
    }
    
    /**
     * @return normalized path of the source folder of the maps
     */
    public  String  getPath( ) {
        return folder.getNormalizedPath( );
    }
    
    
    
    // [ maps group ]
    
    public  void setMaps( ArrayList<OfflineMapItem> mapsL )
    {
        maps.clear( );
        if( mapsL != null )
        {
            maps.addAll( mapsL );
            // SIZE_COMPARATOR order is what the zoom-button loader relies on when it walks forward
            // and backward.
            Collections.sort( maps, SortOrder.SIZE_COMPARATOR );
        }
    }
    
    public  boolean hasMaps( ) {
        return maps.size( ) > 0;
    }
    
    /**
     * @return the maps of the group, not copied; use while holding {@link #getLock()}
     */
    public  Iterable<OfflineMapItem> getMapsIterable( )
    {
        return maps;
    }
    
    /**
     * @return the list of the group itself, not copied
     */
    public  ArrayList<OfflineMapItem> getMapList( ) {
        return maps;
    }
    /**
     * @return a copy of the list with the same map objects as in the group
     */
    public  ArrayList<OfflineMapItem> copyMaps( ) {
        return new ArrayList<OfflineMapItem>( maps );
    }
    
    
    
    /**
     * @return the base map from a list of {@link TileLayerSettings}s: the first layer, if it is an
     * opaque map and no other map layer follows it; <tt>null</tt> otherwise.
     */
    public static MapItemPresenter  findBaseMap( ArrayList<TileLayerSettings> tilesL )
    {
        MapItemPresenter ret = null;
        if( tilesL.size( ) != 0 )
        {
            boolean expectBase = true;
            for( TileLayerSettings tls : tilesL )
            {
                if( expectBase )
                {
                    expectBase = false;
                    if( tls instanceof MapItemPresenter )
                    {
                        MapSource tl = tls.getTileSource( );
                        if( !tl.isRestricted( ) )
                        {
                            ret = (MapItemPresenter) tls;
                        }
                        else break;
                    }
                    else break;
                }
                else
                {
                    // Layers that are not maps may follow the base map. Any later map layer rules
                    // it out.
                    if( tls instanceof MapItemPresenter ) {
                        ret = null;
                        break;
                    }
                }
            }
        }
        return ret;
    }

}
