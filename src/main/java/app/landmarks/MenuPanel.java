/*
 * Runs the map's menu panel, anchored to the bottom-left of the map bounds. It keeps MenuItem2
 * entries in a priority list, lays them out against the map bounds, draws them in the drawControls
 * event and turns press, release, cancel and long-tap events into item selection. setExpanded adds
 * or removes all of those listeners together and is driven by release, cancel and setCollapse. At
 * most one PopupView is open at a time, held in activeTrigger. Mutable state is guarded by this
 * object, which items share through getLock, and layout is redone lazily when frameToken stops
 * matching the projection version.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;

public class MenuPanel implements Cancellable, Releasable, ActionHandler, EventListener {

  public static final boolean showHelpButtons =
      AppEnvironment.registry.getBoolean("core.menu.display_help_buttons", true);

  public static final float cornerRadius = Services.getSettings().cornerRadius;
  public static final float buttonSize = DisplayScale.scale(48);
  public static final float padding = Services.getSettings().paddingStart;
  public static final float itemWidth = buttonSize;
  /**
   * Panel height, a button plus padding above and below, and also the distance the panel slides
   * when collapseFraction reaches 1.
   */
  public static final float itemStride = buttonSize + 2 * padding;

  private final Object lock = this;

  private final UiContext host;
  private final MapScreenController screen;
  private final MapCanvasView layers;
  private final MapEvents bus;
  private final CanvasEvents touchTargets;
  private final MapTouchHandler touch;

  /** The outer bounds inset by the padding; the frame background is drawn here. */
  private final RectF innerBounds = new RectF();
  private final PriorityList<MenuItem2> items = new PriorityList<MenuItem2>();
  /**
   * The last projection version that was laid out; resetFrame sets it to -1 to force a layout on
   * the next draw.
   */
  private long frameToken = -1;

  /** Map bounds the menu panel is anchored to. */
  private final RectF anchor = new RectF(0, 0, 0, 0);

  /** bounds are set when laying out the menu prior to drawing.  */
  private final RectF outerBounds = new RectF();

  private final RoundedShadowDrawable background;
  private final Paint fillPaint;
  private final Paint strokePaint;

  private ArrayList<MenuButton> extraButtons = null;
  private Bitmap lockIcon = null;
  private PopupView activeTrigger = null;
  /**
   * The time the active popup opened, used to tell a quick repeat tap from a later one.
   */
  private long activeStartTime = 0;

  /**
   * True while the panel is subscribed to drawing and touch events; the flag keeps the
   * subscriptions from being added twice.
   */
  private boolean expanded = false;
  private float collapseFraction = 0;
  /**
   * When true, layout puts every item in one row and draws them all; when false, only the first
   * item's slot and the extra buttons are shown. expand sets it true and collapse sets it false.
   */
  private boolean collapsed = true;
  private boolean locked = false;

  /**
   * Set by a press inside the panel. Release, cancel and long-tap are handled only while it is
   * set, so gestures that start elsewhere pass through.
   */
  private boolean pressed = false;

  public MenuPanel(UiContext host, MapScreenController screen, MapCanvasView layers,
                   MapTouchHandler touch)
  {
    this.host = host;
    this.screen = screen;
    this.layers = layers;
    this.bus = this.layers.getListeners();
    this.touch = touch;
    touchTargets = this.touch.getTouchEvents();

    background = new RoundedShadowDrawable(ColorUtils.rgb(80, 80, 80),
        ViewBuilder.getTheme().shadowColor,
        Services.getSettings().shadowRadius,
        Services.getSettings().shadowDx,
        Services.getSettings().shadowDy);

    fillPaint = new Paint();
    fillPaint.setAntiAlias(true);
    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setColor(ColorUtils.rgb(80, 80, 80));
    fillPaint.setAlpha(100);

    strokePaint = new Paint();
    strokePaint.setAntiAlias(true);
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setStrokeWidth(DisplayScale.scale(1));
    strokePaint.setColor(ColorUtils.argb(31, 255, 255, 255));
  }

  @Override
  public void release() { setExpanded(true); }

  @Override
  public void cancel() {
    setExpanded(false);

    synchronized (lock) {
      // Each item drops its cached bitmap before the list is emptied.
      for (MenuItem2 item : (Iterable<MenuItem2>) items) item.cancel();
      items.clear();

      lockIcon = ResourceHelper.recycleBitmap(lockIcon);
    }
  }

  public UiContext getHost() { return host; }
  public Context getContext() { return host.getContext(); }
  public Object getLock() { return lock; }

  public void setCollapse(float value) {
    collapseFraction = value;
    
    // A fraction below 1 leaves part of the panel on screen, so the listeners stay attached; at 1
    // or more the panel has slid away and stops drawing and taking touches.
    if (collapseFraction < 1) setExpanded(true);
    else setExpanded(false);
  }
  
  private void setExpanded(boolean value) {
  	if (value != expanded) {
  		expanded = value;
  		if (expanded) {
        bus.drawControls.addListener(this, 99);
  			touchTargets.pressedEvent.addListener(this, 0);
  	    touchTargets.releasedEvent.addListener(this, 0);
  	    touchTargets.canceledEvent.addListener(this, 0);
        touchTargets.longTappedEvent.addListener(this, 0);
  		} else {
  		  bus.drawControls.removeListener(this);
  			touchTargets.pressedEvent.removeListener(this);
        touchTargets.releasedEvent.removeListener(this);
        touchTargets.canceledEvent.removeListener(this);
        touchTargets.longTappedEvent.removeListener(this);
  		}
  	}
  }

  public void setLocked(boolean value) {
    synchronized (lock) {
      if (locked != value) {
        locked = value;
        if (locked) {
          // Locking shows only the lock icon and calls collapse, which also closes any open popup.
          // Unlocking calls expand before releasing the icon.
          lockIcon = ResourceHelper.getBitmapResource(DrawableRes.core_mainmenu_icon_locked_48);
          collapse();
        } else {
          expand();
          lockIcon = ResourceHelper.recycleBitmap(lockIcon);
        }
      }
    }
  }

  public boolean isExpanded() { synchronized (lock) { return collapsed; } }

  public void toggle() {
    synchronized (lock) {
      // With collapsed false this calls expand. Otherwise, if no popup is open it opens the first
      // item's popup, and if one is open it calls collapse.
      if (!collapsed) {
        expand();
      } else {
        if (activeTrigger == null) activateFirst();
        else collapse();
      }
    }
  }

  public void expand() {
    synchronized (lock) {
      if (!collapsed) {
        collapsed = true;
        // resetFrame makes the next draw lay out the changed mode, and invalidateCanvas, called
        // outside the lock, requests that draw.
        resetFrame();
      }
    }

    layers.invalidateCanvas();
  }

  public void collapse() {
    synchronized (lock) {
      if (collapsed) {
        collapsed = false;
        resetFrame();
        deactivate(null);
      }
    }

    layers.invalidateCanvas();
  }

  public boolean isActive(final MenuItem2 item)
  {
    synchronized (lock)
    {
      return (activeTrigger != null
          && (item == null || item == activeTrigger.getItem()));
    }
  }

  public void dismissActive() {
    synchronized (lock) {
      deactivate(null);
    }
  }

  /**
   * Passes item to deactivate, which closes the active popup only when it belongs to item, or
   * closes any popup when item is null.
   */
  public void activate(final MenuItem2 item) {
    synchronized (lock) {
      deactivate(item);
    }
  }

  private void deactivate(final MenuItem2 item) {
    // activeTrigger is cleared before the popup is hidden and its item fires afterSubmenuHidden.
    if (activeTrigger != null && (item == null || item == activeTrigger.getItem())) {
      final PopupView trigger = activeTrigger;
      activeTrigger = null;
      activeStartTime = 0;

      trigger.hide();
      trigger.getItem().unregister();
    }
  }

  public void activateFirst() {
    synchronized (lock) {
      if (items.size() > 0) activateItem(items.get(0));
    }
  }

  public void select(final MenuItem2 item) {
    synchronized (lock) {
      activateItem(item);
    }
  }

  /**
   * No open popup means one opens for item. A popup for another item is closed and replaced. A
   * repeat on the same item closes it if the repeat came after tapTimeoutMillis or the popup is
   * top-level; otherwise the popup only collapses, so a quick repeat on a nested popup folds it
   * instead of closing it.
   */
  private void activateItem(final MenuItem2 item) {
    if (activeTrigger != null) {
      if (item != activeTrigger.getItem()) {
        deactivate(activeTrigger.getItem());
        item.register();
        activeTrigger = new PopupView(screen, this, item);
        activeTrigger.show();
        activeStartTime = System.currentTimeMillis();
      } else {
        if ((System.currentTimeMillis() - activeStartTime > LayoutRules.tapTimeoutMillis)
            || activeTrigger.isTopLevel()) {
          deactivate(activeTrigger.getItem());
        } else {
          activeTrigger.collapseIfExpanded();
        }
      }
    } else {
      item.register();
      activeTrigger = new PopupView(screen, this, item);
      activeTrigger.show();
      activeStartTime = System.currentTimeMillis();
    }
  }

  public void cancelActive(MenuItem2 item) {
    synchronized (lock) {
      if (activeTrigger != null && activeTrigger.getItem() == item) {
        // Refreshes the rows only when the open popup belongs to item; MenuItem2.requestRedraw
        // calls this.
        activeTrigger.refreshRows();
      }
    }
  }

  public void refreshActive() {
    synchronized (lock) {
      if (activeTrigger != null) {
        final MenuItem2 item = activeTrigger.getItem();
        final boolean topLevel = activeTrigger.isTopLevel();
        // Closing and reopening the same item rebuilds its popup; a popup that was top-level is
        // collapsed again afterwards.
        deactivate(item);
        activateItem(item);
        if (topLevel && activeTrigger != null) activeTrigger.collapseIfExpanded();
      }
    }
  }

  public void invalidateActive() {
    synchronized (lock) {
      if (activeTrigger != null) activeTrigger.invalidate();
    }
  }

  public void addItem(MenuItem2 item) {
    synchronized (lock) {
      items.insertSorted(item);
      // A new item changes the row width, so the layout is reset.
      resetFrame();
    }

    layers.invalidateCanvas();
  }

  public boolean containsPoint(float x, float y) {
  	synchronized (lock) {
  		return outerBounds.contains(x, y);
  	}
  }

  private void resetFrame()
  {
    frameToken = -1;
  }

  public float getOffset() {
    // With itemStride 60 and collapseFraction 0.25 this gives 45; it gives 0 while the panel is
    // unsubscribed.
    return (expanded ? (itemStride - (collapseFraction * itemStride)) : 0);
  }

  /**
   * Positions the panel and its items from left to right.
   */
  private void layout()
  {
    // With collapsed true the outer box grows right from the anchor by one itemWidth per item,
    // between two paddings, so three items give a width of 3 × itemWidth + 2 × padding. Otherwise
    // it holds a single item slot, and the extra buttons are placed after it.
    if (collapsed)
    {
      outerBounds.left = anchor.left;
      outerBounds.top = anchor.bottom - itemStride;
      outerBounds.right = anchor.left + padding;
      outerBounds.bottom = anchor.bottom;

      for (MenuItem2 item : (Iterable<MenuItem2>) items) {
        item.setBounds(outerBounds.right, outerBounds.top, 
            outerBounds.right + itemWidth, outerBounds.bottom);
        outerBounds.right += itemWidth;
      }

      outerBounds.right += padding;
      
     layoutInner();
    }
    else
    {
      outerBounds.left = anchor.left;
      outerBounds.top = anchor.bottom - itemStride;
      outerBounds.right = anchor.left + padding + itemWidth + padding;
      outerBounds.bottom = anchor.bottom;
      
      layoutInner();
      layoutButtons();
    }
  }
  
  /**
   * The inner bounds are the outer bounds inset by the padding.
   */
  private void layoutInner()
  {
    innerBounds.left = outerBounds.left + padding;
    innerBounds.top = outerBounds.top + padding;
    innerBounds.right = outerBounds.right - padding;
    innerBounds.bottom = outerBounds.bottom - padding;
  }

  /**
   * Creates space for and adds a new button to the menu panel.
   */
  public MenuButton addButton(int iconRes, ClickListener listener)
  {
    synchronized (lock) {
      MenuButton button = new MenuButton(touchTargets, listener, iconRes);
      if (extraButtons == null) extraButtons = new ArrayList<>();
      extraButtons.add(button);

      // Buttons are positioned from the anchor recorded at the last layout.
      layoutButtons();
      return button;
    }
  }

  /**
   * Removes a MenuButton from the menu panel and relayouts.
   */
  public MenuButton removeButton(MenuButton button)
  {
    synchronized (lock) {
      // The button is finished, which unsubscribes it and recycles its icon, whether or not it was
      // in the list; the method always returns null.
      button.finish();
      if (extraButtons != null && extraButtons.remove(button)) {
        // An empty list becomes null, so layout and drawing skip it.
        if (extraButtons.size() == 0) extraButtons = null;
        else layoutButtons();
      }
      return null;
    }
  }

  private void layoutButtons() {
    if (extraButtons != null) {
      // Buttons share the row height inset by padding and run rightwards from just past the first
      // item slot, each itemWidth wide with padding between them.
      float top = anchor.bottom - itemStride + padding;
      float bottom = anchor.bottom - padding;
      float left = anchor.left + padding + itemWidth + padding;
      for (MenuButton button : extraButtons) {
        final RectF bounds = button.getBounds();
        bounds.left = left;
        bounds.top = top;
        bounds.right = left + itemWidth;
        bounds.bottom = bottom;
        left = bounds.right + padding;
      }
    }
  }

  private void drawFrame(Canvas canvas)
  {
    background.setBounds(innerBounds);
    background.drawRoundRect(canvas, cornerRadius);
  }

  /**
   * Draws all items, with a separator line before every item but the first.
   */
  private void drawItems(Canvas canvas)
  {
    // Every item after the first gets a vertical divider on its left edge, inset by padding at the
    // top and bottom.
    MenuItem2 item0 = items.get(0);
    
    for (MenuItem2 item : (Iterable<MenuItem2>) items)
    {
      item.draw(canvas, false);
      if (item != item0)
      {
        final RectF bounds = item.getBounds();
        canvas.drawLine(bounds.left, bounds.top + padding,
            bounds.left, bounds.bottom - padding,
            strokePaint);
      }
    }
  }

  /**
   * Draws a single icon on a filled background in the inner bounds.
   */
  private void drawIcon(final Canvas canvas,
                        final Bitmap icon)
  {
    canvas.drawRoundRect(innerBounds, cornerRadius, cornerRadius, fillPaint);
    MenuDrawables.drawBitmapRectToRect(canvas, icon, null, innerBounds, null);
  }

  /**
   * Draws the first item's bitmap on a filled background,
   * followed by the additional buttons.
   */
  private void drawItemsWithButtons(final Canvas canvas,
                                    final Bitmap icon) {
    canvas.drawRoundRect(innerBounds, cornerRadius, cornerRadius, fillPaint);
    MenuDrawables.drawBitmapRectToRect(canvas, icon, null, innerBounds, null);

    if (extraButtons != null) for (MenuButton button : extraButtons) {
      button.draw(canvas, fillPaint);
    }
  }

  private void drawAll(Canvas canvas)
  {
    // draw the background (and shadow) for the current menu selection
    drawFrame(canvas);

    // draw the items themselves
    drawItems(canvas);
  }

  private void onDraw(MapProjection projection, Canvas canvas)
  {
    // Update menu layout only as needed. Same frame projection may be called
    // multiple times.
    if (frameToken != projection.getVersion())
    {
      frameToken = projection.getVersion();
      final IntRect bounds = projection.getMapBounds();
      anchor.set(bounds.left, bounds.top, bounds.right, bounds.bottom);

      layout();
    }

		// collapseFraction slides the whole panel down by that fraction of its height; save and
		// restore keep the shift out of later drawing.
		boolean translate = collapseFraction > 0;
		if (translate)
		{
			canvas.save();
			canvas.translate(0, collapseFraction * itemStride);
		}
		
    // The lock icon overrides both modes. With collapsed true the frame and all items are drawn;
    // otherwise only the first item's bitmap and the extra buttons are drawn, and nothing is drawn
    // while that bitmap is null.
    if (lockIcon != null)
    {
      drawIcon(canvas, lockIcon);
    }
    else if (collapsed)
    {
      drawAll(canvas);
    }
    else
    {
      final Bitmap tab0 = items.get(0).getBitmap();
      if (tab0 != null)
        drawItemsWithButtons(canvas, tab0);
    }

		if (translate) canvas.restore();
  }

  @Override
  public void onEvent(EventSource2 caller, EventArgs args)
  {
    if (caller == bus.drawControls)
    {
      final MapProjection projection = (MapProjection) args.getFirst();
      final Canvas canvas = (Canvas) args.getSecond();

      synchronized (lock) {
        onDraw(projection, canvas);
      }
    }
  }
  
  private MenuItem2 findItemAt(FloatPoint p)
  {
    // Items are checked in priority order, and the first one whose bounds contain the point is
    // returned; the result is null if none do.
    MenuItem2 item = null;
    
    for (MenuItem2 it : (Iterable<MenuItem2>) items)
    {
      if (it.containsPoint(p.x, p.y))
      {
        item = it;
        break;
      }
    }
    
    return item;
  }
  
  private boolean onPress(FloatPoint p)
  {
    boolean handled = false;
    
    if (outerBounds.contains(p.x, p.y))
    {
      handled = pressed = true;
      // Only presses inside the panel are claimed, and a long press is scheduled from that point.
      touch.scheduleLongPress(p);
    }
    
    return handled;
  }
  
  private boolean onRelease(FloatPoint p)
  {
    pressed = false;
    
    if (outerBounds.contains(p.x, p.y))
    {
      // Item hits count only with collapsed true, and expandable items are ignored here; any other
      // release inside the panel calls expand.
      final MenuItem2 item = collapsed ? findItemAt(p) : null;
      if (item != null)
      {
        if (!item.isExpandable()) select(item);
      }
      else
      {
        expand();
      }
    }

    // Returns true even for releases outside the panel, once the press began inside it.
    return true;
  }
  
  private boolean onCancel()
  {
    pressed = false;
    return true;
  }
  
  private boolean onTap(FloatPoint p)
  {
    pressed = false;
    
    MenuItem2 item = findItemAt(p);
    if (item != null && !item.isLocked())
    {
      // Locked items get no feedback. For an unlocked item with collapsed true, the item is told
      // whether its popup is the active one; otherwise the panel calls expand.
      host.getHaptics().vibrateBriefly();
      if (collapsed)
      {
        item.setActive(isActive(item));
      }
      else
      {
        expand();
      }
    }
    
    return true;
  }
  
  @Override
  public boolean handle(EventSource2 caller, EventArgs args)
  {
    // Touch handling runs under the panel lock, so it never interleaves with drawing or popup
    // changes.
    synchronized (lock) {
    boolean handled = false;
    
    if (caller == touchTargets.pressedEvent)
    {
      handled = onPress(args.getArg(FloatPoint.class));
    }
    else if (caller == touchTargets.releasedEvent)
    {
      if (pressed) handled = onRelease(args.getArg(FloatPoint.class));
    }
    else if (caller == touchTargets.canceledEvent)
    {
      if (pressed) handled = onCancel();
    }
    else if (caller == touchTargets.longTappedEvent)
    {
      if (pressed) handled = onTap(args.getArg(FloatPoint.class));
    }

    return handled;
    }
  }
}
