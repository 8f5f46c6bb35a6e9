/*
 * Button that draws one Drawable centred over its normal content and sizes itself around that
 * drawable. onMeasure turns the drawable's intrinsic size, or an explicit requested size, plus
 * padding into the measured size through measureDimension. onDraw recomputes the drawable bounds
 * from the current view size on every pass. Without a drawable it measures like a plain Button.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.Button;

public class DrawableButton extends Button
{
    private Drawable drawable = null;
    /**
     * Pixel size used for both width and height instead of the intrinsic size when above zero;
     * zero means the intrinsic size is used.
     */
    private int requestedSize = 0;
	
    public DrawableButton(Context context)
    {
        super(context);
    }
	
    public DrawableButton(Context context, int res)
    {
        super(context);
        this.drawable = ResourceHelper.getDrawable(res);
    }
	
    public DrawableButton(Context context, Drawable drawable)
    {
        super(context);
        this.drawable = drawable;
    }
	
    /**
     * Takes effect at the next measure and draw; it does not request a layout itself.
     */
    public void setRequestedImageSize_Px(int sz)
    {
        this.requestedSize = sz;
    }
	
    public void setImageResource_UIT(int res)
    {
        drawable = ResourceHelper.getDrawable(res);
        requestLayout();
    }
	
    public void setImageDrawable_UIT(Drawable drawable)
    {
        this.drawable = drawable;
        requestLayout();
    }
	
    /**
     * Example: AT_MOST 200 with intrinsic 48, padding 16 and no requested size gives min(200, 64)
     * = 64; UNSPECIFIED gives 64; EXACTLY 200 gives 200.
     */
    private int measureDimension(int mode, int measure, int intrinsicSize, int padding, int sz3)
    {
        int result;
		if (mode == MeasureSpec.EXACTLY)
		{
			result = measure;
		}
		else
		{
			int sz2 = (sz3 > 0 ? sz3 : intrinsicSize);
			if (sz2 > 0)
			{
				sz2 += padding;
				if (mode == MeasureSpec.AT_MOST)
				{
					result = Math.min(measure, sz2);
				}
				else
				{
					result = sz2;
				}
			} 
			else
			{
				// A drawable reporting no positive size falls back to the size from the spec.
				result = measure;
			}
		}
        return result;
    }
	
    private void updateDrawableBounds(Drawable drawable)
    {
        final int sz1 = (requestedSize > 0 ? requestedSize : drawable.getIntrinsicWidth());
        final int sz2 = (requestedSize > 0 ? requestedSize : drawable.getIntrinsicHeight());
		
        if (sz1 > 0 && sz2 > 0)
        {
            // Centres the drawable in the full view and ignores padding: a 48 px drawable in a 100
            // by 64 view gets bounds 26, 8, 74, 56.
            float halfw = (getWidth() - sz1) / 2f;
            float halfh = (getHeight() - sz2) / 2f;
            int left = Math.round(halfw);
            int top = Math.round(halfh);
            drawable.setBounds(left, top, left + sz1, top + sz2);
        }
        else
        {
            // Without a usable size the drawable stretches over the padded content area.
            drawable.setBounds(
			getPaddingLeft(), getPaddingTop(),
			getWidth() - getPaddingRight(),
			getHeight() - getPaddingBottom());
        }
    }
	
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        try
        {
			if (drawable != null)
			{
				int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
				int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
				int widthMode = MeasureSpec.getMode(widthMeasureSpec);
				int heightMode = MeasureSpec.getMode(heightMeasureSpec);
				
				int finalWidth = measureDimension(widthMode, measuredWidth,
								   drawable.getIntrinsicWidth(),
								   getPaddingLeft() + getPaddingRight(),
								   requestedSize);
				
				int finalHeight = measureDimension(heightMode, measuredHeight,
									drawable.getIntrinsicHeight(),
									getPaddingTop() + getPaddingBottom(),
									requestedSize);
				
				this.setMeasuredDimension(finalWidth, finalHeight);
				
				// Skips super.onMeasure, which would replace the size just set; a failure falls
				// through to it instead.
				return;
			}
		}
		catch (Throwable t)
        {
            AppLog.logSilentWarning(this, "onMeasure", AppLog.describe(t));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
	
    @Override
    public void onDraw(Canvas canvas)
    {
        try
        {
            // The button's own content is drawn first, so the drawable appears on top of it.
            super.onDraw(canvas);
			
			if (drawable != null)
			{
				updateDrawableBounds(drawable);
				drawable.draw(canvas);
			}
		}
		catch (Throwable t)
        {
            AppLog.logSilentException(this, t, "onDraw");
        }
    }
}
