/*
 * Resolves icon names to icons, checking a lazily built group of user image files before a
 * process-wide provider. The configured folder's own files form one category under the given
 * prefix. Each visible subdirectory forms another category named after it, searched recursively.
 * Only non-empty files up to 100 KB with an image extension are taken. Setting the folder or
 * calling reset closes the loaded group and marks it stale, so the next lookup rebuilds it.
 */
package app.landmarks;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class IconRegistry
{
  /**
   * Fallback source used by getIconSource when no user icon matches. It must be set before any
   * lookup falls through the user icons.
   */
  private static IconGroup2 provider = null;
  private static FileIconGroup userIcons = null;
  private static FileEntry userIconsFolder = null;
  private static String userIconsPath = null;
  /**
   * Starts true so the first getUserIcons call loads. It is cleared after every attempt, even one
   * that yields null, so the folder is not rescanned until reset.
   */
  private static boolean userIconsStale = true;

  public static IconGroup2 getProvider()
  {
    return provider;
  }

  public static void setProvider(IconGroup2 provider)
  {
    IconRegistry.provider = provider;
  }

  public static FileIconGroup getUserIcons()
  {
    if(userIconsStale)
    {
      // With no folder configured, userIcons stays null and the flag is still cleared.
      if(userIconsFolder != null)
        userIcons = loadUserIcons(userIconsFolder, userIconsPath);

      userIconsStale = false;
    }
    return userIcons;
  }

  public static void setUserIconsFolder(FileEntry userIconsFolder, String userIconsPrefix)
  {
    IconRegistry.userIconsFolder = userIconsFolder;
    IconRegistry.userIconsPath = userIconsPrefix;
    // Dropping the group built from the old folder makes the next getUserIcons read the new one.
    reset();
  }

  public static void reset()
  {
    if(userIcons != null)
      userIcons.close();
    userIcons = null;
    userIconsStale = true;
  }

  /**
   * Does no normalizing of its own; getIconSource passes the name already trimmed and lowercased.
   * Returns null when no user group exists or nothing matches.
   */
  public static FileIcon findIcon(String name)
  {
    FileIconGroup userIcons = getUserIcons();
    if(userIcons != null)
    {
      FileIcon userIcon = userIcons.findIcon(name);
      if(userIcon != null)
        return userIcon;
    }
    return null;
  }

  public static Drawable getDrawable(String name)
  {
    Icon icon = getIconSource(name);
    return icon != null ? icon.getDrawable() : null;
  }

  public static Icon getIconSource(String name)
  {
    if(StringUtils.isEmpty(name))
      return null;

    // Matches how user icons are keyed. For example, " Star " looks up "star", which is the key a
    // file named Star.PNG receives.
    name = StringUtils.lowerCase(name.trim());

    // first check user icons
    FileIcon customIcon = findIcon(name);
    if(customIcon != null)
      return customIcon;

    return provider.findIcon(name);
  }

  private static FileIconGroup loadUserIcons(FileEntry userIconsFolder, String userIconsPrefix)
  {
    try
    {
      if(userIconsFolder.exists())
      {
        long startTime = System.currentTimeMillis();

        ArrayList<FileCategory> groups = new ArrayList<FileCategory>();
        // The top folder uses the caller's prefix as its category and is scanned with nested
        // false, so its subdirectories are not swept into it.
        FileCategory mainGroup = loadUserIconGroup(userIconsFolder, userIconsPrefix, false);
        if(mainGroup != null)
        {
          groups.add(mainGroup);
        }
        File[] subdirectories = userIconsFolder.listFiles();
        for(File subdirectory : subdirectories)
        {
          // Files are skipped here because the top-level scan above already collected them.
          if(subdirectory != null && !subdirectory.isHidden() && subdirectory.isDirectory())
          {
            FileCategory group = loadUserIconGroup(new FileEntry(subdirectory), subdirectory.getName(), true);
            if(group != null)
            {
              groups.add(group);
            }
          }
        }

        // Yields null rather than an empty group when no category found any file.
        FileIconGroup ret = groups.size() > 0
          ? new FileIconGroup(groups.toArray(new FileCategory[groups.size()]))
          : null;

        long endTime = System.currentTimeMillis();
        AppLog.logValue(IconRegistry.class, groups.size() + " user icon groups loaded in " + (endTime - startTime) + "ms");

        return ret;
      }
      else
      {
        AppLog.logValue(IconRegistry.class, "user icons folder '" + userIconsFolder.getNormalizedPath() + "' doesn't exist");
      }
    }
    catch(Throwable ex)
    {
      // Any failure is logged quietly and yields null, which getUserIcons keeps until the next
      // reset.
      AppLog.logSilentException(IconRegistry.class, ex, "loadUserIconsFrom");
    }
    return null;
  }

  private static FileCategory loadUserIconGroup(FileEntry directory, String category, boolean nested)
  {
    try
    {
      ArrayList<File> files = new ArrayList<File>();
      collectUserIconFiles(directory, files, nested);
      if(files.size() > 0)
      {
        FileIcon[] icons = new FileIcon[files.size()];
        for(int i = 0; i < files.size(); ++i)
        {
          File file = files.get(i);
          // Each icon is keyed by its lowercased base name, so "Red Flag.svg" becomes "red flag".
          icons[i] = new FileIcon(file.getAbsolutePath(),
            StringUtils.lowerCase(FileUtil2.stripExtension(file.getName())));
        }
        return new FileCategory(category, icons);
      }
    }
    catch(Throwable ex)
    {
      AppLog.logSilentException(IconRegistry.class, ex, "_loadUserIconsFrom");
    }
    return null;
  }

  private static void collectUserIconFiles(FileEntry path, ArrayList<File> files, boolean nested)
  {
    File[] paths = path.listFiles();
    for(File iconFile : paths)
    {
      if(iconFile != null)
      {
        // Errors on one entry are logged and skipped, so the rest of the folder still loads.
        try
        {
          if(!iconFile.isHidden())
          {
            if(iconFile.isDirectory())
            {
              // Descends only for subdirectory categories, because the top-level scan passes
              // nested as false.
              if(nested)
                collectUserIconFiles(new FileEntry(iconFile), files, nested);
            }
            else if(iconFile.isFile())
            {
              // Accepts 1 to 102400 bytes; empty files and anything over 100 KB are ignored.
              if(iconFile.length() > 0 && iconFile.length() <= 100 * 1024)
              {
                String iconName = StringUtils.lowerCase(iconFile.getName());
                if(iconName.endsWith(".png")
                  || iconName.endsWith(".jpg")
                  || iconName.endsWith(".jpeg")
                  || iconName.endsWith(".bmp")
                  || iconName.endsWith(".gif")
                  || iconName.endsWith(".svg"))

                {
                  files.add(iconFile);
                }
              }
            }
          }
        }
        catch(Throwable ex)
        {
          AppLog.logException(IconRegistry.class, ex, "_loadUserIconsFrom_R('" + iconFile + "')");
        }
      }
    }
  }

  public static Bitmap renderPictureToBitmap(Picture picture, int size)
  {
    // Fits the longer side to size. A 200x100 picture at size 50 gives a scale of 0.25 and bounds
    // of 50x25.
    float scale = (size * 1.0f) / Math.max(picture.getWidth(), picture.getHeight());
    Rect bounds = new Rect(0, 0, Math.round(picture.getWidth() * scale),
      Math.round(picture.getHeight() * scale)); 
    Bitmap focused = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
    Canvas c = new Canvas(focused);
    c.drawPicture(picture, bounds);

    // rasterize the glow
    Bitmap glow = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
    Canvas glowCanvas = new Canvas(glow);
    Paint glowInner = new Paint();
    glowInner.setAntiAlias(true);
    glowInner.setColor(0xFFFFFFFF);
    // SRC_IN with white paints every covered pixel white while keeping its alpha, giving a white
    // silhouette of the icon.
    glowInner.setColorFilter(new PorterDuffColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN));

    Paint glowOuter = new Paint();
    glowOuter.setAntiAlias(true);
    glowOuter.setColor(0xFFFFFFFF);
    // The blur radius is a tenth of the target size, for example 5 px at size 50. OUTER blurs only
    // outside the shape's edge.
    glowOuter.setMaskFilter(new BlurMaskFilter(size / 10f, BlurMaskFilter.Blur.OUTER));

    // The alpha-only copy feeds the mask-filtered outer glow passes.
    Bitmap bands = focused.extractAlpha();
    // White silhouette passes go down first, then the unfiltered icon over them, then two blurred
    // passes around the shape.
    MenuDrawables.drawBitmapAt(glowCanvas, focused, 0f, 0f, glowInner);
    MenuDrawables.drawBitmapAt(glowCanvas, focused, 0f, 0f, glowInner);
    MenuDrawables.drawBitmapAt(glowCanvas, focused, 0f, 0f, glowInner);
    MenuDrawables.drawBitmapAt(glowCanvas, focused, 0f, 0f, glowInner);
    MenuDrawables.drawBitmapAt(glowCanvas, focused, 0f, 0f, null);
    MenuDrawables.drawBitmapAt(glowCanvas, bands, 0f, 0f, glowOuter);
    MenuDrawables.drawBitmapAt(glowCanvas, bands, 0f, 0f, glowOuter);
    // Both intermediates are recycled; only the glow bitmap, the size of bounds, is returned.
    focused.recycle();
    bands.recycle();

    return glow;
  }

  public static Picture parseSvg(String name, InputStream xml)
    throws IOException, ConfigException
  {
    // A size of 0 selects unsized loading in the overload below.
    return parseSvg(name, xml, 0);
  }

  public static Picture parseSvg(String name, InputStream xml, int size)
    throws IOException, ConfigException
  {
    byte[] xmlBytes = IoUtil.readAll(xml);
    // Only content starting with '<' is parsed as SVG markup; anything else returns null.
    if(xmlBytes[0] == '<')
    {
      // A nonzero size loads the picture at that size, passing a fixed color argument.
      return size != 0
        ? PictureLoader.loadPictureSized(name, new ByteArrayInputStream(xmlBytes), 0xff000000, size)
        : PictureLoader.loadPicture(name, new ByteArrayInputStream(xmlBytes));
    }
    else
    {
      return null;
    }
  }
}
