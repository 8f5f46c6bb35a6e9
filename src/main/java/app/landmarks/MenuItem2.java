/*
 * Base for one menu icon owned by a MenuPanel. Construction adds it to the panel's priority list,
 * where getPriority returns position, and setLevel loads the icon bitmap for the level. The panel
 * later sets the bounds and calls draw. The cached bitmap and level are guarded by the panel's
 * lock, which every item shares. draw chooses its paint from getStyle, and applyHighlight rebuilds
 * those paints only when the style or the bounds change; subclasses supply selection, style and
 * lock state by overriding the default getters.
 */
package app.landmarks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Abstract base class for a clickable menu icon with a list of sub-items.
 */
public abstract class MenuItem2 implements Cancellable, Prioritized {

  /**
   * These arrays are used for the ColorFilter on the icon.
   */
  private static final float[] darkenMatrix = {
    0, 0, 0, 0, 0,
    0, 0, 0, 0, 0,
    0, 0, 0, 0, 0,
    0, 0, 0, 0.8f, 0
  };

  private static final float[] grayMatrix = {
    0, 0, 0, 0, 0,
    0, 0, 0, 0, 255,
    0, 0, 0, 0, 0,
    0, 0, 0, 1, 0
  };

  private static final float[] highlightMatrix = {
    0, 0, 0, 0, 50,
    0, 0, 0, 0, 175,
    0, 0, 0, 0, 255,
    0, 0, 0, 1, 0
  };

