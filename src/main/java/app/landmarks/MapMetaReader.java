/*
 * Rebuilds and saves a tiled source's zoom levels through a per-file store kept by FileMetaStore,
 * so a map's levels can be restored without rescanning the map file. writeMeta records the svid,
 * the first and last zoom, and pixel bounds per zoom; readMeta checks the svid and recreates the
 * levels in the same order with those bounds. Subclasses can add fields through the two extra-meta
 * hooks.
 */
package app.landmarks;

import java.io.File;

public abstract class MapMetaReader
{
    /**
     * Uses the default tile transform for that zoom from ZoomResolutions.
     */
    protected TileLevelImpl createLevel( TiledMapSource dst, int level )
    {
        return createLevel( dst, level, ZoomResolutions.tileTransform( level ) );
    }

    protected TileLevelImpl createLevel( TiledMapSource dst, int level, CoordinateOperation tile_src )
    {
        TileLevelImpl new_level = new TileLevelImpl( level, tile_src );

        // Levels are appended, so the order of createLevel calls sets the level indices and which
        // level counts as first and last.
        dst.addLevel( new_level );

        return new_level;
    }

    /**
     * On by default; when the registry turns it off, readMeta adds no levels at all.
     */
    private final static boolean useStoredMeta = AppEnvironment.registry.getBoolean( "maps.features.offlinemaps.formats.gen_read.use_stored_meta", true );

    protected void readMeta( TiledMapSource dst, File fMap, String svidRef )
    {
        if(!useStoredMeta)return;
        PrefStore meta = FileMetaStore.load( fMap );
        if (meta == null) return;
        AppLog.logProperty( this, "_doReadFromMeta('" + fMap + "')" );

        // A mismatched svid only logs a warning and adds no levels, leaving the source to the
        // caller's own level setup.
        if(!StringUtils.equalsNullSafe( svidRef, meta.getString( "svid" ) ))
            AppLog.logSilentWarning( this, "_doReadFromMeta", "mismatching SVID! (found: '" + meta.getString( "svid" ) + "', expected: '" + svidRef + "')" );
        else
        {
            // "mxz" holds the first level's zoom and "mnz" the last's, as writeMeta stores them,
            // and the loop walks from one to the other. For mxz 12 and mnz 15 levels 12, 13, 14,
            // 15 are added; for 15 and 12 they come out 15 down to 12. With both keys missing each
            // is 0 and one level 0 is made.
            int
                zxltn = (int) meta.getLong( "mxz", 0 ),
                zmnldn = (int) meta.getLong( "mnz", 0 );

            if (zxltn <= zmnldn)
                // direct order
                for (int zltdn = zxltn; zltdn <= zmnldn; zltdn++)
                {
                    // Bounds are set only when all four keys for this zoom exist; otherwise the
                    // level gets null bounds and accepts every tile.
                    IntBounds pixelBounds = meta.hasKey( "mnx" + zltdn )&&
                                            meta.hasKey( "mny" + zltdn )&&
                                            meta.hasKey( "mxx" + zltdn )&&
                                            meta.hasKey( "mxy" + zltdn ) ? new IntBounds
                                                                             (
                                                                                 (int)meta.getLong( "mnx" + zltdn, 0 ),
                                                                                 (int)meta.getLong( "mny" + zltdn, 0 ),
                                                                                 (int)meta.getLong( "mxx" + zltdn, 0 ),
                                                                                 (int)meta.getLong( "mxy" + zltdn, 0 )
                                                                             ) : null;

                    createLevel( dst, zltdn ).setPixelBounds( pixelBounds );
                }
            else
                // reverse order
                for (int zltdn = zxltn; zltdn >= zmnldn; zltdn--)
                {
                    IntBounds pixelBounds = meta.hasKey( "mnx" + zltdn )&&
                                            meta.hasKey( "mny" + zltdn )&&
                                            meta.hasKey( "mxx" + zltdn )&&
                                            meta.hasKey( "mxy" + zltdn ) ? new IntBounds
                                                                             (
                                                                                 (int)meta.getLong( "mnx" + zltdn, 0 ),
                                                                                 (int)meta.getLong( "mny" + zltdn, 0 ),
                                                                                 (int)meta.getLong( "mxx" + zltdn, 0 ),
                                                                                 (int)meta.getLong( "mxy" + zltdn, 0 )
                                                                             ) : null;

                    createLevel( dst, zltdn ).setPixelBounds( pixelBounds );
                }
            applyExtraMeta( dst, meta );
        }
    }

    protected void applyExtraMeta( TiledMapSource dst, PrefStore meta )
    {
    }

    /**
     * Needs at least one level, since the first and last are read before the loop. Zooms go into
     * the key names, so the same zoom twice writes the later level's bounds over the earlier.
     */
    protected void writeMeta( TiledMapSource src, String svidRef )
    {
        PrefStore target = new PrefStore();

        target.putString( "svid", svidRef );
        target.putLong( "mxz", src.getFirstLevel().getZoom() );
        target.putLong( "mnz", src.getLastLevel().getZoom() );

        for (int i = 0; i < src.getLevelCount(); i++)
        {
            TileLevelImpl source = src.levelAt( i );
            IntBounds bounds = source.getPixelBounds();

            // A level with no bounds writes no keys, which readMeta reads back as null bounds.
            if (bounds != null)
            {
                int zoom = source.getZoom();

                target.putLong( "mnx" + zoom, bounds.minX );
                target.putLong( "mny" + zoom, bounds.minY );
                target.putLong( "mxx" + zoom, bounds.maxX );
                target.putLong( "mxy" + zoom, bounds.maxY );
            }
        }
        fillExtraMeta( src, target );

        FileMetaStore.store( src.getFile(), target );
    }

    protected void fillExtraMeta( TiledMapSource src, PrefStore target )
    {
    }
}
