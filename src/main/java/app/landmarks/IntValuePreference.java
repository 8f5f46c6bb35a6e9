/*
 * Integer preference whose value lives in _optCurrentIntValue and is stored as a long. The field
 * starts at the subclass default, and onSetInitialValue replaces it with the persisted value or
 * the XML default. _doSetNewIntValue_UIT then updates the field, persists the value and notifies
 * change listeners.
 */
package app.landmarks;

import android.content.Context;
import android.util.AttributeSet;

public abstract class IntValuePreference extends BasePreference
{
    public int _optCurrentIntValue=0;

    public IntValuePreference(Context context) {
        super(context);
        // _doGetDefaultIntValue runs inside the constructor, before subclass field initializers,
        // so implementations must not depend on subclass instance fields.
        _optCurrentIntValue=_doGetDefaultIntValue();
    }

    public IntValuePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        _optCurrentIntValue=_doGetDefaultIntValue();
    }

    public IntValuePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        _optCurrentIntValue=_doGetDefaultIntValue();
    }

    public IntValuePreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        _optCurrentIntValue=_doGetDefaultIntValue();
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue)
    {
        try {
            _optCurrentIntValue=_doGetDefaultIntValue();

            if (restoreValue) {
                _optCurrentIntValue=_getPersistedValue(_optCurrentIntValue);
            }
            else {
                // A default of any type other than Long or Integer leaves the subclass default in
                // place.
                if (defaultValue instanceof Long)
                    _optCurrentIntValue = ((Long)defaultValue).intValue();
                else if (defaultValue instanceof Integer)
                    _optCurrentIntValue=((Integer)defaultValue).intValue();
            }
        } catch (Throwable ex) {
            AppLog.logSilentException(this,ex,"onSetInitialValue");
        }
    }

    private int _getPersistedValue(int defaultValue)
    {
        try {
            // The long read comes first because values are written with persistLong. If the key
            // holds an int, the platform throws ClassCastException and the int read is tried
            // instead; if both reads fail, the default is returned.
            return (int) getPersistedLong(defaultValue);
        } catch (Throwable ex) {
        }
        try {
            return getPersistedInt(defaultValue);
        } catch (Throwable ex) {
            return defaultValue;
        }
    }

    protected void _doSetNewIntValue_UIT(int newValue)
    {
        try {
            _optCurrentIntValue=newValue;
            persistLong(newValue);
            callChangeListener((long) newValue);
        } catch (Throwable ex) {
            AppLog.logSilentException(this,ex,"_doSetNewIntValue_UIT");
        }
    }

    protected abstract int _doGetDefaultIntValue();
    @Override
    protected abstract void onClick();
}
