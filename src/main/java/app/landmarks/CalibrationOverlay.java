/*
 * Draws the calibration outline and one handle per corner over the map, and turns touch gestures
 * into corner moves. A press picks the handle whose center lies within TOUCH_RADIUS. Movement
 * beyond MOVE_THRESHOLD starts a drag that pushes one undo state and moves the corner through the
 * controller with throttled redraws. Release or cancel finishes with a complete redraw. release
 * attaches the draw and touch listeners and cancel removes them; state between events lives in
 * activeCorner, dragging and dragOffset.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class CalibrationOverlay implements Cancellable, Releasable,
	ActionHandler, EventListener
{
	// the minimum drag distance in pixels to register an action
	public static final double MOVE_THRESHOLD =
		MapTouchHandler.TOUCH_SLOP;
	
	private static final int HANDLE_SIZE = DisplayScale.scaleRound(24);
	private static final float TOUCH_RADIUS = DisplayScale.scaleRound(26);
	private static final float CIRCLE_RADIUS = DisplayScale.scale(4);
	private static final float STROKE_WIDTH = DisplayScale.scale(2);
	
	private final Rect handleRect = new Rect();
	private final DoublePoint cornerScreen = new DoublePoint();
	/**
	 * Holds the press position until a drag starts, then the offset from finger to corner on
	 * screen; pickCorner also uses it as scratch while hit-testing.
	 */
	private final DoublePoint dragOffset = new DoublePoint();
	private CalibrationCorner activeCorner = null;
	private boolean dragging = false;
	
	private final HapticFeedback haptics;
	
	private final MapCanvasView map;
	private final MapEvents layers;
	private final CanvasEvents events;
	private final CalibrationController controller;
	private final CalibrationCorner[] corners;
	private final CalibrationData calibrationData;
	
	private final Paint fillPaint;
	private final Paint strokePaint;
	
	public CalibrationOverlay(MapScreenController context,
		CalibrationController controller, CalibrationData calibrationData)
	{
		super();
		
		map = context.getMapNavigation();
		layers = map.getListeners();
		events = context.getRenderer().getTouchEvents();
		haptics =
			context.getActivity().getHaptics();
		
		this.controller = controller;
		this.calibrationData = calibrationData;
		this.corners = calibrationData.getCorners();
		
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(Color.BLACK);
		
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(STROKE_WIDTH);
		strokePaint.setColor(Color.BLACK);
		strokePaint.setStrokeCap(Paint.Cap.SQUARE);
	}
	
	@Override
	public void release()
	{
		layers.drawOnMapInfos.addListener(this, 100);
		events.pressedEvent.addListener(this, 51);
		events.movingEvent.addListener(this, 51);
		events.releasedEvent.addListener(this, 51);
		events.canceledEvent.addListener(this, 51);
	}
	
	@Override
	public void cancel()
	{
		layers.drawOnMapInfos.removeListener(this);
		events.pressedEvent.removeListener(this);
		events.movingEvent.removeListener(this);
		events.releasedEvent.removeListener(this);
		events.canceledEvent.removeListener(this);
	}
	
	/**
	 * Places the handle one HANDLE_SIZE away from the corner, diagonally outward: 0 up-left, 1
	 * up-right, 2 down-right, 3 and above down-left. Example with the corner at (100,100) and size
	 * 24: corner 0 gets (52,52)-(76,76), center (64,64). The returned Rect is shared and
	 * overwritten by the next call.
	 */
	private final Rect handleRectFor(DoublePoint cornerScreen, int corner)
	{
		int half = HANDLE_SIZE;
		if(corner == 0)
		{
			handleRect.set(cornerScreen.roundX() - half
				- HANDLE_SIZE, cornerScreen.roundY()
				- half - HANDLE_SIZE, cornerScreen.roundX()
				- half, cornerScreen.roundY()
				- half);
		}
		else if(corner == 1)
		{
			handleRect.set(cornerScreen.roundX() + half,
				cornerScreen.roundY() - half
					- HANDLE_SIZE, cornerScreen.roundX()
					+ half + HANDLE_SIZE,
				cornerScreen.roundY() - half);
		}
		else if(corner == 2)
		{
			handleRect.set(cornerScreen.roundX() + half,
				cornerScreen.roundY() + half, cornerScreen.roundX()
					+ half + HANDLE_SIZE,
				cornerScreen.roundY() + half + HANDLE_SIZE);
		}
		else
		{
			handleRect.set(cornerScreen.roundX() - half
				- HANDLE_SIZE, cornerScreen.roundY()
				+ half, cornerScreen.roundX() - half,
				cornerScreen.roundY() + half
					+ HANDLE_SIZE);
		}
		
		return (handleRect);
	}
	
	private void drawOutline(MapProjection projection, Canvas canvas,
		Outline outline)
	{
		Path path = new Path();
		
		for(Coordinate gp : outline.getPoints())
		{
			DoublePoint screen = projection.projectTo(gp, new DoublePoint());
			
			// The first projected point starts the path and each later point is joined to the
			// previous one by a line.
			if(path.isEmpty())
			{
				path.moveTo(screen.getX(), screen.getY());
			}
			else
			{
				path.lineTo(screen.getX(), screen.getY());
			}
		}
		
		canvas.drawPath(path, strokePaint);
	}
	
	private void drawHandle(MapProjection projection, Canvas canvas,
		CalibrationCorner corner, int cornerIdx)
	{
		projection.projectTo(corner.getGeoPoint(), cornerScreen);
		
		Rect handle = handleRectFor(cornerScreen, cornerIdx);
		
		// Draws a black dot at the corner, a line to the handle, then a black disk one stroke
		// wider under a white disk, then the icon. The shared fill paint is switched to white and
		// back to black so later fills stay black.
		canvas.drawCircle(cornerScreen.getX(), cornerScreen.getY(),
			CIRCLE_RADIUS, fillPaint);
		canvas.drawLine(cornerScreen.getX(), cornerScreen.getY(),
			handle.exactCenterX(), handle.exactCenterY(),
			strokePaint);
		canvas.drawCircle(handle.exactCenterX(),
			handle.exactCenterY(), HANDLE_SIZE
				* 0.6f + STROKE_WIDTH, fillPaint);
		fillPaint.setColor(Color.WHITE);
		canvas.drawCircle(handle.exactCenterX(),
			handle.exactCenterY(), HANDLE_SIZE * 0.6f,
			fillPaint);
		fillPaint.setColor(Color.BLACK);
		Drawable icon = corner.getIcon();
		icon.setBounds(handle);
		icon.draw(canvas);
	}
	
	private void drawHandles(MapProjection projection, Canvas canvas)
	{
		for(int i = 0; i < corners.length; i++)
		{
			drawHandle(projection, canvas, corners[i], i);
		}
	}
	
	@Override
	public void onEvent(EventSource2 source, EventArgs args)
	{
		if(source == layers.drawOnMapInfos)
		{
			MapProjection projection = (MapProjection)args
				.getFirst();
			Canvas canvas = (Canvas)args.getSecond();
			
			drawOutline(projection, canvas, calibrationData.getOutline());
			drawHandles(projection, canvas);
		}
	}
	
	private boolean moveCornerTo(CalibrationCorner corner, double newX,
		double newY, boolean redraw)
	{
		controller.moveCorner(map.getRenderer(), corner, newX,
			newY, redraw);
		return (true);
	}
	
	private boolean dragCorner(CalibrationCorner corner,
		FloatPoint position, boolean redraw)
	{
		if(dragging)
		{
			return (moveCornerTo(corner,
				dragOffset.x + position.x, dragOffset.y
					+ position.y, redraw));
		}
		
		// Before a drag starts, dragOffset still holds the press position, so this is the distance
		// moved since the press.
		double distX = position.x - dragOffset.x;
		double distY = position.y - dragOffset.y;
		
		if(Math.abs(distX) < MOVE_THRESHOLD
			&& Math.abs(distY) < MOVE_THRESHOLD)
		{
			return (true);
		}
		
		// Crossing the threshold starts the drag and records one undo snapshot for the whole
		// gesture.
		dragging = true;
		controller.pushUndoState();
		
		// Turns dragOffset into corner minus finger on screen, so the corner keeps its distance
		// from the finger instead of jumping to it. Example: corner at (200,300) and finger at
		// (210,310) give (-10,-10); the finger at (250,310) then puts the corner at (240,300).
		map.getRenderer().projectTo(corner.getGeoPoint(),
			dragOffset);
		dragOffset.set(dragOffset.x - position.x, dragOffset.y
			- position.y);
		
		return (moveCornerTo(corner,
			dragOffset.x + position.x, dragOffset.y
				+ position.y, redraw));
	}
	
	private boolean releaseCorner(CalibrationCorner corner,
		FloatPoint position)
	{
		if(dragging)
		{
			// Final move with a complete redraw; a tap that never crossed the threshold moves
			// nothing.
			dragCorner(corner, position, true);
		}
		
		activeCorner = null;
		haptics.vibrateBriefly();
		return (true);
	}
	
	private boolean pickCorner(FloatPoint position)
	{
		MapProjection projection = map.getRenderer();
		Rect targetRect;
		
		for(int i = 0; i < corners.length; i++)
		{
			CalibrationCorner corner = corners[i];
			
			projection.projectTo(corner.getGeoPoint(), dragOffset);
			
			targetRect = handleRectFor(dragOffset, i);
			
			// Hit test against the handle center, not the corner point; corners are checked in
			// order and the first match wins.
			if(Math.hypot(
				targetRect.exactCenterX() - position.x,
				targetRect.exactCenterY() - position.y) <= TOUCH_RADIUS)
			{
				dragging = false;
				activeCorner = corner;
				dragOffset.set(position.x, position.y);
				haptics.vibrateBriefly();
				return true;
			}
		}
		return false;
	}
	
	@Override
	public boolean handle(EventSource2 source, EventArgs args)
	{
		if(source == events.pressedEvent)
		{
			return(pickCorner(args.getAs(FloatPoint.class)));
		}
		else if(source == events.movingEvent)
		{
			// Move, release and cancel events are consumed only while a corner is active.
			return(activeCorner == null?false:dragCorner(activeCorner, args.getAs(FloatPoint.class), false));
		}
		else if(source == events.releasedEvent)
		{
			return(activeCorner == null?false:releaseCorner(activeCorner, args.getAs(FloatPoint.class)));
		}
		else if(source == events.canceledEvent)
		{
			// Cancel is handled like release.
			return(activeCorner == null?false:releaseCorner(activeCorner, args.getAs(FloatPoint.class)));
		}
		
		return false;
	}
}
