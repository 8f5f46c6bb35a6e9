/*
 * Icon taken from app resources, with one or more names for lookup. When resourceFlag is 0 it is a
 * plain drawable resource with no bitmap form. Otherwise resourceFlag names a raw SVG resource
 * that is parsed for the icon's frame count and cached as a drawable or as per-size bitmaps. The
 * owning IconCategory supplies the key prefix and the default frame count.
 */
package app.landmarks;

import android.graphics.Bitmap;
import android.graphics.drawable.PictureDrawable;
import android.graphics.Picture;
import android.graphics.drawable.Drawable;

public class ResourceIcon extends IconEntry
{
    private final int resourceId;
    private final int resourceFlag;
    private IconCategory category = null;
    private boolean visible = true;

    private int level = 0;

    public ResourceIcon(final int resourceId, final int resourceFlag, final String... names)
    {
        super(names);
        this.resourceId = resourceId;
        this.resourceFlag = resourceFlag;
    }

    public ResourceIcon(final int resourceId, final String... names)
    {
        this(resourceId, 0, names);
    }

    public int getResourceId()
    {
        return resourceId;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public void setVisible(final boolean visible)
    {
        this.visible = visible;
    }

    @Override
    public String getKey()
    {
        // With resourceId 0 the key is the category label alone, otherwise "<label> > <display
        // name>"; requires the category set by IconCategory.
        return getResourceId() == 0 ? category.getLabel() : new StringBuilder(String.valueOf(category.getLabel())).append(" > ").append(getDisplayName()).toString();
    }

    @Override
    public int getFrameCount()
    {
        // Own level first, then the category's, then 0; for example level 0 in a category given
        // withLevel(3) yields 3.
        return level != 0 ? level : (category != null ? category.getLevel() : 0);
    }

    public ResourceIcon withLevel(final int level)
    {
        this.level = level;
        return this;
    }

    public void setCategory(final IconCategory category)
    {
        this.category = category;
    }

    public boolean hasResourceFlag()
    {
        return resourceFlag != 0;
    }

    @Override
    public Drawable getDrawable()
    {
        // Icons with no flag bypass the cache and resolve resourceId on every call.
        if (resourceFlag == 0)
        {
            return ResourceHelper.getDrawable(resourceId);
        }
        synchronized (this)
        {
            Drawable result = getCachedDrawable();
            if (result == null)
            {
                result = createDrawable(resourceFlag, getFrameCount());
            }
            return result;
        }
    }

    @Override
    public Bitmap getBitmap(final int size)
    {
        if (resourceFlag == 0)
        {
            // Icons with no flag have no bitmap form, so callers must handle null.
            return null;
        }
        synchronized (this)
        {
            // Cached per size; the check and store run under the icon's lock, so one bitmap is
            // built per size.
            Bitmap result = findBitmap(size);
            if (result == null)
            {
                result = storeBitmap(createBitmap(resourceFlag, getFrameCount(), size), size);
            }
            return result;
        }
    }

    /**
     * The resourceId parameter receives resourceFlag from getDrawable, shadowing the field.
     */
    private Drawable createDrawable(final int resourceId, final int animationFrame)
    {
        Drawable result = null;
        try
        {
            final Picture svgPic = IconRegistry.parseSvg(AppResources.getResourceName(resourceId), AppResources.openRawResource(resourceId), animationFrame);
            if (svgPic != null)
            {
                result = storeDrawable(new PictureDrawable(svgPic), !HardwareAccelHelper.isLayerTypeSupported());
            }
            else
            {
                // When parsing yields no picture, the same resource is loaded as an ordinary
                // drawable and not cached.
                result = ResourceHelper.getDrawable(resourceId);
            }
        }
        catch (final Throwable error)
        {
            AppLog.logException(this, error, "_doCreateAndCacheIconDrawableFromResource('" + AppResources.getResourceName(resourceId) + "')");
            // The error drawable is not stored, so the next getDrawable call tries parsing again.
            result = DrawableFactory.tint(DrawableIds.atk_dialog_icon_error_24, ResourceHelper.getColor(ColorRes.atk_framework_error));
        }
        return result;
    }

    private Bitmap createBitmap(final int resourceId, final int animationFrame, final int size)
    {
        Bitmap result = null;
        try
        {
            final Picture svgPic = IconRegistry.parseSvg(AppResources.getResourceName(resourceId), AppResources.openRawResource(resourceId), animationFrame);
            if (svgPic != null)
            {
                result = IconRegistry.renderPictureToBitmap(svgPic, size);
            }
            else
            {
                // Fallback for resources that parse to no picture; getBitmap caches whatever is
                // returned here, including the error bitmap.
                result = ResourceHelper.getBitmapResource(resourceId);
            }
        }
        catch (final Throwable error)
        {
            AppLog.logException(this, error, "_doCreateIconBitmapFromResource('" + AppResources.getResourceName(resourceId) + "')");
            result = ResourceHelper.getBitmapResource(DrawableIds.atk_dialog_icon_error_24);
        }
        return result;
    }
}
