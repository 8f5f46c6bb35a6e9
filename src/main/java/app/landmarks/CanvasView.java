package app.landmarks;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

/**
 * The view the map is drawn in. It reports its size and paints to the MapCanvasView, and passes
 * touches on as canvasMotion events, unless it is locked.
 */
public class CanvasView extends View
{
	private final MapCanvasView map;
	private final CanvasEvents events = new CanvasEvents();
	private final IntPoint viewSize = new IntPoint();
	private boolean initialized = false;
	private boolean locked = false;
	private int bgColor = 0xFFFFFFFF;

	public CanvasView(Context context, MapCanvasView map)
	{
		super(context);
		this.map = map;
		setFocusable(true);
	}

	public MapCanvasView getCanvas()
	{
		return map;
	}

	public CanvasEvents getEventsHandler()
	{
		return events;
	}

	public void setBgColor(int color)
	{
		bgColor = color;
		postInvalidate();
	}

	/**
	 * The screen scale mode the map is rendered with.
	 */
	public int getResolution()
	{
		return map.getRenderMode();
	}

	public void setLocked_UIT(boolean value)
	{
		if (locked != value)
		{
			locked = value;
			EventDispatcher.fireEvent(events.lockChanged, Boolean.valueOf(value));
		}
	}

	public boolean isLocked()
	{
		return locked;
	}

	public boolean isBlocked()
	{
		return locked;
	}

	public void destroy()
	{
		events.close();
	}

	/**
	 * The first size with an area initializes the map's view; later ones resize it.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		if (w <= 0 || h <= 0) return;
		viewSize.set(w, h);
		if (!initialized)
		{
			initialized = true;
			map.onViewInitialized(viewSize);
		}
		else map.onViewSizeChanged(viewSize);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		canvas.drawColor(bgColor);
		map.onViewPainted(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (locked) return false;
		return EventDispatcher.fireForAction(events.canvasMotion, TouchEventFactory.createTouchEvent(event));
	}
}