  private static final Paint filterPaint;
  static {
    // darkenMatrix is declared above this block, so it is already set when this static initializer
    // runs; the one paint is shared by every item for highlighted, unselected icons.
    filterPaint = new Paint();
    filterPaint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(darkenMatrix)));
    filterPaint.setAntiAlias(true);
  }

  private static final float cornerRadius;
  static {
    cornerRadius = Services.getSettings().cornerRadius;
  }

  protected final PriorityList subItems = new PriorityList();

  protected final MenuPanel menu;
  protected final Object lock;

  protected final int position;
  // The bounds define the full bounds of the item, and of the background highlight.
  // The hitBounds define only the bounds of the icon.
  protected final RectF bounds = new RectF();
  protected final RectF hitBounds = new RectF();

  protected final MenuEvents2 listener;
  protected int size = 50;

  /**
   * Holds the current level and starts at 0, so a constructor call with level 0 loads no bitmap
   * and draw does nothing until setLevel changes the level.
   */
  private int state = 0;
	private Bitmap cache = null;

	private int lastHighlight = 0;
	private Paint normalPaint = null;
	private Paint highlightPaint = null;

  public MenuItem2(MenuPanel
   menu, int position, int level)
  {
    listener = new MenuEvents2();

    this.menu = menu;
    this.lock = menu.getLock();
    this.position = position;
    this.size = 50;

    setLevel(level);
    // This must stay last, because addItem sorts by getPriority, which reads position, and also
    // resets the panel layout.
    this.menu.addItem(this);
  }

  public MenuItem2(MenuPanel menu, int level)
  {
    this(menu, level, level);
  }

  public MenuEvents2 getListener() { return listener; }

  @Override
  public void cancel()
  {
    synchronized (lock) {
      cache = ResourceHelper.recycleBitmap(cache);
    }
  }
  
  public boolean isSelected() { return false; }
  public int getStyle() { return 0; }
  public boolean isExpandable() { return false; }
  
  public boolean isLocked() { return false; }
  public boolean setActive(boolean active) { return false; }

  public void onTapDown(IconMenuItem item) { }
  public void onTapUp(CheckMenuItem item) { }
  public void onLongPress(ToggleMenuItem2 item) { }
  


  public void register() { EventDispatcher.fireEvent(listener.beforeSubmenuDisplayed, this); }
  public void unregister() { EventDispatcher.fireEvent(listener.afterSubmenuHidden, this); }

  public PriorityList getChildren() { return subItems; }
  public void addChild(MenuItem3 item, int order)
  {
    item.setOrder(order);
    subItems.insertSorted(item);
  }

  public MenuPanel getMenu() { return menu; }

  @Override
  public int getPriority() { return position; }
	public int getLevel() { return state; }
	
	public void setLevel(int value)
	{
		synchronized (lock)
		{
  		if (value != this.state) {
  			this.state = value;
  			// The old bitmap is recycled before the one for the new level is loaded, and both
  			// steps run under the lock that draw also holds, so draw never uses the recycled
  			// bitmap.
  			cache = ResourceHelper.recycleBitmap(cache);
  			cache = ResourceHelper.getBitmapResource(value);
  		}
		}
	}
	
  public Bitmap getBitmap()
  {
    synchronized (lock) {
      return cache;
    }
  }
  public RectF getBounds() { return bounds; }
  public void setBounds(float left, float top, float right, float bottom) {
    bounds.set(left, top, right, bottom);
    hitBounds.left = left;
    // The hit box is a buttonSize square at the left edge, pushed down by the panel padding; the
    // icon is drawn there, while the glow background uses the full bounds.
    hitBounds.top = top + MenuPanel.padding;
    hitBounds.right = hitBounds.left + MenuPanel.buttonSize;
    hitBounds.bottom = hitBounds.top + MenuPanel.buttonSize;

    // -1 matches no style, so the next draw rebuilds the paints; the glow gradient is centred on
    // hitBounds and must follow the new position.
    lastHighlight = -1;
  }

  public boolean containsPoint(float x, float y)
  {
    return bounds.contains(x, y);
  }

  public void requestRedraw()
  {
    menu.cancelActive(this);
  }

  public void draw(Canvas canvas, boolean highlight)
  {
    synchronized (lock) {
      if (cache != null) {
      	// Style 0 leaves both paints null, so an unhighlighted icon draws unfiltered and a
      	// highlighted, unselected one gets only the darkening filter with no glow.
      	applyHighlight(getStyle());
        if (highlight) {
        	if (isSelected()) drawBitmap(canvas, cache, null);
        	else {
        		if (highlightPaint != null) drawBackground(canvas, highlightPaint);
        		drawBitmap(canvas, cache, filterPaint);
        	}
        }
        else drawBitmap(canvas, cache, normalPaint);
      }
    }
  }

  private void applyHighlight(int style)
  {
  	// Caching by style rebuilds the paints and gradient only on a change. Style 1 selects
  	// grayMatrix and a green glow; 2 or more selects highlightMatrix and an rgb(50, 175, 255)
  	// glow.
  	if (lastHighlight != style) {
  		lastHighlight = style;
  		if (style <= 0) {
  			normalPaint = null;
  			highlightPaint = null;
  		}
  		else {
  			if (normalPaint == null) {
  				normalPaint = new Paint();
  				normalPaint.setAntiAlias(true);
  			}
  			
	    	normalPaint.setColorFilter(
	    		new ColorMatrixColorFilter(
	    			new ColorMatrix(style >= 2 ? highlightMatrix : grayMatrix)));
	      
	    	if (highlightPaint == null) {
	    		highlightPaint = new Paint();
	    		highlightPaint.setAntiAlias(true);
	    		highlightPaint.setStyle(Paint.Style.FILL);
	    	}
	    	
	    	int color = (style > 1 ? Color.rgb(50, 175, 255) : Color.GREEN);
	    	highlightPaint.setColor(color);
	    	// The glow fades from the colour at the icon centre to transparent at half the icon
	    	// width, and CLAMP keeps it transparent beyond that.
	    	highlightPaint.setShader(new RadialGradient(
	    		hitBounds.centerX(), hitBounds.centerY(), hitBounds.width() / 2, 
	    		new int[] { color, 0 }, null, Shader.TileMode.CLAMP));
  		}
  	}
  }
  
  private void drawBackground(Canvas canvas, Paint paint)
  {
  	canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
  }
  
  private void drawBitmap(Canvas canvas, Bitmap bitmap, Paint paint)
  {
    MenuDrawables.drawBitmapRectToRect(canvas, bitmap, null, hitBounds, paint);
  }
}
