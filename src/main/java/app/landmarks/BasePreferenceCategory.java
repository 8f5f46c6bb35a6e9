/*
 * An abstract PreferenceCategory that implements Marker2, matching the other preference bases, so
 * that a category passes the same instanceof check in SettingsPageView.onPreferenceChange. The
 * constructors only forward their arguments to the PreferenceCategory constructors.
 */
package app.landmarks;

import android.content.Context;
import android.support.v7.preference.PreferenceCategory;
import android.util.AttributeSet;

public abstract class BasePreferenceCategory extends PreferenceCategory implements Marker2 {
    public BasePreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public BasePreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BasePreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePreferenceCategory(Context context) {
        super(context);
    }
}
