package app.landmarks;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Builds PgdMap objects from the raster channels of PGD files, reusing cached headers and cached
 * maps.
 */
public class PgdMapLoader
{
    private final PgdMapProvider owner;

    public PgdMapLoader(PgdMapProvider parent)
    {
        this.owner = parent;
    }

    /**
     *   Loads the maps located at the specified <code>pgdFile</code>.
     */
    public ArrayList loadMaps(File pgdFile) throws IOException
    {
        ArrayList maps = new ArrayList();
        this.collectMaps(pgdFile, maps);
        return maps;
    }

    /**
     *   Loads all maps located at the specified <code>pgdFile</code> and adds them to the specified <code>targetList</code>.
     */
    public void collectMaps(File pgdFile, ArrayList targetList) throws IOException
    {
        MapFile docFile = this.loadHeader(pgdFile);
        ArrayList channels = docFile.getChannels();
        for( int i=0; i<channels.size(); ++i )
        {
            RasterChannel channel = (RasterChannel)channels.get(i);
            // Only non-tiled RasterChannelImpl channels become maps, and maps with no levels are
            // dropped.
            if( !channel.isTiled() && channel instanceof RasterChannelImpl )
            {
                // build a map from this channel
                PgdMap map = this.resolveMap(docFile, (RasterChannelImpl)channel);
                if( map.getLevelCount() > 0 )
                {
                    // add the map to the list of loaded maps
                    targetList.add(map);
                }
            }
        }
    }

    /**
     *   Opens a PGD map layer presentation of the specified location.
     *
     *   @param filename the map to open (can contain a >channel or #channel index)
     */
    public PgdPainter openMapLayer(String filename, ValueStore progress) throws IOException
    {
        // The '>' separator is tried before '#'. A path holding both is split at its last '>'
        // first.
        PgdMap map = this.findMapAt(filename, '>');
        if( map != null )
        {
            PgdPainter mapLayer = new PgdPainter(map);
            mapLayer.scheduleAfterActions(this.owner.getLayerSet());
            return mapLayer;
        }

        // try the '#' index separator next
        map = this.findMapAt(filename, '#');
        if( map != null )
        {
            PgdPainter mapLayer = new PgdPainter(map);
            mapLayer.scheduleAfterActions(this.owner.getLayerSet());
            return mapLayer;
        }

        // none found
        return null;
    }

    /**
     *   Loads a PGD map from an indexed PGD map path like <code>/path/to/pgd-document.pgd>channel-index</code>.
     *
     *   @param indexedLocation the location to look at (like <code>/path/to/pgd-document.pgd>12</code>)
     *   @param indexChar the index char to look at (typically '>' or '#')
     *   @return the found map or null if none has been found
     */
    public PgdMap findMapAt(String indexedLocation, char indexChar) throws IOException
    {
        // The last separator counts, so earlier ones stay part of the file path. No separator, or
        // one at index 0, returns null.
        int separator = indexedLocation.lastIndexOf(indexChar);
        if( separator <= 0 )
        {
            return null;
        }

        String pgdFilename = indexedLocation.substring(0, separator);
        // Example: "/maps/a.pgd>12" gives file "/maps/a.pgd" and channel 12. A non-numeric suffix
        // throws NumberFormatException instead of returning null.
        int channelIndex = Integer.parseInt(indexedLocation.substring(separator+1));

        File pgdFile = new File(pgdFilename);
        if( !pgdFile.exists() )
        {
            // this file has not been found
            return null;
        }

        // try loading this map and return it
        PgdMap map;
        MapFile docFile = this.loadHeader(pgdFile);
        RasterChannel channel = docFile.getChannel(channelIndex);
        if( channel.isTiled() || !(channel instanceof RasterChannelImpl) )
        {
            return null;
        }

        // resolve and return the map
        map = this.resolveMap(docFile, (RasterChannelImpl)channel);
        if( map.getLevelCount() <= 0 )
        {
            // empty map
            return null;
        }

        return map;
    }

    private MapFile loadHeader(File pgdFile) throws IOException
    {
        // Looked up by absolute path. On a miss the header is loaded, and the object returned by
        // resolve is used.
        MapFile docFile = (MapFile)MultichannelFileCache.fetch(pgdFile.getAbsolutePath());
        if( docFile == null )
        {
            // load its header and register it into the loaded maps cache
            AppLog.logValue(this, "loading header of PGD map '"+pgdFile.getAbsolutePath()+"' ("+ FileUtil2.formatSize(pgdFile.length())+")...");

            long startTime = System.currentTimeMillis();
            docFile = (MapFile)MultichannelFileCache.resolve(new MapFile(pgdFile));
            AppLog.logValue(this, " - done in "+(System.currentTimeMillis()-startTime)+"ms");
        }

        return docFile;
    }

    private PgdMap resolveMap(MapFile docFile, RasterChannelImpl channel)
    {
        PgdMap map;

        // look if this map has not been already loaded
        String mapLabel = RasterChannelFactory.joinWithIndex(docFile.getLabel(), channel.getBandCount());
        // Key is the document label joined with the channel's band count. deleteMap builds the
        // same key, so both must stay in step.
        OfflineMapItem mapTile = ItemCache2.get(mapLabel, PgdMap.class);
        if( mapTile != null )
        {
            map = (PgdMap)mapTile;
        }
        else
        {
            // otherwise load it
            map = (PgdMap)ItemCache2.register(new PgdMap(this.owner, channel));
        }

        return map;
    }

}
