/*
 * Builds the core settings screen from XML, fills the choice lists for distance, bearing, slope,
 * pressure and reference north, and keeps each list's summary in step with its value.
 * onSharedPreferencesLoaded drives the whole setup. It stores the SharedPreferences, loads the
 * layout, looks up the seven list preferences and sets their entries, defaults and summaries. It
 * then disables or removes options the device or product cannot use, and only after that registers
 * itself as change listener. onPreferenceValueChanged later refreshes the summary of whichever
 * list changed, using the same unit lookups as the load step.
 */
package app.landmarks;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Collection;
import java.util.Iterator;

public class CoreSettingsFragment extends BaseOptionItem {
    /**
     * Null until onSharedPreferencesLoaded runs; the default unit helpers read from it.
     */
    private SharedPreferences preferences;
    /**
     * These seven references are null until onSharedPreferencesLoaded looks them up.
     * onPreferenceValueChanged tells preferences apart by comparing against them.
     */
    private ViewPreferenceBase distancePref = null;
    private ViewPreferenceBase bearingPref = null;
    private ViewPreferenceBase slopesPref = null;
    private ViewPreferenceBase pressuresPref = null;
    private ViewPreferenceBase refNorthPref = null;
    private ViewPreferenceBase locationPref = null;
    private ViewPreferenceBase locationAltPref = null;
    private final CoreBuilder host;
    /**
     * Sample point that each location summary formats, so the user sees a coordinate in the chosen
     * format.
     */
    private final GeoPoint settingsHelper;

    public CoreSettingsFragment(CoreBuilder host, GeoPoint latLng) {
        super(host.getActivityHost());
        this.host = host;
        // Built from latLng once and not changed anywhere in this class.
        settingsHelper = new GeoPoint(latLng);
    }

    /**
     * Loads the settings screen, fills the unit lists and summaries and registers the change listeners.
     */
    @Override
    protected void onSharedPreferencesLoaded(SharedPreferences sharedPreferences) {
        // Stored first because the default unit helpers called below read this field.
        preferences = sharedPreferences;
        // Must come before the findPreference lookups, which have nothing to find until the XML
        // screen is loaded.
        loadPreferences(XmlResourceIds.settings);
        distancePref = (ViewPreferenceBase) findPreference("Core_Dist");
        locationPref = (ViewPreferenceBase) findPreference("Core_Loc");
        locationAltPref = (ViewPreferenceBase) findPreference("Core_Loc_Alt");
        bearingPref = (ViewPreferenceBase) findPreference("Core_Bearing");
        slopesPref = (ViewPreferenceBase) findPreference("Core_Slopes");
        pressuresPref = (ViewPreferenceBase) findPreference("Core_Pressures");
        refNorthPref = (ViewPreferenceBase) findPreference("Core_RefNorth");
        
        // Each unit list goes through the same four steps. It fills labels and values with no none
        // entry, picks the stored unit or its fallback, and makes that both default and current
        // value. Finally it calls onPreferenceChange directly so the summary shows the unit at
        // once.
        populateEntries(distancePref, DistanceUnits.registry.getAll(), false);
        Labeled2 defaultUnit = defaultDistanceUnit();
        distancePref.setDefaultValue(defaultUnit.getEntryValue());
        distancePref.setValue(defaultUnit.getEntryValue());
        onPreferenceChange(distancePref, defaultUnit.getEntryValue());

        populateEntries(bearingPref, UnitRegistry.registry.getAll(), false);
        defaultUnit = defaultBearingUnit();
        bearingPref.setDefaultValue(defaultUnit.getEntryValue());
        bearingPref.setValue(defaultUnit.getEntryValue());
        onPreferenceChange(bearingPref, defaultUnit.getEntryValue());

        populateEntries(slopesPref, AngleUnits.registry.getAll(), false);
        defaultUnit = defaultSlopeUnit();
        slopesPref.setDefaultValue(defaultUnit.getEntryValue());
        slopesPref.setValue(defaultUnit.getEntryValue());
        onPreferenceChange(slopesPref, defaultUnit.getEntryValue());

        populateEntries(pressuresPref, PressureUnits.registry.getAll(), false);
        defaultUnit = defaultPressureUnit();
        pressuresPref.setDefaultValue(defaultUnit.getEntryValue());
        pressuresPref.setValue(defaultUnit.getEntryValue());
        onPreferenceChange(pressuresPref, defaultUnit.getEntryValue());

        populateEntries(refNorthPref, GeoModels.registry.getAll(), false);
        defaultUnit = defaultRefNorthUnit();
        refNorthPref.setDefaultValue(defaultUnit.getEntryValue());
        refNorthPref.setValue(defaultUnit.getEntryValue());
        onPreferenceChange(refNorthPref, defaultUnit.getEntryValue());

        // The primary location format falls back to Wgs84_Sec when nothing is stored, and its CRS
        // name is what gets passed on for the summary.
        CoordinateSystem coordinateSys = LocationFormats.findCrs(
                sharedPreferences.getString("Core_Loc", "Wgs84_Sec"), true);
        onPreferenceChange(locationPref, coordinateSys.getName());

        // The alternative format may be unset. When the lookup returns null the summary is driven
        // with "-", the same value populateEntries gives the none choice.
        coordinateSys =
                LocationFormats.findCrs(sharedPreferences.getString("Core_Loc_Alt", null), false);
        if (coordinateSys != null)
            onPreferenceChange(locationAltPref, coordinateSys.getName());
        else
            onPreferenceChange(locationAltPref, "-");

        // Each of these steps catches Throwable and logs it, so one failing step does not stop the
        // others or the listener registration below.
        disableKeyguardOption();
        hideImmersiveOption();
        disableMultitouchOptions();
        hideUnavailableModules();

        // Listeners are attached only after every initial value and summary is in place.
        distancePref.setOnPreferenceChangeListener(this);
        locationPref.setOnPreferenceChangeListener(this);
        locationAltPref.setOnPreferenceChangeListener(this);
        bearingPref.setOnPreferenceChangeListener(this);
        slopesPref.setOnPreferenceChangeListener(this);
        pressuresPref.setOnPreferenceChangeListener(this);
        refNorthPref.setOnPreferenceChangeListener(this);
    }

