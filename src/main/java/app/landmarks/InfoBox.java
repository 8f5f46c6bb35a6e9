package app.landmarks;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A box drawn over the map in the screen's info panel (MenuItemGroup), which stacks its boxes
 * from the top-left, lowest order first. getSize draws the box into the space left and returns
 * the height it used.
 */
public abstract class InfoBox implements Prioritized, Cancellable, Closeable2, Releasable {
	protected static final float iconSize = DisplayScale.scale(16);
	private static final float cornerRadius = DisplayScale.scale(4);

	protected final MapScreenController host;
	/**
	 * Text sizes 0 (small) to 2 (large) and the box colour of the map canvas settings.
	 */
	protected final MapCanvasSettings layer;
	protected final int textColor = ResourceHelper.getColor(ColorRes.atk_framework_text_primary);
	/**
	 * Scratch rectangle for the box being drawn; used on the drawing thread only.
	 */
	protected final FloatRect tmpRectF = new FloatRect();

	private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF backgroundRect = new RectF();
	private int order = 0;

	public InfoBox(MapScreenController host) {
		this.host = host;
		this.layer = host.getCanvasSettings();
		updateBackground();
	}

	public abstract float getSize(Canvas canvas, FloatRect avail);

	public void setOrder(int order) {
		this.order = order;
	}

	@Override
	public int getPriority() {
		return order;
	}

	/**
	 * Adds the box to the info panel.
	 */
	public void register() {
		host.getInfoPanel().add(this);
	}

	public void unregister() {
		host.getInfoPanel().remove(this);
	}

	@Override
	public void cancel() {
		unregister();
	}

	@Override
	public void close() {
		unregister();
	}

	/**
	 * Takes the box colour again, after the canvas settings changed.
	 */
	public void updateBackground() {
		backgroundPaint.setColor(layer.getBoxColor());
	}

	protected void invalidateMap() {
		host.deactivate();
	}

	protected Paint createPaint() {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(textColor);
		return paint;
	}

	protected Drawable getIcon(int resId) {
		return ResourceHelper.getDrawable(resId);
	}

	protected void drawBackground(Canvas canvas, FloatRect rect) {
		backgroundRect.set(rect.left, rect.top, rect.right, rect.bottom);
		canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, backgroundPaint);
	}

	/**
	 * The icon, when there is one, stands one border in from the left, centred in the height.
	 */
	protected void drawBackgroundWithIcon(Canvas canvas, FloatRect rect, Drawable icon, float border) {
		drawBackground(canvas, rect);
		if (icon != null) {
			int left = (int) (rect.left + border);
			int top = (int) ((rect.top + rect.bottom - iconSize) / 2);
			drawIcon(canvas, new Rect(left, top, left + (int) iconSize, top + (int) iconSize), icon);
		}
	}

	/**
	 * Draws the icon in the given bounds; subclasses may turn or tint it.
	 */
	protected void drawIcon(Canvas canvas, Rect bounds, Drawable drawable) {
		drawable.setBounds(bounds);
		drawable.draw(canvas);
	}

	/**
	 * Shows the box: Disposer.releaseQuietly hands a new box to the info panel this way.
	 */
	@Override
	public void release() {
		register();
	}
}
