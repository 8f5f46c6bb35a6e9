/*
 * Turns a map tap into a popup of results near the tapped spot. The constructor subscribes to the
 * canvas tap event; handle converts the tap position into a map location and a hit rectangle under
 * the map's read lock. It then fires locationClicked so other handlers can add result groups. If
 * none marks the event handled, it checks whether the map center falls inside the hit area and
 * fires centerClicked. Any collected groups are shown in a bubble or stacked popup, and the return
 * value tells the tap dispatcher whether the tap was consumed.
 */
package app.landmarks;

import android.content.Context;

public class LocationTapHandler implements ActionHandler
{
	/**
	 * Half the side of the touch square, in screen pixels after DisplayScale scaling, computed
	 * once when the class loads.
	 */
	private static final float touchRadius = DisplayScale.scale(20f);
	
	private final LocationEvents2 events;
	private final MapScreenController state;
	private final MapCanvasView controller;
	private final PsyReadWriteLock mapLock;
	private final Context context;
	private final CanvasEvents canvas;
	
	public LocationTapHandler(CoreBuilder host, MapScreenController state, MapCanvasView controller, MapTouchHandler input)
	{
		this.events = new LocationEvents2();
		this.context = host.getUiContext().getContext();
		this.state = state;
		this.controller = controller;
		this.mapLock = this.controller.getLock();
		
		this.canvas = input.getTouchEvents();
		// Registers with the tap event at priority 50, passing this handler.
		this.canvas.tappedEvent.addListener(this, 50);
	}
	
	public LocationEvents2 getEvents()
	{   return this.events; }
	
	private boolean handleLocationClick(AltitudePoint location, PointRect hitRect, FloatPoint viewPoint)
	{
		AppLog.debugProperty(this, "handleLocationClick");
		
		CellGroupList groups = new CellGroupList();
		// The same groups list is given to the event handlers, which fill it, and is then read
		// below to decide whether to show a popup.
		EventArgs parameters = EventArgs.create(this.context, groups, location, hitRect, viewPoint);
		
		EventDispatcher.fireEvent(this.events.locationClicked, parameters);
		// Center collection only runs when no locationClicked handler marked the event as handled.
		if (!parameters.isHandled())
		{   _collectLocation(hitRect, groups); }
		
		boolean handled;
		if (groups.size() > 0)
		{
			PopupLayout layout;
			
			// A single group with an active target gets a BubbleLayout pointing at that target.
			// Several groups, or one group without a target, get a StackedLayout anchored at a
			// copy of the tap location.
			if ((groups.size() == 1) && (((CellGroup) groups.get(0)).getActiveTarget() != null))
			{
				BubbleLayout bubble = new BubbleLayout(this.context, this.state, (CellGroup) groups.get(0), ((CellGroup) groups.get(0)).getActiveTarget());
				layout = bubble;
			}
			else
			{
				StackedLayout stacked = new StackedLayout(this.context, this.state, groups, location.copyAltitude());
				layout = stacked;
			}
			
			BubbleView bubbleView = new BubbleView(this.context, this.state, layout);
			
			// The bubble view is set as the list's listener before register, so later changes to
			// the groups reach the visible popup.
			groups.setListener(bubbleView);
			bubbleView.register();
			
			handled = true;
		}
		else
		{   handled = false; }
		
		return handled;
	}
	
	private void _collectLocation(PointRect hitRect, CellGroupList results)
	{
		AltitudePoint centerPoint = this.controller.getCenterWrapper();
		// The center is only considered when it lies inside the tap's hit rectangle.
		if (hitRect.containsPoint(centerPoint))
		{
			CellGroup group = new CellGroup(results, centerPoint);
			
			EventDispatcher.fireEvent(this.events.centerClicked, this.context, group, centerPoint);
			// A center group is kept only if centerClicked handlers added at least one cell, and
			// it is inserted first so it heads the list.
			if (group.getCellCount() > 0)
			{   results.add(0, group); }
		}
	}
	
	@Override
	public boolean handle(EventSource2 sender, EventArgs parameters)
	{
		boolean handled;
		// Only the canvas tap event is handled; any other sender returns false.
		if (sender == this.canvas.tappedEvent)
		{
			FloatPoint position = (FloatPoint)parameters.getPayload();
			AltitudePoint location = new AltitudePoint();
			
			PointRect hitRect;
			this.mapLock.lockRead();
			try
			{
				// Renderer access and unprojection happen while holding the map read lock, so the
				// projection cannot change between the five unprojectTo calls.
				MapProjection mapPort = this.controller.getRenderer();
				mapPort.unprojectTo(position.x, position.y, location);
				
				// map area covered by a square of touchRadius around the tap
				GridQuad projection = new GridQuad();
				// Corners are unprojected separately and bounded afterwards because the projection
				// may not map the screen square to an axis-aligned map square. For a tap at (100,
				// 200) with radius 20, the screen corners are (80, 180), (120, 180), (120, 220)
				// and (80, 220).
				mapPort.unprojectTo(position.x - touchRadius, position.y - touchRadius, projection.cornerB);
				mapPort.unprojectTo(position.x + touchRadius, position.y - touchRadius, projection.cornerA);
				mapPort.unprojectTo(position.x + touchRadius, position.y + touchRadius, projection.cornerD);
				mapPort.unprojectTo(position.x - touchRadius, position.y + touchRadius, projection.cornerC);
				hitRect = projection.getBounds();
			}
			catch (Throwable tr)
			{
				// Any failure is logged and leaves hitRect null, which turns the tap into an
				// unhandled one.
				AppLog.logSilentException(this, tr, "onCanvasViewTapped_UIT");
				hitRect = null;
			}
			// The catch takes every Throwable, so the read lock is released after both the success
			// and the failure path.
			this.mapLock.unlockRead();
			
			if (hitRect != null)
			{   handled = this.handleLocationClick(location, hitRect, position); }
			else
			{   handled = false; }
		}
		else
		{   handled = false; }
		
		return handled;
	}
	
}
