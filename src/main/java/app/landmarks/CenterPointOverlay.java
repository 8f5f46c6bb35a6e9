/*
 * Draws a two-colour dot at the centre of the map view. The constructor subscribes to the view's
 * control-drawing event and, when the registry enables the centre icon, to the hidden-controls
 * event as well. close removes the same subscriptions. Radii and colours are read once from the
 * registry into static fields and shared by every instance. Each draw event paints a full-size dot
 * for normal controls and a dot scaled by the icon ratio for hidden controls.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class CenterPointOverlay implements CenterOverlay, EventListener {
	private static final boolean displayCenterIcon = AppEnvironment.registry.getBoolean( "map.canvas.long_press.display_center_icon", true );
	private static final float iconRatio = AppEnvironment.registry.getFloat("map.canvas.long_press.ratio_center_icon", 0.5F );
	private static final float centerRadius = DisplayScale.scale( AppEnvironment.registry.getInt( "map.canvas.center_point.radius", 5 ) );
	/**
	 * With the default radius of 5, this is scale(5) minus scale(2), which leaves a ring of
	 * scale(2) in the outer colour around the inner disc.
	 */
	private static final float innerRadius = centerRadius - DisplayScale.scale( 2.0f );
    private static final int outerColor = ColorUtils.parseColorOrDefault(
            AppEnvironment.registry.getString( "map.canvas.center_point.color_out", null )
            ,Color.rgb( 80,80,80 ) );
    private static final int innerColor = ColorUtils.parseColorOrDefault(
            AppEnvironment.registry.getString( "map.canvas.center_point.color_in", null )
            ,Color.rgb( 240,240,240 ) );

    private final Paint paint;
	private final MapEvents layer;

    public CenterPointOverlay( MapCanvasView layer ) {
    	this.paint = new Paint();
    	paint.setAntiAlias(true);
    	paint.setStyle(Paint.Style.FILL);
    	
    	this.layer = layer.getListeners();
        // Priority 50 is passed to both event sources. The hidden-controls subscription depends on
        // the static flag, so close can repeat the same test and remove exactly what was added.
        this.layer.drawControls.addListener( this, 50 );
        if (displayCenterIcon) {
        	this.layer.drawHiddenControls.addListener( this, 50 );
        }
    }

    @Override
    public void close() {
        this.layer.drawControls.removeListener( this );
        if (displayCenterIcon) {
        	this.layer.drawHiddenControls.removeListener( this );
        }
    }

    @Override
    public String getLayerId() {
        return "p_center";
    }

    /**
     * The single Paint is recoloured before each circle. The inner disc is painted over the outer
     * one, so the visible ring is r minus r2 wide.
     */
    private void drawCenter(MapViewBase mapView, Canvas canvas, float r, float r2) {
    	final FloatPoint c = mapView.getCenter();
        this.paint.setColor(outerColor);
	    canvas.drawCircle( c.x, c.y, r, this.paint );
	    this.paint.setColor( innerColor );
	    canvas.drawCircle( c.x, c.y, r2, this.paint );
    }

    @Override
    public void onEvent(EventSource2 source, EventArgs args) {
        // Sources are matched by identity against the two events this object registered with.
        if (source == this.layer.drawControls) {
            drawCenter((MapViewBase) args.getSender(), (Canvas) args.getSecond(), centerRadius, innerRadius);
        } else if (source == this.layer.drawHiddenControls) {
        	// With the default ratio of 0.5, radii of scale(5) and scale(5) minus scale(2) are
        	// halved, for example 5 and 3 px become 2.5 and 1.5 px.
        	drawCenter((MapViewBase) args.getSender(), (Canvas) args.getSecond(), centerRadius * iconRatio, innerRadius * iconRatio);
        }
    }
}
