/*
 * Static view helpers that keep no state. The two tree helpers walk ViewGroup children depth-first
 * and recurse into nested groups. The image helpers return the same ImageView they were given, so
 * calls can be chained.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Various utility methods for views that don't fit in other classes.
 */
@SuppressWarnings("ClassWithoutLogger")
public class ViewUtils {
    public static View createSpacer(final Context ctx, final int size) {
        final View view = new View(ctx);
        // The size is scaled through DisplayScale.scaleRound, and only a minimum height is set;
        // the width is left to the layout params it is added with.
        view.setMinimumHeight(DisplayScale.scaleRound(size));
        return view;
    }

    /**
     * Only ViewGroups are walked and other views are ignored; an exception from any child is
     * logged rather than thrown, and the remaining children are then skipped.
     */
    public static void destroyChildren(final View view, final boolean clear) {
        try {
            // Recursively destroy the children and clear the container
            if (view instanceof ViewGroup) {
                final ViewGroup group = (ViewGroup) view;
                destroyGroupChildren(group, clear);
            }
        } catch (final Throwable ignore) {
            AppLog.logSilentException(ViewUtils.class, ignore, "destroyChidren");
        }
    }

    private static void destroyGroupChildren(final ViewGroup group, final boolean clear) {
        // Recursively destroy the children
        for (int C = group.getChildCount(), I = 0; I < C; I++) {
            final View child = group.getChildAt(I);
            // Children implementing Action get perform() and are not descended into, even when
            // they are groups themselves.
            if (child instanceof Action) {
                ((Action) child).perform();
            } else if (child instanceof ViewGroup) {
                final ViewGroup childGroup = (ViewGroup) child;
                destroyGroupChildren(childGroup, clear);
            }
        }
        // Removal happens after all children are visited, so nested groups are emptied before
        // their parent removes them.
        if (clear) {
            group.removeAllViews();
        }
    }

    public static ImageView tintImage(final ImageView img, final int color) {
        // SRC_IN keeps the image's alpha and replaces its color with the given one.
        img.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return img;
    }

    public static ImageView clearTint(final ImageView imgView) {
        imgView.setColorFilter(null);
        return imgView;
    }

    /**
     * Matches the exact runtime class, not subclasses; the group itself is not tested, and each
     * child is tested before its descendants, so the first depth-first match is returned, or null.
     */
    public static View findChildByClass(final ViewGroup g, final Class cls) {
        for (int C = g.getChildCount(), I = 0; I < C; I++) {
            final View child = g.getChildAt(I);
            if (child.getClass() == cls) {
                // found
                return child;
            }
            if (child instanceof ViewGroup) {
                final View childById = findChildByClass((ViewGroup) child, cls);
                if (childById != null) {
                    // found
                    return childById;
                }
            }
        }
        // not found
        return null;
    }
}
