/*
 * Base for icons known by one or more names; the first name is the primary one and, capitalized,
 * the display name. Rendered bitmaps are cached in two slots keyed by frame id, written
 * alternately so the two most recent frames stay available. One drawable can also be cached. Slot
 * reads and writes synchronize on the instance. close recycles both bitmaps and resets the slots.
 */
package app.landmarks;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public abstract class IconEntry
  implements Closeable2, Icon
{

  private final String[] names;
  private Bitmap[] bitmaps = new Bitmap[2];
  private int[] bitmapIds = new int[2];
  private int frameIndex = 0;
  private Drawable drawable = null;

  public IconEntry(String... names)
  {
    this.names = names;
  }

  @Override
  public void close()
  {
    // the cached drawable is kept
    this.bitmaps[0] = ResourceHelper.recycleBitmap(this.bitmaps[0]);
    this.bitmaps[1] = ResourceHelper.recycleBitmap(this.bitmaps[1]);
    this.bitmapIds[0] = 0;
    this.bitmapIds[1] = 0;
    this.frameIndex = 0;
  }

  @Override
  public String toString()
  {
    return getDisplayName();
  }

  public String[] getNames()
  {
    return names;
  }

  public String getPrimaryName()
  {
    // Needs at least one name, because names[0] is read directly and an empty array throws here.
    return names[0];
  }

  @Override
  public String getDisplayName()
  {
    return StringUtils.capitalize(names[0]);
  }

  protected Bitmap findBitmap(int frameId)
  {
    synchronized(this)
    {
      if(this.bitmapIds[0] == frameId)
        return this.bitmaps[0];
      if(this.bitmapIds[1] == frameId)
        return this.bitmaps[1];
      return null;
    }
  }

  protected Bitmap storeBitmap(Bitmap bitmap, int frameId)
  {
    synchronized(this)
    {
      this.bitmaps[this.frameIndex] = bitmap;
      this.bitmapIds[this.frameIndex] = frameId;
      // Toggles the slot for the next write. Storing frames 5, 6 and then 7 puts 7 over 5 in slot
      // 0 and leaves 6 in slot 1.
      this.frameIndex = (this.frameIndex == 0) ? 1 : 0;
      return bitmap;
    }
  }

  protected Drawable getCachedDrawable()
  {
    return this.drawable;
  }

  protected Drawable storeDrawable(Drawable drawable, boolean cache)
  {
    synchronized(this)
    {
      // Passing false clears any drawable cached earlier but still returns the given one to the
      // caller.
      if(cache)
        this.drawable = drawable;
      else
        this.drawable = null;
      return drawable;
    }
  }

}
