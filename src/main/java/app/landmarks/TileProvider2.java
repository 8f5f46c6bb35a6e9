package app.landmarks;

import android.graphics.Bitmap;

import java.io.IOException;
import java.util.zip.DataFormatException;

/**
 * Provides the part tiles of a joined tile image.
 */
public interface TileProvider2 {
 	public Bitmap getTile(int tileColumn, int tileRow, int tileZoomLevel) throws IOException, DataFormatException;
}
