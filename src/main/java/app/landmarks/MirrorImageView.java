/*
 * ImageView that takes exactly the size its target view measures to under the same specs,
 * measuring the target itself on each pass.
 */
package app.landmarks;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class MirrorImageView extends ImageView
{
	private final View target;
	
	public MirrorImageView(Context context, View target)
	{
		super(context);
		this.target = target;
	}
	
	@Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		try
		{
			target.measure(widthMeasureSpec, heightMeasureSpec);
			super.onMeasure(
			MeasureSpec.makeMeasureSpec(target.getMeasuredWidth(), MeasureSpec.EXACTLY),
			MeasureSpec.makeMeasureSpec(target.getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
		catch (Throwable t)
		{
			// On failure it logs and falls back to measuring from the original specs.
			AppLog.logException(this, t, "onMeasure");
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
