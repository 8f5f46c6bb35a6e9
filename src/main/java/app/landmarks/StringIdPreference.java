/*
 * String preference whose value is held in _optCurrentStringId. It starts from the subclass
 * default, and onSetInitialValue replaces it with the persisted string or the XML default.
 * _doSetNewStringId_UIT sets, persists and announces a new value.
 */
package app.landmarks;

import android.content.Context;
import android.util.AttributeSet;

public abstract class StringIdPreference extends ViewPreferenceBase
{
    protected String _optCurrentStringId=null;

    public StringIdPreference(Context context) {
        super(context);
        // The default comes from an abstract method called during construction, before subclass
        // fields are initialised.
        _optCurrentStringId=_doGetDefaultStringIdOpt();
    }

    public StringIdPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        _optCurrentStringId=_doGetDefaultStringIdOpt();
    }

    public StringIdPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        _optCurrentStringId=_doGetDefaultStringIdOpt();
    }

    public StringIdPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        _optCurrentStringId=_doGetDefaultStringIdOpt();
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue)
    {
        try {
            _optCurrentStringId=null;

            if (restoreValue) {
                _optCurrentStringId=getPersistedString(null);
            }
            else {
                if (defaultValue instanceof String)
                    _optCurrentStringId=(String) defaultValue;
            }
            // A null or empty result from either source falls back to the subclass default, so a
            // persisted empty string yields the default. A non-String XML default is ignored.
            if (StringUtils.isEmpty(_optCurrentStringId))
                _optCurrentStringId=_doGetDefaultStringIdOpt();

        } catch (Throwable ex) {
            AppLog.logSilentException(this,ex,"onSetInitialValue");
        }
    }

    public void _doSetNewStringId_UIT(String newValue)
    {
        try {
            _optCurrentStringId=newValue;
            // The field is set first, then persisted, then change listeners are called; failures
            // are logged, and the field keeps the new value.
            persistString(newValue);
            callChangeListener(newValue);
        } catch (Throwable ex) {
            AppLog.logSilentException(this,ex,"_doSetNewStringId_UIT");
        }
    }

    protected abstract String _doGetDefaultStringIdOpt();
    @Override
    protected abstract void onClick();
}
