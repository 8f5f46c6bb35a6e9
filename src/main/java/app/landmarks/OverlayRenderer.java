/*
 * Draws the edited landmark collection on the map canvas. Once release() registers it at priority
 * 55 on the map's drawOnMapInfos source, each draw event passes a projection and a canvas to
 * draw(). draw() lets the holder paint itself and, for a modified collection, calls the
 * drawLandmarks hook; cancel() unregisters it. Subclasses override drawLandmarks and may use the
 * two black stroke paints prepared here.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Overlays the visual representation of a landmark set on top of the map.
 */
public abstract class OverlayRenderer
	implements Cancellable, Releasable, EventListener
	{
	protected final LandmarkCreator2 creator;

	protected final WaypointItem2 landmarkHolder;

	protected final LandmarkNode landmarks;

	/**
	 * Black anti-aliased outline, 2.5 scaled units wide; thinPaint is the same at 1 unit.
	 */
	protected final Paint strokePaint;

	protected final Paint thinPaint;

	protected final MapCanvasView mapController;

	protected final MapEvents layer;

	/**
	 * Instantiates a new overlay.
	 * @param appComponents Map session.
	 * @param creator Creator managing landmark set.
	 */
	public OverlayRenderer(MapScreenController appComponents,
		LandmarkCreator2 creator)
		{
		this.creator = creator;
		this.landmarkHolder = creator.getLandmarkHolder();
		this.landmarks = landmarkHolder.getWaypoints();
		this.strokePaint = new Paint();
		this.strokePaint.setAntiAlias(true);
		this.strokePaint.setStyle(Paint.Style.STROKE);
		this.strokePaint.setStrokeWidth(DisplayScale.scale(2.5f));
		this.strokePaint.setColor(Color.BLACK);
		this.thinPaint = new Paint();
		this.thinPaint.setAntiAlias(true);
		this.thinPaint.setStyle(Paint.Style.STROKE);
		this.thinPaint.setStrokeWidth(DisplayScale.scale(1f));
		this.thinPaint.setColor(Color.BLACK);
		this.mapController = appComponents.getMapNavigation();
		this.layer = mapController.getListeners();
		}

	@Override
	public void release()
		{
		layer.drawOnMapInfos.addListener(this, 55);
		}

	@Override
	public void cancel()
		{
		layer.drawOnMapInfos.removeListener(this);
		}

	protected void draw(MapProjection projection, Canvas surface)
		{
		landmarkHolder.draw(projection, surface);
		// Subclass drawing is skipped while the collection is unmodified, so only the holder's own
		// rendering appears.
		if (landmarks.isModified())
			drawLandmarks(projection, surface, landmarks);
		}

	protected void drawLandmarks(MapProjection projection,
		Canvas surface, LandmarkNode landmarks)
		{
		// overridden by subclasses that draw the landmarks
		}

	@Override
	public void onEvent(EventSource2 sender, EventArgs args)
		{
		// The first argument is the projection and the second the canvas.
		if (sender == layer.drawOnMapInfos)
			draw((MapProjection)args.getFirst(), (Canvas)args.getSecond());
		}
	}
