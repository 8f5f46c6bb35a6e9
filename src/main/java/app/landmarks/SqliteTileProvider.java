/*
 * Reads tile bytes from an SQLite database opened on the source's main file when the provider is
 * built. Subclasses give the SQL for each tile, and close shuts the database, so it must be called
 * when the provider is done.
 */
package app.landmarks;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public abstract class SqliteTileProvider extends TileProvider3
{
    protected final SQLiteDatabase database;

    public SqliteTileProvider( MapSource2 source )
    {
        super( source );

        database = DatabaseUtils.open( source.getFile().getAbsolutePath() );
    }

    @Override
    public void close()
    {
        database.close();
    }

    public SQLiteDatabase getDatabase()
    {
        return database;
    }

    public Cursor query( String sql )
    {
        return database.rawQuery( sql, null );
    }

    @Override
    public byte[] readTile( int xltdn, int yltdn, int zoom )
    {
        byte[] data = null;
        
        Cursor cursor = database.rawQuery( buildQuery( xltdn, yltdn, zoom ), null );
        
        if (cursor != null)
        {
            // Only the first column of the first row is read; a query that matches no row gives
            // null, meaning no tile.
            if (cursor.moveToFirst())
            {
                data = cursor.getBlob( 0 );
            }
            cursor.close();
        }
        return data;
    }

    /**
     * Must build a query whose first column is the tile blob for these coordinates and zoom.
     */
    protected abstract String buildQuery( int xltdn, int yltdn, int zoom );
};
