/*
 * Preference holding a free string in _optCurrentStringValue. It takes the subclass default at
 * construction, then the persisted value or the XML default in onSetInitialValue.
 * _doSetNewStringValue_UIT sets, persists and announces a new value.
 */
package app.landmarks;

import android.content.Context;
import android.util.AttributeSet;

public abstract class StringValuePreference extends BasePreference
{
    protected String _optCurrentStringValue=null;

    public StringValuePreference(Context context) {
        super(context);
        // _doGetDefaultStringValue is called from the constructor, so it must work before subclass
        // fields are initialised.
        _optCurrentStringValue=_doGetDefaultStringValue();
    }

    public StringValuePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        _optCurrentStringValue=_doGetDefaultStringValue();
    }

    public StringValuePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        _optCurrentStringValue=_doGetDefaultStringValue();
    }

    public StringValuePreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        _optCurrentStringValue=_doGetDefaultStringValue();
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue)
    {
        try {
            // The field is cleared first, so a stale value cannot survive when neither source
            // supplies a string.
            _optCurrentStringValue=null;

            if (restoreValue) {
                _optCurrentStringValue=getPersistedString(null);
            }
            else {
                if (defaultValue instanceof String)
                    _optCurrentStringValue=(String) defaultValue;
            }
            // Both null and the empty string are replaced by the default, so the field ends
            // non-empty unless the subclass default itself is null or empty.
            if ((_optCurrentStringValue==null)||(_optCurrentStringValue.length()==0))
                _optCurrentStringValue=_doGetDefaultStringValue();

        } catch (Throwable ex) {
            AppLog.logSilentException(this,ex,"onSetInitialValue");
        }
    }

    public void _doSetNewStringValue_UIT(String newValue)
    {
        try {
            _optCurrentStringValue=newValue;
            // Persisting happens before listeners run; an exception is logged and leaves the field
            // already updated.
            persistString(newValue);
            callChangeListener(newValue);
        } catch (Throwable ex) {
            AppLog.logSilentException(this,ex,"_doSetNewStringValue_UIT");
        }
    }

    protected abstract String _doGetDefaultStringValue();
    @Override
    protected abstract void onClick();
}
