/*
 * Declares a preference category type that adds nothing of its own: each of its four constructors
 * hands its arguments unchanged to the matching BasePreferenceCategory constructor, so it can be
 * inflated from XML or created in code.
 */
package app.landmarks;

import android.content.Context;
import android.util.AttributeSet;

public class AttrViewBase extends BasePreferenceCategory
{
    public AttrViewBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public AttrViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AttrViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AttrViewBase(Context context) {
        super(context);
    }
}
