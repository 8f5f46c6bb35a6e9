/*
 * A concrete Preference marked with Marker2, so it can be used directly in preference XML.
 * SettingsPageView treats it like the other marked types, and each constructor forwards its
 * arguments to the matching superclass constructor.
 */
package app.landmarks;

import android.content.Context;
import android.support.v7.preference.Preference;
import android.util.AttributeSet;

public class BasePreference extends Preference implements Marker2 {
    public BasePreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public BasePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BasePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePreference(Context context) {
        super(context);
    }
}
