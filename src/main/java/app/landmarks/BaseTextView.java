/*
 * Abstract TextView base that adds nothing beyond the single-context constructor.
 */
package app.landmarks;

import android.content.Context;
import android.widget.TextView;

public abstract class BaseTextView extends TextView
{
    public BaseTextView(Context context)
    {
        super(context);
    }
}
