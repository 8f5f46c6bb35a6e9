/*
 * A composite drawable that stacks a GPS icon, a network icon and a decorated app icon inside the
 * same bounds. The layers are drawn in array order, so later layers paint over earlier ones.
 * Intrinsic size and opacity come from the plain app icon. Bounds, alpha, color filter and mutate
 * are applied to every layer.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class LocationSourceIcon extends Drawable
{
    private final Drawable appIcon;
    private final Drawable[] sourceIcons;

    public LocationSourceIcon()
    {
        super();

        appIcon = ResourceHelper.getDrawable(DrawableIds.app_action_create_24);

        Drawable gpsDrawable = IconDecorator.getPlacedIcon(DrawableIds.app_action_location_gps_24, 0);

        Drawable networkDrawable = IconDecorator.getPlacedIcon(DrawableIds.app_action_location_network_24, 2);

        Drawable autoDrawable = IconDecorator.decorate(appIcon, 0.3f);

        sourceIcons = new Drawable[]
                {
                        gpsDrawable, networkDrawable, autoDrawable
                };
    }

    @Override
    protected void onBoundsChange(Rect bounds)
    {
        // Every layer receives the full bounds of the composite.
        for(Drawable drawable : sourceIcons) {
            drawable.setBounds(bounds);
        }
    }

    @Override
    public void draw(Canvas canvas)
    {
        for(Drawable drawable : sourceIcons) {
            drawable.draw(canvas);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return appIcon.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return appIcon.getIntrinsicHeight();
    }

    @Override
    public Drawable mutate() {
        for(Drawable drawable : sourceIcons) {
            drawable.mutate();
        }

        // Returns this because each layer has been mutated in place.
        return this;
    }

    @Override
    public int getOpacity() {
        return appIcon.getOpacity();
    }

    @Override
    public void setAlpha(int alpha) {
        for(Drawable drawable : sourceIcons) {
            drawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        for(Drawable drawable : sourceIcons) {
            drawable.setColorFilter(colorFilter);
        }
    }
}
