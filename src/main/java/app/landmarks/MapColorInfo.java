/*
 * Map info label that samples the color of the pixel at the center of the drawn map and shows it
 * as "r g b" text beside a circle of that color. The constructor switches the map canvas to a
 * software layer with the drawing cache on, saves the previous layer type and cache flag, and
 * subscribes to drawOnMapInfos. cancel unsubscribes and restores both, so each instance needs to
 * be canceled. onEvent reads the Canvas's backing bitmap through reflection on its "mBitmap"
 * field. A color of 0 means "no sample" and shows error text with a black circle.
 */
package app.landmarks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.lang.reflect.Field;

public class MapColorInfo extends MenuLabel implements EventListener
{
	private final MapCanvasView map;
	private final MapEvents mapLayers;
	private final int savedCacheFlag;
	private final boolean cacheWasEnabled;
	private final CircleDrawable colorDrawable;

	private int color = 0;


	public MapColorInfo(MapScreenController owner)
	{
		super(owner);

		setOrder(20);

		map = host.getMapNavigation();
		mapLayers = map.getListeners();
		colorDrawable = new CircleDrawable(color);

		setSizeLevel(1);
		createBackground(DrawableRes.maps_infobox_16);

		savedCacheFlag = HardwareAccelHelper.getLayerType(map.getCanvas());
		cacheWasEnabled = Compat.isDrawingCacheEnabled(map.getCanvas());

		try
		{
			HardwareAccelHelper.setLayerTypeSoftware(map.getCanvas());
			Compat.setDrawingCacheEnabled(map.getCanvas(), true);
		}
		catch (Throwable t) { AppLog.logSilentWarning(this, "mbMapColorInformation", "failed to activate drawing cache: " + AppLog.describe(t)); }

		mapLayers.drawOnMapInfos.addListener(this, -10);
	}

	@Override
	public void cancel()
	{
		super.cancel();

		mapLayers.drawOnMapInfos.removeListener(this);

		try
		{
			HardwareAccelHelper.setLayerType(map.getCanvas(), savedCacheFlag);
			// The cache is switched off again only if it was off before construction.
			if (!cacheWasEnabled) Compat.setDrawingCacheEnabled(map.getCanvas(), false);
		}
		catch (Throwable t) { AppLog.logSilentWarning(this, "doDestroy_AT", "failed to restore drawing cache: " + AppLog.describe(t)); }
	}

	@Override
	public String getText()
	{

		return  color != 0 ?
				"r" + ColorUtils.red(color) + " g" + ColorUtils.green(color) + " b" + ColorUtils.blue(color) :
				ResourceStrings.getString(StringResourceIds.core_toolkit_error);
	}

	@Override
	protected void drawIcon(Canvas canvas, Rect bounds, Drawable drawable)
	{
		if (color != 0)
			colorDrawable.setCircleColor(color);
		else
			colorDrawable.setCircleColor(0xFF000000);

		colorDrawable.setBounds(bounds);
		colorDrawable.draw(canvas);
	}

	public boolean hasColor() { return color != 0; }

	public int getColor() { return color; }


	public Bitmap getBitmapFromCanvas(Canvas canvas)
	{
		try
		{
			// If the field is absent or anything fails, null is returned and the last sampled
			// color stays in place.
			Field mBitmap = ReflectionUtils.getDeclaredFieldOpt(Canvas.class, "mBitmap");
			if (mBitmap == null) return null;

			mBitmap.setAccessible(true);
			return (Bitmap)mBitmap.get(canvas);
		}
		catch (Throwable t) { return null; }
	}

	@Override
	public void onEvent(EventSource2 sender, EventArgs args)
	{
		if (sender != mapLayers.drawOnMapInfos) return;

		Canvas canvas = args.get(Canvas.class);

		Bitmap b = getBitmapFromCanvas(canvas);
		// Integer center, so a 1080×1920 bitmap is sampled at (540, 960).
		if (b != null) color = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}
}
