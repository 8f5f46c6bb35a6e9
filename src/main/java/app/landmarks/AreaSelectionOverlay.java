/*
 * Draws a grey mask over the map that leaves a hole for the selected area, which four draggable
 * corner handles define. When the projection version changes, the overlay lays the handles out
 * again from their distances to the screen edges. It then sends the geographic bounding box of the
 * corners to the owning AreaDownloadCreator. Those edge distances live in FloatPoints taken from
 * the settings, so a selection carries over to later sessions once settings.loaded is true. A
 * press within touchSlop of a handle grabs it, moves drag it inside its quadrant, and release or
 * cancel lets it go. release() registers the seven event listeners and cancel() removes the same
 * seven.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public class AreaSelectionOverlay implements Cancellable, Releasable, ActionHandler, EventListener
{
  
  public AreaSelectionOverlay(MapScreenController mapView, AreaDownloadCreator area, AreaDownloaderState settings)
  {
    this.mapScreen = mapView.getMapNavigation();
    this.mapEvents = mapScreen.getListeners();
    this.inputEvents = mapView.getRenderer().getTouchEvents();
    this.gestureHandler = mapView.getActivity().getHaptics();
    this.owner = area;
    this.settings = settings;
    
    this.fillPaint = new Paint();
    this.fillPaint.setAntiAlias(false);
    this.fillPaint.setColor(ColorUtils.argb(0x7f, 0x40, 0x40, 0x40));
    
    this.strokePaint = new Paint();
    this.strokePaint.setAntiAlias(true);
    this.strokePaint.setStyle(Paint.Style.STROKE);
    this.strokePaint.setColor(Color.BLACK);
    this.strokePaint.setStrokeWidth(DisplayScale.scale(1.0f));
    
    this.handlePaint = new Paint();
    this.handlePaint.setAntiAlias(true);
    this.handlePaint.setColor(Color.BLACK);
    
    // Each handle writes its edge offset into a settings FloatPoint, so the offset persists in the
    // settings object.
    this.cornerA = new SelectionHandle(settings.failQueue);
    this.cornerB = new SelectionHandle(settings.estimateQueue);
    this.cornerC = new SelectionHandle(settings.downloadQueue);
    this.cornerD = new SelectionHandle(settings.doneQueue);
    
    
    // The array order B, C, D, A decides which handle wins when overlapping handles are both
    // within touchSlop of a press.
    this.corners = new SelectionHandle[] { cornerB, cornerC, cornerD, cornerA };
    
    // setPosition copies x to previous and y to next. A (bottom-left) shares x with B (top-left)
    // and y with D (bottom-right), and C (top-right) shares x with D and y with B, so the
    // selection stays an axis-aligned rectangle.
    cornerA.previous = cornerB;
    cornerA.next = cornerD;
    
    cornerB.previous = cornerA;
    cornerB.next = cornerC;
    
    cornerC.previous = cornerD;
    cornerC.next = cornerB;
    
    cornerD.previous = cornerC;
    cornerD.next = cornerA;
  }
  
  @Override
  public void release()
  {
    mapEvents.drawControls.addListener(this, 59);
    mapEvents.scaleValueChanged.addListener(this);
    mapEvents.locationChanged.addListener(this);

    inputEvents.pressedEvent.addListener(this, -1);
    inputEvents.movingEvent.addListener(this, -1);
    inputEvents.releasedEvent.addListener(this, -1);
    inputEvents.canceledEvent.addListener(this, -1);
  }
  
  @Override
  public void cancel()
  {
    mapEvents.drawControls.removeListener(this);
    mapEvents.scaleValueChanged.removeListener(this);
    mapEvents.locationChanged.removeListener(this);

    inputEvents.pressedEvent.removeListener(this);
    inputEvents.movingEvent.removeListener(this);
    inputEvents.releasedEvent.removeListener(this);
    inputEvents.canceledEvent.removeListener(this);
  }
  
  /**
   * Each corner's screen position is unprojected to a GeoPoint, and the result is the bounding box
   * of the four points.
   */
  public PointRect buildArea()
  {
    Outline bounds = new Outline();
    
    for(SelectionHandle handle : corners)
      bounds.addPoint((GeoPoint)mapScreen.getRenderer().unprojectTo(handle.posX, handle.posY, new GeoPoint()));
    
    return bounds.getBoundingBox();
  }
  
  /**
   * Storing the projection version makes later draws with the same version skip this work. Default
   * corners are placed only the first time, while settings.loaded is false.
   */
  private void updateLayout(MapProjection projection, Canvas canvas)
  {
    this.lastFrameTime = projection.getVersion();
    
    IntRect area = projection.getScreenBounds();
    this.bounds.set(area.left, area.top, area.right, area.bottom);
    
    if (!settings.loaded)
      layoutCorners(bounds);
    
    layoutEdges(bounds);
    buildPaths(bounds);
    owner.onAreaChanged(buildArea());
  }
  
  /**
   * Each corner is placed a quarter of the width and height in from its two edges. On an 800x600
   * screen every offset is (200, 150), so A sits at (left+200, bottom-150).
   */
  private void layoutCorners(FloatRect area)
  {
    float w = area.getWidth() / 4.0f;
    float h = area.getHeight() / 4.0f;
    
    cornerA.moveTarget(w, h);
    cornerB.moveTarget(w, h);
    cornerC.moveTarget(w, h);
    cornerD.moveTarget(w, h);
    
    settings.loaded = true;
  }
  
  /**
   * Each handle is confined to its own quadrant and kept edgeMargin in from the outer edges.
   * Limits are set before setPosition because setPosition clamps against them.
   */
  private void layoutEdges(FloatRect area)
  {
    cornerA.limits.set(area.left + edgeMargin, area.getCenterY(), area.getCenterX(), area.bottom - edgeMargin);
    cornerB.limits.set(area.left + edgeMargin, area.top + edgeMargin, area.getCenterX(), area.getCenterY());
    cornerC.limits.set(area.getCenterX(), area.top + edgeMargin, area.right - edgeMargin, area.getCenterY());
    cornerD.limits.set(area.getCenterX(), area.getCenterY(), area.right - edgeMargin, area.bottom - edgeMargin);

    cornerA.setPosition(area.left + cornerA.target.x, area.bottom - cornerA.target.y);
    cornerB.setPosition(area.left + cornerB.target.x, area.top + cornerB.target.y);
    cornerC.setPosition(area.right - cornerC.target.x, area.top + cornerC.target.y);
    cornerD.setPosition(area.right - cornerD.target.x, area.bottom - cornerD.target.y);
  }

  /**
   * This is the inverse of the position step in layoutEdges: current positions become edge
   * offsets, so the next layout keeps each handle at the same distance from its edges. All four
   * are recomputed because setPosition also moved two neighbours.
   */
  private void updateCornerOffsets(FloatRect area)
  {
    cornerA.moveTarget(cornerA.posX - area.left, area.bottom - cornerA.posY);
    cornerB.moveTarget(cornerB.posX - area.left, cornerB.posY - area.top);
    cornerC.moveTarget(area.right - cornerC.posX, cornerC.posY - area.top);
    cornerD.moveTarget(area.right - cornerD.posX, area.bottom - cornerD.posY);
  }
  
  
  /**
   * The fill path traces the whole screen rectangle from (0,0) to (width,height) and then the quad
   * from a seam at A's x on the bottom edge. The rectangle and the quad run in opposite
   * directions, so under the default non-zero fill the quad stays unfilled.
   */
  private void buildPaths(FloatRect area)
  {
    fillPath.rewind();
    fillPath.moveTo(cornerA.posX, area.getHeight());
    fillPath.lineTo(area.getWidth(), area.getHeight());
    fillPath.lineTo(area.getWidth(), 0);
    fillPath.lineTo(0, 0);
    fillPath.lineTo(0, area.getHeight());
    fillPath.lineTo(cornerA.posX, area.getHeight());
    fillPath.lineTo(cornerA.posX, cornerA.posY);
    fillPath.lineTo(cornerB.posX, cornerB.posY);
    fillPath.lineTo(cornerC.posX, cornerC.posY);
    fillPath.lineTo(cornerD.posX, cornerD.posY);
    fillPath.lineTo(cornerA.posX, cornerA.posY);
    fillPath.lineTo(cornerA.posX, area.getHeight());
    
    outlinePath.rewind();
    outlinePath.moveTo(cornerA.posX, cornerA.posY);
    outlinePath.lineTo(cornerB.posX, cornerB.posY);
    outlinePath.lineTo(cornerC.posX, cornerC.posY);
    outlinePath.lineTo(cornerD.posX, cornerD.posY);
    outlinePath.lineTo(cornerA.posX, cornerA.posY);
  }

  /**
   * The order is mask, then outline, then handles, so the handles are drawn on top.
   */
  private void drawOverlay(MapProjection projection, Canvas canvas)
  {
    canvas.drawPath(fillPath, fillPaint);
    canvas.drawPath(outlinePath, strokePaint);
    
    canvas.drawCircle(cornerA.posX, cornerA.posY, handleRadius, handlePaint);
    canvas.drawCircle(cornerB.posX, cornerB.posY, handleRadius, handlePaint);
    canvas.drawCircle(cornerC.posX, cornerC.posY, handleRadius, handlePaint);
    canvas.drawCircle(cornerD.posX, cornerD.posY, handleRadius, handlePaint);
  }

  
  /**
   * A location or scale change moves the map under fixed screen corners, so the geographic area is
   * rebuilt and reported again.
   */
  @Override
  public void onEvent(EventSource2 sender, EventArgs e)
  {
    if (sender == mapEvents.drawControls)
    {
      MapProjection projection = (MapProjection)e.getPayload();
      Canvas canvas = (Canvas)e.getExtra();
      
      if (projection.getVersion() != lastFrameTime)
        updateLayout(projection, canvas);
      
      drawOverlay(projection, canvas);
    }
    else if (sender == mapEvents.locationChanged)
      owner.onAreaChanged(buildArea());    
    else if (sender == mapEvents.scaleValueChanged)
      owner.onAreaChanged(buildArea());    
  }
  

  /**
   * The position is clamped by setPosition. The offsets are then recomputed, the paths rebuilt and
   * the owner notified, and the move event is always consumed.
   */
  private boolean dragHandle(FloatPoint evPos)
  {
    this.activeHandle.setPosition(evPos.x, evPos.y);
    this.updateCornerOffsets(bounds);
    this.buildPaths(bounds);
    this.owner.onAreaChanged(buildArea());
    
    return true;
}
  
  /**
   * Clearing activeHandle makes later move and release events pass through until another handle is
   * picked.
   */
  private boolean releaseHandle()
  {
    this.activeHandle = null;
    this.gestureHandler.vibrateBriefly();
    
    return true;
  }

  /**
   * A hit is a Euclidean distance of at most touchSlop; a handle at (100,100) and a touch at
   * (112,116) are exactly 20 apart.
   */
  private boolean isHandleHit(SelectionHandle handle, FloatPoint evPos)
{
    double dist = Math.hypot(handle.posX - evPos.x, handle.posY - evPos.y);
    return dist <= touchSlop;
  }
  
  /**
   * Returns false when no handle is near, so the press is not consumed and the map can handle it.
   */
  private boolean pickHandle(FloatPoint evPos)
  {
    boolean bHit = false;
    
    for(SelectionHandle handle : corners)
      if (isHandleHit(handle, evPos))
      {
        this.activeHandle = handle;
        this.gestureHandler.vibrateBriefly();
        bHit = true;
        break;
      }
    
    return bHit;
  }

  /**
   * Move, release and cancel events are consumed only while a handle is held. Otherwise they
   * return false and map gestures continue.
   */
  @Override
  public boolean handle(EventSource2 sender, EventArgs args)
  {
    boolean handled = false;
    
    if (sender == inputEvents.pressedEvent)
      handled = pickHandle(args.getAs(FloatPoint.class));
    else if (sender == inputEvents.movingEvent)
    {
      if (this.activeHandle != null)
        handled = dragHandle(args.getAs(FloatPoint.class));
    }
    else if (sender == inputEvents.releasedEvent)
    {
      if (this.activeHandle != null)
        handled = releaseHandle();
    }
    else if (sender == inputEvents.canceledEvent)
    {
      if (this.activeHandle != null)
        handled = releaseHandle();
    }

    return handled;
  }
  
  private final AreaDownloadCreator owner;
  private final Path outlinePath = new Path();
  private final Path fillPath = new Path();
  private final MapCanvasView mapScreen;
  private final MapEvents mapEvents;
  private final CanvasEvents inputEvents;
  private final HapticFeedback gestureHandler;
  private final Paint fillPaint;
  private final Paint strokePaint;
  private final Paint handlePaint;
  private final AreaDownloaderState settings;
  private final FloatRect bounds = new FloatRect();
  private final SelectionHandle cornerA;
  private final SelectionHandle cornerB;
  private final SelectionHandle cornerC;
  private final SelectionHandle cornerD;
  private final SelectionHandle[] corners;
  
  private SelectionHandle activeHandle = null;
  /**
   * Starts at -1 so the first drawControls event triggers a layout, unless the projection version
   * is itself -1.
   */
  private long lastFrameTime = -1;
  
  /**
   * All three sizes are scaled from density-independent values by DisplayScale.
   */
  private static final float handleRadius = DisplayScale.scale(4.0f);
  private static final float edgeMargin = DisplayScale.scale(5.0f);
  private static final float touchSlop = DisplayScale.scale(20.0f);
}
