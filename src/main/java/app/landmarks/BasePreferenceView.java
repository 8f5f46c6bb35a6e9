/*
 * Checkbox preference type with no behaviour of its own; its four constructors pass their
 * arguments straight through to BaseCheckBoxPreference, so it can be inflated from XML or created
 * in code.
 */
package app.landmarks;

import android.content.Context;
import android.util.AttributeSet;

public class BasePreferenceView extends BaseCheckBoxPreference
{
    public BasePreferenceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public BasePreferenceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BasePreferenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePreferenceView(Context context) {
        super(context);
    }
}
