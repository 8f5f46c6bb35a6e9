/*
 * An abstract ListPreference marked with Marker2. Its entry values are Strings, so
 * SettingsPageView.onPreferenceChange can hand its changes to the subclass hook
 * onPreferenceValueChanged. Each constructor forwards to the superclass constructor with the same
 * arguments.
 */
package app.landmarks;

import android.content.Context;
import android.support.v7.preference.ListPreference;
import android.util.AttributeSet;

public abstract class BaseListPreference extends ListPreference implements Marker2 {
    public BaseListPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public BaseListPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseListPreference(Context context) {
        super(context);
    }
}
