/*
 * Draws an optional foreground drawable on top of a LinearLayoutCompat's content. The drawable and
 * its gravity come from XML attributes or from the setters. setForeground attaches the drawable's
 * callback and state to this view, and the state, jump and hotspot overrides keep it in step with
 * the view. draw() paints the children first and then the foreground. The foreground's placement
 * is cached in resolvedBounds and recomputed in draw() only when boundsDirty has been set by
 * onLayout or onSizeChanged.
 */
package android.support.design.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.Gravity;

import app.landmarks.StyleableAttributes;

public class ForegroundLayout extends LinearLayoutCompat {
    /**
     * Container rectangle that the foreground is placed into before gravity is applied; it is
     * reused on each recompute so draw() allocates nothing.
     */
    private final Rect drawBounds;
    /**
     * Gravity flags that Gravity.apply uses to position the foreground's intrinsic size inside
     * drawBounds.
     */
    private int gravity;

    private Drawable foreground;

    /**
     * When true the container is the whole view (0,0,width,height); when false it is inset by the
     * view's padding.
     */
    protected boolean foregroundInsidePadding;

    /**
     * Set by layout or size changes and cleared in draw() once the foreground bounds have been
     * recomputed.
     */
    boolean boundsDirty;

    /**
     * Final foreground bounds produced by Gravity.apply and handed to the drawable.
     */
    private final Rect resolvedBounds;

    /**
     * Code-only constructor: no attributes are read, so there is no foreground until setForeground
     * is called.
     */
    public ForegroundLayout(final Context context) {
        super(context);
        this.drawBounds = new Rect();
        this.resolvedBounds = new Rect();
        this.gravity = Gravity.FILL;
        this.foregroundInsidePadding = true;
        this.boundsDirty = false;
    }

    public ForegroundLayout(final Context context, final AttributeSet set) {
        this(context, set, 0);
    }

    public ForegroundLayout(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
        this.drawBounds = new Rect();
        this.resolvedBounds = new Rect();
        this.gravity = Gravity.FILL;
        this.foregroundInsidePadding = true;
        this.boundsDirty = false;
        // Reads the foreground attributes with the caller's default style attribute n and no
        // default style resource.
        final TypedArray obtainStyledAttributes = context.obtainStyledAttributes(set, StyleableAttributes.ForegroundLinearLayout, n, 0);
        // Stored directly rather than through setForegroundGravity, so the start/top fallback is
        // not applied to XML values.
        this.gravity = obtainStyledAttributes.getInt(StyleableAttributes.ForegroundLinearLayout_android_foregroundGravity, this.gravity);
        final Drawable drawable = obtainStyledAttributes.getDrawable(StyleableAttributes.ForegroundLinearLayout_android_foreground);
        if (drawable != null) {
            // Routed through setForeground so the callback, drawable state and will-not-draw flag
            // are set up the same way as for code callers.
            this.setForeground(drawable);
        }
        this.foregroundInsidePadding = obtainStyledAttributes.getBoolean(StyleableAttributes.ForegroundLinearLayout_foregroundInsidePadding, true);
        // The TypedArray must be recycled once all values have been read.
        obtainStyledAttributes.recycle();
    }

    @Override
    public int getForegroundGravity() {
        return this.gravity;
    }

    @Override
    public void setForegroundGravity(int gravity) {
        // Compared against the stored value before normalisation; an equal value skips the
        // relayout.
        if (this.gravity != gravity) {
            // fall back to start / top when no horizontal / vertical gravity is given
            if ((0x800007 & gravity) == 0x0) {
                gravity |= 0x800003;
            }
            if ((gravity & 0x70) == 0x0) {
                gravity |= 0x30;
            }
            this.gravity = gravity;
            if (this.gravity == 119 && this.foreground != null) {
                this.foreground.getPadding(new Rect());
            }
            // Requests a new layout pass so the new gravity can take effect.
            this.requestLayout();
        }
    }

    @Override
    protected boolean verifyDrawable(final Drawable drawable) {
        // Without this, invalidate and scheduling requests coming from the foreground drawable
        // would be rejected by the view.
        return super.verifyDrawable(drawable) || drawable == this.foreground;
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (this.foreground != null) {
            this.foreground.jumpToCurrentState();
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (this.foreground != null && this.foreground.isStateful()) {
            // Pushes the view's pressed/focused state to the foreground so state-list drawables
            // redraw the right variant.
            this.foreground.setState(this.getDrawableState());
        }
    }

    @Override
    public void setForeground(final Drawable foreground) {

        // Setting the same drawable again does nothing.
        if (this.foreground != foreground) {
            if (this.foreground != null) {
                // Detaches the old drawable so it can no longer invalidate or schedule frames on
                // this view.
                this.foreground.setCallback(null);
                this.unscheduleDrawable(this.foreground);
            }
            if ((this.foreground = foreground) != null) {
                // Clears the will-not-draw flag so draw() is actually called and the foreground
                // gets painted.
                this.setWillNotDraw(false);
                foreground.setCallback(this);
                if (foreground.isStateful()) {
                    foreground.setState(this.getDrawableState());
                }
                if (this.gravity == 119) {
                    foreground.getPadding(new Rect());
                }
            } else {
                this.setWillNotDraw(true);
            }
            // Relayout and redraw so the new drawable shows.
            this.requestLayout();
            this.invalidate();
        }
    }

    @Override
    public Drawable getForeground() {
        return this.foreground;
    }

    @Override
    protected void onLayout(final boolean b, final int n, final int n2, final int n3, final int n4) {
        super.onLayout(b, n, n2, n3, n4);
        // b is the layout-changed flag; OR-ing keeps a dirty mark that draw() has not yet
        // consumed.
        this.boundsDirty |= b;
    }

    @Override
    protected void onSizeChanged(final int n, final int n2, final int n3, final int n4) {
        super.onSizeChanged(n, n2, n3, n4);
        this.boundsDirty = true;
    }

    @Override
    public void draw(final Canvas canvas) {
        super.draw(canvas);
        // Local copy of the field used through the rest of the method.
        final Drawable foreground = this.foreground;
        if (foreground == null) {
            return;
        }
        // foreground bounds are only recomputed after a layout or size change
        if (this.boundsDirty) {
            this.boundsDirty = false;
            final Rect drawBounds = this.drawBounds;
            final Rect resolvedBounds = this.resolvedBounds;
            // View width and height derived from its edges, used as the container size in
            // view-local coordinates.
            final int n = this.getRight() - this.getLeft();
            final int n2 = this.getBottom() - this.getTop();
            if (this.foregroundInsidePadding) {
                drawBounds.set(0, 0, n, n2);
            } else {
                // Example: width 200, height 100 and padding 10 on every side give the container
                // (10,10,190,90).
                drawBounds.set(this.getPaddingLeft(), this.getPaddingTop(), n - this.getPaddingRight(), n2 - this.getPaddingBottom());
            }
            // Example: container (0,0,200,100), a 24x24 drawable and center gravity give
            // resolvedBounds (88,38,112,62).
            Gravity.apply(this.gravity, foreground.getIntrinsicWidth(), foreground.getIntrinsicHeight(), drawBounds, resolvedBounds);
            foreground.setBounds(resolvedBounds);
        }
        // Drawn after super.draw, so the foreground lies over the background and all children.
        foreground.draw(canvas);
    }

    @Override
    public void drawableHotspotChanged(final float n, final float n2) {
        super.drawableHotspotChanged(n, n2);
        if (this.foreground != null) {
            // Forwards the touch hotspot so ripple-style foregrounds start at the touch point.
            this.foreground.setHotspot(n, n2);
        }
    }
}
