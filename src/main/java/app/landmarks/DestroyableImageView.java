package app.landmarks;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class DestroyableImageView extends ImageView implements Action
{	
    public DestroyableImageView(Context context)
    {
        super(context);
    }
	
    /**
     * The drawable is detached before it is closed, so the view no longer holds it. Other
     * drawable types are only detached.
     */
    @Override public void perform()
    {
		Drawable drawable = getDrawable();
		setImageDrawable(null);
		if (drawable instanceof BitmapBackground)
		{
			AppLog.debugValue(this, "auto-destroying ImageView...");
			((BitmapBackground)drawable).close();
		}
	}
}
