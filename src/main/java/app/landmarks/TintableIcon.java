package app.landmarks;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/**
 * State of an object holding a tintable icon
 */
public interface TintableIcon
{
    /**
     * Getter
     */
    Drawable getIcon();

    /**
     * Setter
     */
    void setIcon(Drawable icon);

    /**
     * Setter, applies the tint to the specified color
     */
    void setTint(int tintColor);

    /**
     * Setter, applies the tint to the specified list
     */
    void setTintList(ColorStateList tintList);

    /**
     * Setter, applies the tint to a specified mode
     */
    void setTintMode(PorterDuff.Mode tintMode);
}
