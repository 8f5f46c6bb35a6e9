/*
 * List preference type with no behaviour of its own. Each of its four constructors forwards its
 * arguments unchanged to BaseListPreference, and StringIdPreference builds on it.
 */
package app.landmarks;

import android.content.Context;
import android.util.AttributeSet;

public class ViewPreferenceBase extends BaseListPreference
{
    public ViewPreferenceBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ViewPreferenceBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ViewPreferenceBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPreferenceBase(Context context) {
        super(context);
    }
}
