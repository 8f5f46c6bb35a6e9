package app.landmarks;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

/**
 * Falls back to the platform view creation when no custom view was created
 */
abstract class ViewInflaterBase extends BaseInflater
{
	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs)
	{
		View view = createCustomView(parent, name, context, attrs);
		if (view == null)
		{
			// The platform fallback is tried only on API 11 and later. Earlier versions return
			// null when no custom view was created.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
				view = super.onCreateView(parent, name, context, attrs);
			}
		}
		return view;
	}
}
