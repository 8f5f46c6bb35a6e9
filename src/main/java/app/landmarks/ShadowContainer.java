/*
 * Wraps one child view in a card-style shadow. The child is inset by fixed horizontal and vertical
 * margins, and a RoundedShadowDrawable with the theme's card and stroke colours is drawn behind it
 * in the same rectangle. onMeasure shrinks the parent's size by the insets for the child and adds
 * them back to its own size. onLayout places both the shadow and the child, and dispatchDraw
 * paints the shadow before the child.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

public class ShadowContainer extends ViewGroup
{
    /**
     * Scaled once, when the class loads.
     */
    private static final int SHADOW_INSET = DisplayScale.scaleRound(1.8f);
    private static final float SHADOW_OFFSET = DisplayScale.scale(0.4f);
    private static final float SHADOW_BLUR = DisplayScale.scale(0.8f);
	
	private final View content;
	private final int horizontalInset;
	private final int verticalInset;
	
    /**
     * Colours come from the theme at construction, so a later theme switch does not recolour an
     * existing container.
     */
    private final RoundedShadowDrawable shadowDrawer = new RoundedShadowDrawable(
	ViewBuilder.getTheme().cardColor,
	ViewBuilder.getTheme().strokeColor,
	SHADOW_INSET, SHADOW_OFFSET, SHADOW_BLUR);
	
	public ShadowContainer(View content, float horizontalInsetDp, float verticalInsetDp)
	{
		super(content.getContext());
		this.content = content;
		this.horizontalInset = DisplayScale.scaleRound(horizontalInsetDp);
		this.verticalInset = DisplayScale.scaleRound(verticalInsetDp);
		this.addView(content);
	}
	
	public ShadowContainer(View content)
	{
		this(content, 3.0f, 3.0f);
	}
	
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        try
        {
			final int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
			final int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
			final int parentWidthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
			final int parentHeightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
			// Example: AT_MOST 300 with a 6 px inset gives the child AT_MOST 288, and a child
			// measuring 200 makes this view 212 wide. The width is passed through unchanged when
			// UNSPECIFIED or zero.
			final int width = parentWidthSpecMode != MeasureSpec.UNSPECIFIED && parentWidth > 0
			? MeasureSpec.makeMeasureSpec(parentWidth - horizontalInset * 2, parentWidthSpecMode)
			: widthMeasureSpec;
			// The height is inset whenever the parent size is positive, whatever the mode.
			final int height = parentHeight != 0 && parentHeight > 0
			? MeasureSpec.makeMeasureSpec(parentHeight - verticalInset * 2, parentHeightSpecMode)
			: heightMeasureSpec;
			content.measure(width, height);
			this.setMeasuredDimension(
            content.getMeasuredWidth() + horizontalInset * 2,
            content.getMeasuredHeight() + verticalInset * 2);
		}
		catch (Throwable t)
        {
            AppLog.logSilentException(this, t, "onLayout");
        }
    }
	
    @Override
    public void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom)
    {
        try
        {
            // Bounds are relative to this view, hence right - left and bottom - top.
            shadowDrawer.setBoundsLtrb(horizontalInset, verticalInset, right - left - horizontalInset, bottom - top - verticalInset);
            content.layout(horizontalInset, verticalInset, right - left - horizontalInset, bottom - top - verticalInset);
		}
		catch (Throwable t)
        {
            AppLog.logSilentException(this, t, "onLayout");
        }
    }
	
    @Override
    public void dispatchDraw(final Canvas canvas)
    {
        try
        {
            // Drawn first, so the child paints over the shadow.
            shadowDrawer.draw(canvas);
            super.dispatchDraw(canvas);
		}
		catch (Throwable t)
        {
            AppLog.logSilentException(this, t, "dispatchDraw");
        }
    }
}
