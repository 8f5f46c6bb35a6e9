/*
 * Stacks InfoBox items down the top left of the map, drawing them during the drawControls event.
 * It listens to that event only while it is visible and holds at least one item, so add, remove
 * and setVisible adjust the subscription when the count crosses between 0 and 1 or the visibility
 * flips. The item list is synchronized on itself for both changes and drawing.
 */
package app.landmarks;

import android.graphics.Canvas;

public class MenuItemGroup implements EventListener
{
  private static final float padding = DisplayScale.scale(5);
  
  private final PriorityList<InfoBox> items = new PriorityList<InfoBox>();
  private final MapScreenController host;
  private final MapEvents bus;
  
  private boolean visible = true;
  private float offset = 0;
  private float scrollFraction = 0;
  
  public MenuItemGroup(MapScreenController host, MapCanvasView layers)
  {
    this.host = host;
    bus = layers.getListeners();
  }
  
  public void setScroll(float value)
  {
    scrollFraction = value;
    
    // Any value above -1 keeps the group drawn; -1 or less hides it and drops the draw listener.
    if (value > -1) setVisible(true);
    else setVisible(false);
  }
  
  public void setVisible(boolean value)
  {
    if (value != visible)
    {
      visible = value;
      
      if (items.size() > 0)
      {
        if (visible) subscribe();
        else unsubscribe();
  
        host.deactivate();
      }
    }
  }
  
  public void invalidateItems()
  {
    synchronized (items)
    {
      if (items.size() > 0)
        for (InfoBox item : (Iterable<InfoBox>) items)
          item.updateBackground();
    }
    
    host.deactivate();
  }
  
  private void subscribe()
  {
    bus.drawControls.addListener(this, 60);
  }
  
  private void unsubscribe()
  {
    bus.drawControls.removeListener(this);
  }
  
  public void add(InfoBox item)
  {
    boolean shouldSubscribe = false;
    
    synchronized (items)
    {
      if (!items.contains(item))
      {
        items.insertSorted(item);
        // Only the first item added subscribes, and only while visible; if hidden, setVisible
        // subscribes later. A changed list also resets the stored stack height.
        shouldSubscribe = items.size() == 1;
        offset = 0;
      }
    }
      
    if (visible)
    {
      if (shouldSubscribe)
        subscribe();
      
      host.deactivate();
    }
  }
  
  public void remove(InfoBox item)
  {
    boolean shouldUnsubscribe = false; 
    
    synchronized (items)
    {
      if (items.remove(item))
      {
        shouldUnsubscribe = items.size() == 0;
        offset = 0;
      }
    }
    
    if (visible)
    {
      if (shouldUnsubscribe)
        unsubscribe();
      
      host.deactivate();
    }
  }
  
  @Override
  public void onEvent(EventSource2 caller, EventArgs args)
  {
    if (caller == bus.drawControls)
    {
      MapProjection projection = (MapProjection)args.getFirst();
      Canvas canvas = (Canvas)args.getSecond();
      synchronized (items)
      {
        drawItems(canvas, projection.getMapBounds());
      }
    }
  }
  
  private void drawItems(Canvas canvas, IntRect bounds)
  {
    // offset holds the stack's last bottom edge, and the scroll shifts the start by a fraction of
    // it. With top and padding at 0, items 30 and 20 high at scrollFraction 0 give offset 50; at
    // -0.5 drawing starts at -25 and ends at 25, and 25 - (-25) restores 50, so offset stays the
    // full stack extent whatever the scroll.
    float y = bounds.top + padding + (offset * scrollFraction);
    
    FloatRect avail = new FloatRect();
    
    float left = bounds.left + padding;
    float right = bounds.right - padding;
    float bottom = bounds.bottom - padding;
    
    for (InfoBox item : (Iterable<InfoBox>) items)
      y += item.getSize(canvas, avail.set(left, y, right, bottom));
    
    offset = y - (offset * scrollFraction);
  }
}
