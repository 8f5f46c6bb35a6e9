/*
 * An abstract CheckBoxPreference that also implements Marker2, which is the type
 * SettingsPageView.onPreferenceChange checks for before it forwards a change. Each constructor
 * passes its arguments unchanged to the matching superclass constructor.
 */
package app.landmarks;

import android.content.Context;
import android.support.v7.preference.CheckBoxPreference;
import android.util.AttributeSet;

/**
 * Without Marker2, SettingsPageView.onPreferenceChange would refuse every change to this
 * preference by returning false.
 */
public abstract class BaseCheckBoxPreference extends CheckBoxPreference implements Marker2 {
    public BaseCheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public BaseCheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseCheckBoxPreference(Context context) {
        super(context);
    }
}
