/*
 * Draws a rounded label with an optional icon and text as one entry in a MenuItemGroup stack, and
 * returns its height so the next entry starts below it. Text arrives through setText, lookup or
 * setRange, which formats throttled progress. setText, createBackground, cancel and getSize
 * synchronize on the object itself, so a text change never lands halfway through a
 * measure-and-draw pass.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class MenuLabel extends InfoBox implements ValueStore
{
  private Drawable icon = null;
  private String text = null;
  private String prefix = null;
  private long lastUpdate = 0;
  private int sizeLevel = 1;
  private boolean alignRight = true;

  protected final Object lock = this;
  
  protected final Paint paint;
  protected final TextMeasurer measurer;

  public MenuLabel(MapScreenController mc) 
  {
    super(mc);
    paint = createPaint();
    measurer = new TextMeasurer(paint);
    setSizeLevel(1);
  }

  @Override
  public void cancel()
  {
    super.cancel();
    synchronized (lock) 
    {
      icon = null;
    }
  }

  @Override
  public String lookup(String key)
  {
    String prev = prefix;
    // Stores the key as both the progress prefix and the visible text, and returns the previous
    // prefix.
    prefix = key; setText(key);
    invalidateMap();
    return prev;
  }
  
  @Override
  public void setRange(long count, long idx)
  {
    long now = System.currentTimeMillis();
    
    // Only update once per second
    if ((now - lastUpdate) >= 1000) 
    {
      String prefix = this.prefix == null ? "" : (this.prefix + ": ");
      if (count <= 0)
        setText(prefix + ResourceStrings.getQuantityString(idx,
          StringResourceIds.core_utils_item_1p, StringResourceIds.core_utils_items_1p));
      else
        setText(prefix + Math.round(idx * 100f / count) + '\u202F' + "%");
      invalidateMap();
      lastUpdate = now;
    }
  }

  @Override
  public boolean isReady()
  {
    return false;
  }

  public MenuLabel createBackground(int resId)
  {
    synchronized (lock) 
    {
      icon = getIcon(resId);
    }
    
    return this;
  }

  public MenuLabel setSizeLevel(int value)
  {
    sizeLevel = value;
    return this;
  }

  public MenuLabel setAlignRight(boolean right)
  {
    alignRight = right;
    return this;
  }

  protected void assignText(String value)
  {
    text = value;
  }
  
  public MenuLabel setText(String value)
  {
    synchronized (lock) 
    {
      text = value;
    }
    
    return this;
  }
  
  protected String getText() { return text; }
  protected Drawable getIcon() { return icon; }

  @Override
  public float getSize(Canvas canvas, FloatRect avail)
  {
    float height = 0;
    
    synchronized (lock) 
    {
      String text = getText();
      Drawable icon = getIcon();

      if (text != null) 
      {        
        float size = layer.getTextSize(sizeLevel);
        
        paint.setTextSize(size);
        // The border, the icon gap and the margins all come from one third of the text size: size
        // 30 gives a border of 10 and a height of the text height plus 20.
        float border = size / 3;
        
        Rect bounds;
        float baseline;
        float xoffset = icon != null ? (iconSize + border) : 0;
          
        if (alignRight)
        {
          // Here the bounds include the advance width, and the baseline subtracts only half of
          // bounds.bottom instead of all of it.
          bounds = measurer.getBoundsWithAdvance(text);
          baseline = bounds.height() - (bounds.bottom / 2f);
          height = bounds.height() + border + border;
          float margin = border + (icon != null ? (iconSize + border) : 0);
          // The width is a border, then the icon plus a border when there is one, then the text's
          // right edge and a closing border.
          tmpRectF.set(avail.left, avail.top, avail.left + margin + bounds.right + border, avail.top + height);
        }
        else
        {
          bounds = measurer.getTextBounds(text);
          baseline = bounds.height() - bounds.bottom;
          height = bounds.height() + border + border;
          float margin = border + (icon != null ? (iconSize + border) : 0);
          tmpRectF.set(avail.left, avail.top, avail.left + margin + bounds.right + border, avail.top + height);
        }
        
        drawBackgroundWithIcon(canvas, tmpRectF, icon, border);
        canvas.drawText(text, xoffset + tmpRectF.left + border, tmpRectF.top + border + baseline, paint);
      }
      else if (icon != null)
      {
        // An icon-only label is a square: the icon with one border on each side.
        float border = layer.getTextSize(sizeLevel) / 3;
        height = iconSize + border + border;
        
        tmpRectF.set(avail.left, avail.top, avail.left + border + iconSize + border, avail.top + height);
        
        drawBackgroundWithIcon(canvas, tmpRectF, icon, border);
      }
    }
    
    // The height is zero when there is neither text nor icon, so the entry takes no space in the
    // stack.
    return height;
  }
}
