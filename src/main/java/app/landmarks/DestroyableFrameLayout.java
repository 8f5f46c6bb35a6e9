/*
 * FrameLayout that satisfies Action with a perform method that does nothing, so callers can treat
 * it uniformly.
 */
package app.landmarks;

import android.content.Context;
import android.widget.FrameLayout;

public class DestroyableFrameLayout extends FrameLayout implements Action
{	
    public DestroyableFrameLayout(Context context)
    {
        super(context);
    }
	
    @Override public void perform()
    {
        // default implementation is empty
    }
}
