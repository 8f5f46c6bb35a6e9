/*
 * Static registry of routing services, plus display helpers for method codes. Services live in a
 * four-slot cache: 0 AUTO, 1 OSRM, 2 GOGL, 3 GRHO. getOrCreate creates each one on first request
 * and reuses it afterwards. The instance keeps the settings passed on that first request; later
 * calls with other settings get the same object.
 */
package app.landmarks;

import java.util.ArrayList;

public class RoutingServices {

    /** Cached services instances */
    private static final RoutingService[] services = new RoutingService[4];

    /**
     * Translates a method code to a display string: -1 maps to the side-draw title and unknown
     * codes map to "?".
     */
    public static String getMethodName(int m) {
        String modeName;
        switch (m) {
            case -1:
                modeName = ResourceStrings.getString(StringResourceIds.landmarks_create_side_draw);
                break;

            case 20:
                modeName = ResourceStrings.getString(StringResourceIds.core_routing_method_walking);
                break;

            case 30:
                modeName = ResourceStrings.getString(StringResourceIds.core_routing_method_cycling);
                break;

            case 40:
                modeName = ResourceStrings.getString(StringResourceIds.core_routing_method_transit);
                break;

            case 10:
                modeName = ResourceStrings.getString(StringResourceIds.core_routing_method_driving);
                break;

            default:
                modeName = "?";
                break;
        }

        return modeName;
    }

    /**
     * Only 20 and 30 get their own icons; 10, 40, -1 and any other code use the driving icon.
     */
    public static int getMethodIcon(int method) {
        int resourceId;

        switch (method) {
            case 20:
                resourceId = DrawableRes.app_action_landmarks_autorouting_walking_24;
                break;

            case 30:
                resourceId = DrawableRes.app_action_landmarks_autorouting_cycling_24;
                break;

            default:
                resourceId = DrawableRes.app_action_landmarks_autorouting_driving_24;
                break;
        }

        return resourceId;
    }

    public static RoutingService getDefault(PrefStore settings) {
        return getOrCreate(0, settings);
    }

    /**
     * Codes match case-insensitively; null or an unrecognised code falls back to the AUTO service.
     */
    public static RoutingService forName(String code, PrefStore settings) {
        if (code != null) {
            if (code.equalsIgnoreCase("AUTO")) {
                return getOrCreate(0, settings);
            } else if (code.equalsIgnoreCase("OSRM")) {
                return getOrCreate(1, settings);
            } else if (code.equalsIgnoreCase("GOGL")) {
                return getOrCreate(2, settings);
            } else if (code.equalsIgnoreCase("GRHO")) {
                return getOrCreate(3, settings);
            }
        }

        return getDefault(settings);
    }

    private static RoutingService getOrCreate(int index, PrefStore settings) {
        // An index outside 0 to 3 throws ArrayIndexOutOfBoundsException on this access; the
        // callers in this class pass only 0 to 3.
        if (services[index] == null) {
            if (index == 0) {
                services[index] = new AutoRoutingService(settings);
            } else if (index == 1) {
                services[index] = new OsrmRoutingService(settings);
            } else if (index == 2) {
                services[index] = new GoogleRoutingService(settings);
            } else if (index == 3) {
                services[index] = new GraphHopperRoutingService(settings);
            }
        }

        return services[index];
    }

    /**
     * Returns a new list on each call, always ordered AUTO, OSRM, Google, GraphHopper, and creates
     * any missing instance.
     */
    public static ArrayList getAll(PrefStore settings) {
        ArrayList list = new ArrayList();
        list.add(getOrCreate(0, settings));
        list.add(getOrCreate(1, settings));
        list.add(getOrCreate(2, settings));
        list.add(getOrCreate(3, settings));
        return list;
    }
}