    private void disableKeyguardOption() {
        try {
            // Below Eclair the keyguard switch is unchecked and greyed out rather than removed.
            if (AndroidSdk.isBefore(Build.VERSION_CODES.ECLAIR)) {
                BasePreferenceView preference = (BasePreferenceView) this.findPreference("Core_Keyguard");
                if (preference != null) {
                    preference.setChecked(false);
                    preference.setEnabled(false);
                }
            }
        } catch (Throwable ex) {
            AppLog.logException(this, ex, "_doHandleKeyguard");
        }
    }

    private void disableMultitouchOptions() {
        try {
            // Without Eclair support, Canvas_Multi_Zoom, Canvas_Multi_Rotate and
            // Canvas_Multi_Pitch are each unchecked and disabled. A preference that is not found
            // is skipped.
            if (!Compat.isEclairOrLater()) {
                BasePreferenceView preference = (BasePreferenceView) findPreference("Canvas_Multi_Zoom");
                if (preference != null) {
                    preference.setChecked(false);
                    preference.setEnabled(false);
                }
                preference = (BasePreferenceView) this.findPreference("Canvas_Multi_Rotate");
                if (preference != null) {
                    preference.setChecked(false);
                    preference.setEnabled(false);
                }
                preference = (BasePreferenceView) this.findPreference("Canvas_Multi_Pitch");
                if (preference != null) {
                    preference.setChecked(false);
                    preference.setEnabled(false);
                }
            }
        } catch (Throwable ex) {
            AppLog.logException(this, ex, "_doHandleMultitouch");
        }
    }

    private void hideImmersiveOption() {
        try {
            Activity activity = this.getHost().getActivity();
            // When hiding navigation in full screen is unsupported for this activity, the
            // immersive switch is unchecked, disabled and then removed from the technical
            // category.
            if (!Compat.isFullScreenHideNavigationSupported(activity)) {
                BasePreferenceView preferences = (BasePreferenceView) findPreference("Core_Immersive");
                if (preferences != null && !Compat.isFullScreenHideNavigationSupported(activity)) {
                    preferences.setChecked(false);
                    preferences.setEnabled(false);
                    AttrViewBase category = (AttrViewBase) findPreference("category_technical");
                    if (category != null) {
                        category.removePreference(preferences);
                    }
                }
            }
        } catch (Throwable ex) {
            AppLog.logException(this, ex, "_doHandleImmersiveMode");
        }
    }

    private void hideUnavailableModules() {
        try {
            // If the navigator reports module 6 as not loaded, Nav_Auto_Active is removed from the
            // geolocation category.
            if (!host.getNavigator().isModuleLoaded(6)) {
                AttrViewBase navCategory = (AttrViewBase) findPreference("category_geolocation");
                if (navCategory != null) {
                    BasePreferenceView preference = (BasePreferenceView) findPreference("Nav_Auto_Active");
                    if (preference != null) {
                        navCategory.removePreference(preference);
                    }
                }
            }
            // For the AI product the keyguard and screen-on switches are removed, matching
            // CoreSettings, which never reads those two keys for that product.
            if (ProductChecks.isProductAi()) {
                AttrViewBase techCategory = (AttrViewBase) findPreference("category_technical");
                if (techCategory != null) {
                    BasePreferenceView preference = (BasePreferenceView) findPreference("Core_Keyguard");
                    if (preference != null) {
                        techCategory.removePreference(preference);
                    }
                    preference = (BasePreferenceView) findPreference("Core_Screen_On");
                    if (preference != null) {
                        techCategory.removePreference(preference);
                    }
                }
            }
        } catch (Throwable ex) {
            AppLog.logException(this, ex, "_doHandleAvailableModules");
        }
    }

