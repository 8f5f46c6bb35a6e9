/*
 * Preference view that adds no behaviour of its own and passes each constructor straight to
 * BasePreferenceView.
 */
package net.zenvaro.mb.autoload;

import app.landmarks.*;

import android.content.Context;
import android.util.AttributeSet;

import app.landmarks.BasePreferenceView;

/**
 * The four constructors mirror the usual Android view constructor set, so the class can be
 * inflated from XML.
 */
public class mbCheckBoxPreference extends BasePreferenceView {
    public mbCheckBoxPreference(Context context, AttributeSet attributeSet, int defStyle, int defStyleRes) {
        super(context, attributeSet, defStyle, defStyleRes);
    }

    public mbCheckBoxPreference(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public mbCheckBoxPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public mbCheckBoxPreference(Context context) {
        super(context);
    }
}
