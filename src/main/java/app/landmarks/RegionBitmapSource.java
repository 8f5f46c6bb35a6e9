/*
 * Serves rectangles of one large image as bitmaps by decoding only the requested region through a
 * decoder made by Compat.createRegionDecoder. Returned bitmaps are recycled, so a caller must not
 * use a bitmap after handing it back. A static helper decides, from the image's pixel count
 * against a heap-derived limit and from the file extension, whether a system region decoder is
 * assumed.
 */
package app.landmarks;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class RegionBitmapSource implements TileCanvasSource
  {
  private final ImageRegionDecoder  decoder;
  private final IntPoint            imageSize;

  public RegionBitmapSource(InputStream inputStream, IntPoint imageSize, boolean forceScale) throws IOException
    {
    this.imageSize = imageSize;
    // The stream is wrapped in a buffer of 8192 bytes before it reaches the decoder.
    decoder = Compat.createRegionDecoder(new BufferedInputStream(inputStream, 8192), null, imageSize, forceScale);
    }

  @Override
  public void cancel()
    { decoder.cancel(); }

  @Override
  public boolean isOpaque()
    { return false; }

  @Override
  public IntPoint getTileSize()
    { return imageSize; }

  @Override
  public Bitmap borrowBitmap(Rect srcRect)
    { return decoder.decodeRegion(srcRect); }

  @Override
  public void returnBitmap(Bitmap bitmap)
    { ResourceHelper.recycleBitmap(bitmap); }

  public static final boolean requiresNativeBoundsDecoding(String srcUri, IntPoint srcDim)
    {
    boolean systemDecodeAssumed = false;

    // Both products are computed as long so that large sizes do not overflow int; 50000 by 50000
    // is 2.5 billion pixels, which is above the int range.
    if ((long) srcDim.x * srcDim.y <= (long) maxDecodeSide * maxDecodeSide)
      AppLog.logInfo(RegionBitmapSource.class, "doRequiresNativeBoundsDecoding", "small image (size: "+srcDim.x+"x"+srcDim.y+"px, max: "+maxDecodeSide+"px), using builtin area decoder");
    else
      {
      final String srcUriLC = StringUtils.lowerCase(srcUri);
      // Without a lowercased name the format cannot be checked, so the system decoder is assumed.
      if (srcUriLC == null)
        {
        AppLog.logSilentConcern(RegionBitmapSource.class, "doRequiresNativeBoundsDecoding", "unable to detect image source format! size: "+srcDim.x+"x"+srcDim.y+"px, max: "+maxDecodeSide+"px, trying system area decoder");
        systemDecodeAssumed = true;
        }
      else if (srcUriLC.endsWith(".png") || srcUriLC.endsWith(".jpg") || srcUriLC.endsWith(".jpeg"))
        {
        AppLog.logInfo(RegionBitmapSource.class, "doRequiresNativeBoundsDecoding", "large image (size: " + srcDim.x + "x" + srcDim.y + "px, max: " + maxDecodeSide + "px), using system area decoder for supported '" + srcUri + "'");
        systemDecodeAssumed = true;
        }
      else
        {
        AppLog.logInfo(RegionBitmapSource.class, "doRequiresNativeBoundsDecoding", "large image (size: " + srcDim.x + "x" + srcDim.y + "px, max: " + maxDecodeSide + "px), using builtin area decoder for unsupported '" + srcUri + "'");
        }
      }

    return systemDecodeAssumed;
    }

  /**
   * Computed once when the class loads, from a registry ratio that defaults to 0.75.
   */
  private static final int maxDecodeSide = computeMaxDecodeSide(AppEnvironment.registry.getFloat("maps.features.offlinemaps.formats.gen_import.builtin_decoder_ratio", 0.75f));

  /**
   * Side of a square image whose 4-byte pixels fill the given share of the heap: with
   * getMaxHeapMb() returning 256 and a ratio of 0.75, 0.75 × 1048576 × 256 / 4 = 50331648 pixels,
   * and the floor of its square root is 7094.
   */
  private static final int computeMaxDecodeSide(double ratio)
    { return (int)Math.floor(Math.sqrt(ratio * 1024 * 1024 * MemoryLevels.getMaxHeapMb() / 4d)); }
  }
