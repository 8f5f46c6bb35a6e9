/*
 * A single overlay row filled from field sets kept in priority order. Attaching fills it with the
 * first primary, secondary and tertiary view found in that order, which may come from different
 * field sets; detaching finishes and drops them. Behind the children it paints a background
 * gradient. When the secondary view is an indexed item, it also paints a shaded frame around that
 * view, using the index as the color. Touches on the row are consumed, and drawing or touch errors
 * are logged rather than thrown.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class SparseViewLayout extends LinearLayout implements Finishable
{
    /**
     * Row height in pixels, 42 scaled for the display. It is also the height of the layout params
     * and the extent of the background gradient.
     */
    public static final int rowHeight = DisplayScale.scaleRound(42.0f);
    private final LinearLayout container;
    private final FrameLayout.LayoutParams layoutParams;
    private final PriorityList<FieldSet> items;
    private final GradientFramePainter framePainter;
    private final Paint backgroundPaint;
    private ViewItem primaryView = null;
    private ViewItem secondaryView = null;
    private ViewItem tertiaryView = null;
    /**
     * Guards attach and detach so repeated calls do not add the views twice or finish them twice.
     */
    private boolean attached = false;
    
    public SparseViewLayout(CoreBuilder builder, NavigationOverlayController host)
    {
        super(builder.getHost().getContext());
        
        layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, rowHeight, Gravity.TOP);
        items = new PriorityList<FieldSet>();
        framePainter = new GradientFramePainter();
        
        /* Create background paint */
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(false);
        backgroundPaint.setStyle(Paint.Style.FILL);
        updateGradient();
        
        this.container = Services.getRegistry().withGravity(
                Services.getRegistry().createLinearLayout(getContext(), LinearLayout.HORIZONTAL), Gravity.RIGHT);
        layoutParams.setMargins(0, 0, 0, 0);
        
        this.setGravity(Gravity.RIGHT);
        this.setBaselineAligned(false);
    }
    
    
    @Override
    public void finish()
    {
        AppLog.debugDestructor(this);
        detachView();
        
        /* Release field sets */
        for(FieldSet item : (Iterable<FieldSet>)items) {
            item.finish();
        }
        // The views are detached and finished first, then each field set is finished and the list
        // emptied.
        items.clear();
    }
    
    
    public void updateGradient()
    {
        /* Update background gradient */
        int topColor = ColorUtils.withAlpha(Services.getSettings().backgroundColor, NavigationOverlayController.BACKGROUND_ALPHA_HALF);
        int bottomColor = ColorUtils.withAlpha(Services.getSettings().backgroundColor, NavigationOverlayController.BACKGROUND_ALPHA);
        // The gradient runs from y 0 at BACKGROUND_ALPHA to y rowHeight at BACKGROUND_ALPHA_HALF
        // and is clamped beyond that; invalidate repaints with the new colors.
        backgroundPaint.setShader(new LinearGradient(0, 0, 0, rowHeight, bottomColor, topColor, Shader.TileMode.CLAMP));
        invalidate();
    }
    
    
    public FrameLayout.LayoutParams getLayoutParamsSparseView()
    {
        return layoutParams;
    }
    
    
    public void setOffsetRatioY(float value)
    {
        // Moves the row down by a fraction of its height: the top margin grows and the bottom
        // margin shrinks by the same amount. A rowHeight of 84 with a ratio of 0.5 gives 42 and
        // -42.
        int offset = Math.round(rowHeight * value);
        this.layoutParams.topMargin = offset;
        this.layoutParams.bottomMargin = -offset;
    }
    
    
    public View attachView()
    {
        if(!attached) {
            attached = true;
            this.populateViews();
        }
        return this;
    }
    
    
    public void detachView()
    {
        if(attached) {
            attached = false;
            this.removeViews();
        }
    }
    
    
    public void addItem(FieldSet item)
    {
        // Sorted insertion keeps the priority order, which decides which field set supplies each
        // view on the next attach.
        items.insertSorted(item);
    }
    
    
    private void removeViews()
    {
        // Views are removed from both this layout and the container before they are finished. The
        // fields are nulled so drawBackground stops framing a secondary view that is gone.
        this.removeAllViews();
        this.container.removeAllViews();

        if (primaryView != null) {
            primaryView.finish();
            primaryView = null;
        }

        if (secondaryView != null) {
            secondaryView.finish();
            secondaryView = null;
        }

        if (tertiaryView != null) {
            tertiaryView.finish();
            tertiaryView = null;
        }
    }

    private void populateViews()
    {
        /* Add primary view */
        for(FieldSet item : (Iterable<FieldSet>)items) {
            // The field is assigned on every pass, so it ends as null if no field set supplies a
            // primary view.
            primaryView = item.getPrimary();
            if(primaryView != null) {
                primaryView.activate();
                addView(primaryView.getView(), LayoutRules.WRAP);
                break;
            }
        }

        /* Add secondary view */
        for(FieldSet item : (Iterable<FieldSet>)items) {
            secondaryView = item.getSecondary();
            if(secondaryView != null) {
                secondaryView.activate();
                // The secondary view gets layout params built from 42, unlike the wrapped primary
                // view.
                ViewGroup.LayoutParams params = Services.getRegistry().createLayoutParams(42);
                addView(secondaryView.getView(), params);
                break;
            }
        }

        /* Add tertiary view */
        for(FieldSet item : (Iterable<FieldSet>)items) {
            tertiaryView = item.getTertiary();
            if(tertiaryView != null) {
                tertiaryView.activate();
                container.addView(tertiaryView.getView(), LayoutRules.FILL);
                break;
            }
        }
        
        /* Add container */
        addView(container, LayoutRules.WRAP);
    }
    
    
    private void drawBackground(Canvas canvas)
    {
        /* Draw background gradient */
        canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
        
        if(secondaryView instanceof IndexedItem) {
            IndexedItem item = (IndexedItem)secondaryView;
            int left = item.getView().getLeft();
            int right = item.getView().getRight();
            framePainter.draw(canvas, left, right, 0, getHeight(), item.getIndex());
        }
    }
    
    
    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        try
        {
            // The background is drawn before the children so they appear on top; if it fails, the
            // error is logged and the children are still drawn.
            drawBackground(canvas);
        }
        catch(Throwable ex)
        {
            AppLog.logSilentWarning(this, "dispatchDraw", AppLog.describe(ex));
        }
        
        super.dispatchDraw(canvas);
    }
    
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        try
        {
            super.onTouchEvent(event);
        }
        catch(Throwable ex)
        {
            AppLog.logSilentWarning(this, "onTouchEvent", AppLog.describe(ex));
        }
        
        // Returning true consumes every touch on the row, even when the superclass handler threw.
        return true;
    }
}
