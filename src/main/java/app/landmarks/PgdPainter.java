/*
 * Map layer that draws PGD tiles: each requested tile is read as bytes from the channel level for
 * the scale index, decoded with the shared TileLayerBase options and drawn into the transformed
 * tile corners.
 */
package app.landmarks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

public class PgdPainter extends MapItemPresenter
{
    private final RasterChannelImpl pgd;
    
    @Override
	public MapSource  getTileSource() {
		return getPgdMap();
	}
    
    
    @Override
	public OfflineMapItem  getMapItem() {
		return getPgdMap();
	}
    
    
    public PgdPainter( PgdMap map )
    {
    	super( map );
		this.pgd = map.getChannel();
	}
	
	@Override
	public void  initialize( )
	{
		super.initialize( );
	}
	
	
	public PgdMap  getPgdMap() {
		return (PgdMap) super.getMapItem();
	}
	
	
	@Override
	protected void  drawTileContent( Canvas ctx, RotatedCanvasTransform xform, int scaleIndex, int tileX, int tileY, float[] transformedTileCorners )
	{
		try
		{
			ChannelLevel level = pgd.getLevel( scaleIndex );
			// Missing bytes or undecodable data leave the tile blank without an error.
			byte[] data = level.readTile( tileX, tileY );
			if( data != null )
			{
				Bitmap tileImage = BitmapFactory.decodeByteArray( data, 0, data.length, TileLayerBase.DECODE_OPTIONS );
				if( tileImage != null )
				{
					drawBitmap( ctx, xform, tileImage, transformedTileCorners );
					// The bitmap is recycled right after drawing, because it is decoded anew for
					// every tile draw.
					tileImage.recycle( );
				}
			}
		}
		catch(Throwable cause)
		{
			// Any failure is logged quietly, and the method returns normally.
			AppLog.logSilentConcern( this, "_doDrawTile_BT", "exception while decoding PGD tile: " + AppLog.describe( cause ) );
		}
	}
}
