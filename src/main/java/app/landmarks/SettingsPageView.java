/*
 * Builds a preferences page as a RecyclerView backed by its own PreferenceManager. createView
 * styles the list through a theme wrapper and calls onSharedPreferencesLoaded with the default
 * shared preferences, where a subclass can call loadPreferences. It then adapts whatever screen
 * was set. onPreferenceChange hands a change to onPreferenceValueChanged only for Marker2
 * preferences with String values. Anything else returns false, which refuses the change.
 */
package app.landmarks;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceGroupAdapter;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.preference.PreferenceScreen;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.View;

public abstract class SettingsPageView implements Preference.OnPreferenceChangeListener {
    private final Context context;
    private final UiContext host;
    private final PreferenceManager preferenceManager;

    protected abstract void onSharedPreferencesLoaded(SharedPreferences sharedPreferences);

    protected abstract boolean onPreferenceValueChanged(Marker2 preference, String newValue);

    public SettingsPageView(UiContext host) {
        this.host = host;
        this.context = host.getContext();
        this.preferenceManager = new PreferenceManager(this.context);
    }

    public View createView() {
        Throwable e;
        try {
            RecyclerView recyclerView = new RecyclerView(new ContextThemeWrapper(this.context, StyleIds.AtkRecyclerViewPreferenceTheme));
            recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
            recyclerView.setClipToPadding(false);
            // This hook must run before the screen is read below, so that a loadPreferences call
            // inside it is picked up.
            onSharedPreferencesLoaded(PreferenceManager.getDefaultSharedPreferences(this.context.getApplicationContext()));
            PreferenceScreen preferenceScreen = this.preferenceManager.getPreferenceScreen();
            // If no screen was loaded, the list is returned with no adapter and shows nothing.
            if (preferenceScreen != null) {
                recyclerView.setAdapter(new PreferenceGroupAdapter(preferenceScreen));
            }
            return recyclerView;
        } catch (Throwable th) {
            e = th;
            AppLog.logSilentException(this, e, "onCreateView");
            // Any failure while building the list yields a text view, padded by 16, that shows the
            // error description instead of the list.
            return ViewBuilder.getInstance().setPaddingAll(ViewBuilder.getInstance().createTextView(this.context, "Error: " + AppLog.describe(e)), 16);
        }
    }

    protected void loadPreferences(int xmlResId) {
        // Inflates the XML preference screen and makes it the manager's screen, which createView
        // then adapts. The root is null, so a new screen is created.
        this.preferenceManager.setPreferences(this.preferenceManager.inflateFromResource(this.context, xmlResId, null));
    }

    public UiContext getHost() {
        return this.host;
    }

    public Preference findPreference(CharSequence key) {
        return this.preferenceManager.findPreference(key);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (preference instanceof Marker2) {
            try {
                if (newValue instanceof String) {
                    // Boolean values, such as those from check boxes, skip this branch and the
                    // change is refused.
                    return onPreferenceValueChanged((Marker2) preference, (String) newValue);
                }
            } catch (Throwable e) {
                // An exception from the subclass is logged, and the change is refused by the false
                // below.
                AppLog.logException(this, e, "onPreferenceChange");
            }
        }
        return false;
    }
}
