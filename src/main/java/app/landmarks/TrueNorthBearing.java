package app.landmarks;

import android.graphics.Color;

/**
 * The north reference set to true north.
 */
public class TrueNorthBearing extends TangentModel implements KeyedOption {

    /**
     * The color used for true north model.
     * <p/>
     * This constant defines how the true north will be rendered on map.
     */
    public static final int TRUE_COLOR =
            ColorUtils.parseColorOrDefault(AppEnvironment.registry.getString("core.bearing.north.true.color", null), Color.RED);

    /**
     * Creates a new {@link TrueNorthBearing}.
     */
    public TrueNorthBearing() {
        // No built-in color string is given for true north, unlike grid and magnetic. Color.RED is
        // the fallback, read once at class initialisation.
        super(TRUE_COLOR);
    }

    @Override
    public String getKey() {
        return this.getName();
    }

    /**
     * No geometry is overridden here. All calculations come from TangentModel unchanged.
     */
    @Override
    public CharSequence getLabel() {
        return ResourceStrings.getString(StringIds.settings_display_reference_north_geographic);
    }
}
