/*
 * Icon backed by an image file on disk, either an SVG rendered through IconRegistry or a raster
 * bitmap loaded by path. Drawables and bitmaps are created on first request and kept in the
 * IconEntry cache. Both getters lock on the icon, so the check-and-create step is atomic per icon.
 * A failed load falls back to an error icon and is logged silently; for SVG drawables the error
 * result is not stored, so the next call retries.
 */
package app.landmarks;

import android.graphics.Bitmap;
import android.graphics.drawable.PictureDrawable;
import android.graphics.Picture;
import android.graphics.drawable.Drawable;

import java.io.File;

public class FileIcon extends IconEntry
{
    private final String filePath;
    /**
     * Set by FileCategory's constructor; getKey requires it to be non-null.
     */
    private FileCategory category = null;

    public FileIcon(final String filePath, final String displayName)
    {
        super(displayName);
        this.filePath = filePath;
    }

    public void setCategory(final FileCategory category)
    {
        this.category = category;
    }

    public String getFilePath()
    {
        return filePath;
    }

    @Override
    public String getKey()
    {
        // Builds "<category label> > <display name>", for example "Flags > Red"; String.valueOf
        // renders a null label as "null".
        return new StringBuilder(String.valueOf(category.getLabel())).append(" > ").append(getDisplayName()).toString();
    }

    @Override
    public int getFrameCount()
    {
        // File icons report no animation frames, unlike ResourceIcon, which takes them from its
        // level.
        return 0;
    }

    private boolean isSvg()
    {
        // Case-insensitive suffix test, so "marker.SVG" also counts as SVG.
        return StringUtils.endsWithIgnoreCase(filePath, ".svg");
    }

    @Override
    public Drawable getDrawable()
    {
        synchronized (this)
        {
            Drawable result = getCachedDrawable();
            if (result == null)
            {
                if (isSvg())
                {
                    result = createSvgDrawable(new File(filePath));
                }
                else
                {
                    // Raster files are wrapped in a BitmapBackground and cached; a load failure
                    // already yields the error bitmap here, so that is cached too.
                    result = storeDrawable(new BitmapBackground(createBitmap(filePath), false), true);
                }
            }
            return result;
        }
    }

    @Override
    public Bitmap getBitmap(final int size)
    {
        synchronized (this)
        {
            Bitmap result = null;
            if (isSvg())
            {
                // SVG bitmaps are rendered and cached per requested size, so sizes 24 and 48
                // produce two separate entries.
                result = findBitmap(size);
                if (result == null)
                {
                    result = storeBitmap(createSvgBitmap(new File(filePath), size), size);
                }
            }
            else
            {
                // Raster bitmaps ignore the size and are cached under the single key 1, so every
                // size returns the file's own bitmap.
                result = findBitmap(1);
                if (result == null)
                {
                    result = storeBitmap(createBitmap(filePath), 1);
                }
            }
            return result;
        }
    }

    private Bitmap createBitmap(final String path)
    {
        Bitmap result = null;
        try
        {
            result = ResourceHelper.getBitmapFile(path);
            if (result != null)
            {
                return result;
            }
        }
        catch (final Throwable error)
        {
            AppLog.logSilentConcern(this, "_doCreateBitmap", AppLog.describe(error));
        }
        // Reached when the file yields null or loading throws; only the thrown case is logged.
        return ResourceHelper.getBitmapResource(DrawableIds.atk_dialog_icon_error_24);
    }

    private Bitmap createSvgBitmap(final File svgFile, final int size)
    {
        try
        {
            final Picture svgPic = IconRegistry.parseSvg(svgFile.getName(), FileUtil2.openInputBuffered(svgFile));
            if (svgPic != null)
            {
                return IconRegistry.renderPictureToBitmap(svgPic, size);
            }
        }
        catch (final Throwable error)
        {
            AppLog.logSilentConcern(this, "_doCreateSvgBitmap", AppLog.describe(error));
        }
        return ResourceHelper.getBitmapResource(DrawableIds.atk_dialog_icon_error_24);
    }

    private Drawable createSvgDrawable(final File svgFile)
    {
        try
        {
            final Picture svgPic = IconRegistry.parseSvg(svgFile.getName(), FileUtil2.openInputBuffered(svgFile));
            if (svgPic != null)
            {
                // Whether a hardware layer type is supported decides the second storeDrawable
                // argument.
                return storeDrawable(new PictureDrawable(svgPic), !HardwareAccelHelper.isLayerTypeSupported());
            }
        }
        catch (final Throwable error)
        {
            AppLog.logSilentConcern(this, "_doCreateAndCacheSvgDrawable", AppLog.describe(error));
        }
        return DrawableFactory.tint(DrawableIds.atk_dialog_icon_error_24, ResourceHelper.getColor(ColorRes.atk_framework_error));
    }
}
