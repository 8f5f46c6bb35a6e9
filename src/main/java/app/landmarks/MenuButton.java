/*
 * Shows one tappable icon button that MenuPanel places beside its first item slot. The constructor
 * loads the bitmap for actionId and subscribes to the tap event, handle passes taps inside the
 * bounds to the listener, and finish undoes both, so each button must be finished once it is
 * dropped.
 */
package app.landmarks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class MenuButton implements Finishable, ActionHandler
{
  private final RectF bounds = new RectF();
  
  private final int actionId;
  private final ClickListener listener;
  private final CanvasEvents bus;
  private Bitmap icon = null;
  
  public MenuButton(CanvasEvents bus, ClickListener listener, int actionId)
  {
    this.bus = bus;
    this.listener = listener;
    this.actionId = actionId;
    
    // actionId is also the bitmap resource id, and the same value is passed back to the listener
    // on click.
    icon = ResourceHelper.getBitmapResource(actionId);
    this.bus.tappedEvent.addListener(this, 0);
  }
  
  @Override
  public void finish()
  {
    bus.tappedEvent.removeListener(this);
    
    icon = ResourceHelper.recycleBitmap(icon);
  }
  
  public RectF getBounds() { return bounds; }
  
  public void draw(Canvas canvas, Paint paint)
  {
    if (icon != null)
    {
      canvas.drawRoundRect(bounds, MenuPanel.cornerRadius, MenuPanel.cornerRadius, paint);
      MenuDrawables.drawBitmapRectToRect(canvas, icon, null, bounds, null);
    }
  }
  
  @Override
  public boolean handle(EventSource2 caller, EventArgs args)
  {
    boolean handled = false;
    
    if (caller == bus.tappedEvent)
    {
      FloatPoint tap = (FloatPoint) args.getFirst();
      // The bounds stay empty until MenuPanel.layoutButtons fills them, so taps before layout
      // match nothing.
      if (bounds.contains(tap.x, tap.y))
      {
        handled = true;
        listener.onClick_UIT(this, actionId);
      }
    }
    
    return handled;
  }
}
