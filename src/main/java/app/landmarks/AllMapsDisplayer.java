/*
 * Progress action that wraps each PgdMap of the captured list in a PgdPainter layer. It then hands
 * all built layers at once to the owner's layer store, centered on the first map's data source.
 */
package app.landmarks;

import java.util.ArrayList;

class AllMapsDisplayer implements ProgressAction
{
    final PgdMapProvider owner;
    private final ArrayList maps;

    AllMapsDisplayer(PgdMapProvider owner, ArrayList maps)
    {
        this.owner = owner;
        this.maps = maps;
    }

    @Override
    public void execute(ProgressDialog progress)
    {
        ArrayList layers = new ArrayList();

        for( PgdMap map : (ArrayList<PgdMap>)this.maps )
        {
            try
            {
                PgdPainter layer = new PgdPainter(map);
                layers.add(layer);
            }
            catch( Throwable ex )
            {
                AppLog.logSilentException(this, ex, "_onDisplayAllPgdMaps*");
            }
        }

        // display all the map layers now
        if( layers.size() > 0 )
        {
            // display at the position of the 1st map
            PgdMap map = (PgdMap)this.maps.get(0);
            // The center always comes from maps.get(0), even when that map's own layer was
            // skipped.
            Coordinate mapCenter = map.getDataSource();
            this.owner.layerStore.addMaps(layers, mapCenter, 0, 0, progress);
        }
    }
}
