/*
 * Builds a preview bitmap of a PGD map channel from the channel's outline bounds.
 * JoinedTileImageGenerator assembles tiles supplied by a TilePreviewSource, which reads this
 * layer's levels. A channel without outline bounds, or any failure, yields null; failures are
 * logged as a concern.
 */
package app.landmarks;

import android.graphics.Bitmap;

/**
 *   Generates a miniature preview image of a PGD map.
 */
public class PgdMapPreview extends SourceBitmapSupplier
{
    /**
     * Package-visible so that TilePreviewSource can read tiles from this channel's levels.
     */
    final RasterChannelImpl layer;

    public PgdMapPreview(PgdMap source, RasterChannelImpl layer)
    {
        super(source);

        this.layer = layer;
    }

    @Override
    public Bitmap getBitmap()
    {
        Bitmap previewBitmap = null;

        try
        {
            AltitudePoint imageOutline = this.layer.getOutlineBounds();
            if( imageOutline != null )
            {
                // compute the preview image now
                AppLog.debugInfo(this, "doGeneratePreviewOpt_BT", "loading PGD map preview of '"+this.source+"'...");

                // join the channel tiles into the preview
                TileProvider2 tileProvider = new TilePreviewSource(this);
                previewBitmap = new JoinedTileImageGenerator(this.source, 512,256, tileProvider).generateTile(imageOutline, 20);
            }
        }
        catch( Throwable ex )
        {
            AppLog.logSilentConcern(this, "doGeneratePreviewOpt_BT", "failed to generate the PGD map preview: "+AppLog.describe(ex));
        }

        return previewBitmap;
    }

}