    private Labeled2 defaultDistanceUnit() {
        // Falls back to the application_units string resource when no distance unit is stored,
        // while the other unit helpers pass null. Callers use each result without a null check.
        String unit = preferences.getString("Core_Dist",
                ResourceStrings.getString(StringResourceIds.application_units));
        return (Labeled2) DistanceUnits.find(unit, true);
    }

    private Labeled2 defaultBearingUnit() {
        String angle = preferences.getString("Core_Bearing", null);
        return (Labeled2) UnitRegistry.find(angle, true);
    }

    private Labeled2 defaultSlopeUnit() {
        String angle = preferences.getString("Core_Slopes", null);
        return (Labeled2) AngleUnits.find(angle, true);
    }

    private Labeled2 defaultPressureUnit() {
        String pressure = preferences.getString("Core_Pressures", null);
        return (Labeled2) PressureUnits.find(pressure, true);
    }

    private Labeled2 defaultRefNorthUnit() {
        String northUnit = preferences.getString("Core_RefNorth", null);
        return (Labeled2) GeoModels.findModel(northUnit, true);
    }

    private void populateEntries(ViewPreferenceBase prefs, Collection collection,
                                 boolean applyNone) {
        // One extra slot is reserved at the front for the none choice when applyNone is set. For
        // example, 4 units with applyNone give 5 slots, and index 0 holds the none label with the
        // value "-".
        int length = collection.size() + (applyNone ? 1 : 0);
        CharSequence[] charSequences = new CharSequence[length];
        // Labels go in charSequences and entry values in charSequences2, kept at matching indexes.
        CharSequence[] charSequences2 = new CharSequence[length];

        int index = 0;
        if (applyNone) {
            charSequences[index] = ResourceStrings.getString(StringResourceIds.core_button_none);
            charSequences2[index] = "-";
            index++;
        }

        Iterator iterator = collection.iterator();
        while (iterator.hasNext()) {
            Object obj = iterator.next();
            // Items that are not Labeled2 are skipped, so their slots stay null at the end of both
            // arrays.
            if (obj instanceof Labeled2) {
                Labeled2 entity = (Labeled2) obj;
                charSequences[index] = entity.getLabel();
                charSequences2[index] = entity.getEntryValue();
                index++;
            }
        }

        prefs.setEntries(charSequences);
        prefs.setEntryValues(charSequences2);
    }

    private CharSequence escapePercent(CharSequence text) {
        // Doubles each percent sign, so "Grade %" becomes "Grade %%", the escape for a literal
        // percent where a summary is treated as a format string.
        return StringUtils.replaceIfContains(text, "%", "%%");
    }

    private void updateLocationSummary(ViewPreferenceBase prefs, String locValue) {
        LocationFormat locationFormat = LocationFormats.findFormatById(locValue);
        // Shows the format label with the sample point in that format on a second line. A format
        // id that is not found or has no CRS shows the none text instead.
        if (locationFormat != null && locationFormat.hasCrs()) {
            prefs.setSummary(locationFormat.getLabel() + "\n" + locationFormat.getCrs().formatPoint(settingsHelper));
        } else {
            prefs.setSummary(StringResourceIds.core_button_none);
        }
    }

    @Override
    protected boolean onPreferenceValueChanged(Marker2 preferences, String newValue) {
        // Each unit branch looks up the new value with fallback enabled and shows its label with
        // percent signs escaped. Both location lists share updateLocationSummary.
        if (preferences == distancePref) {
            Labeled2 distance = (Labeled2) DistanceUnits.find(newValue, true);
            distancePref.setSummary(escapePercent(distance.getLabel()));
        } else if (preferences == bearingPref) {
            Labeled2 bearing = (Labeled2) UnitRegistry.find(newValue, true);
            bearingPref.setSummary(escapePercent(bearing.getLabel()));
        } else if (preferences == slopesPref) {
            Labeled2 angle = (Labeled2) AngleUnits.find(newValue, true);
            slopesPref.setSummary(escapePercent(angle.getLabel()));
        } else if (preferences == pressuresPref) {
            Labeled2 pressure = (Labeled2) PressureUnits.find(newValue, true);
            pressuresPref.setSummary(escapePercent(pressure.getLabel()));
        } else if (preferences == refNorthPref) {
            Labeled2 refNorth = (Labeled2) GeoModels.findModel(newValue, true);
            refNorthPref.setSummary(escapePercent(refNorth.getLabel()));
        } else if (preferences == locationPref) {
            updateLocationSummary(locationPref, newValue);
        } else if (preferences == locationAltPref) {
            updateLocationSummary(locationAltPref, newValue);
        }
        // Returns true for every preference, including ones not matched above.
        return true;
    }
}
