/*
 * Builds online help addresses from string resources looked up by name. Each public getter passes
 * one resource name to getHelpString. setContext must be called first: with no context the lookup
 * throws, the exception is logged, and the fixed default site address is returned instead. For any
 * language other than English, a translation fragment carrying the language code is appended.
 */
package app.landmarks;

import android.content.Context;

public class HelpUrls
    {
    /**
     * Shared by every getter; set once through setContext.
     */
    private static Context context = null;

    public static void setContext(final Context context)
        {
        HelpUrls.context = context;
        }

    /**
     * Returns the resolved address, or the default site address when the resource is missing or
     * the lookup fails. The result is never null.
     */
    private static String getHelpString(String resId)
        {
        String ret = null;

        try
            {
            // The resource is found by name in the application's own package, so a name with no
            // matching string yields id 0.
            int resourceId = context.getResources().getIdentifier(resId, "string", Compat.getAppPackageName(context));
            if (resourceId != 0)
                {
                //non-English languages get a translation hint appended to the URL
                String lang = StringUtils.emptyToNull(context.getResources().getString(StringResourceIds.application_language));
                // No hint is added when the language string is empty, is "en" in any case, or
                // contains '#' after its first character.
                if (lang == null || StringUtils.equalsIgnoreCaseNullSafe(lang, "en") || lang.indexOf('#') > 0)
                    {
                    ret = context.getResources().getString(resourceId);
                    }
                else
                    {
                    // For example, language "de" yields the resource text followed by
                    // "#googtrans(de)".
                    ret = context.getResources().getString(resourceId) + "#googtrans(" + lang + ")";
                    }
                }
            }
        catch (Throwable e)
            {
            AppLog.logException(HelpUrls.class, e, "_getHelpString('" + resId + "')");
            }

        return ret != null ? ret : "https://www.outdoor-maps.example";
        }

    public static String getOnlineHelpUri()
        {
        return getHelpString("application_uri_online_help");
        }

    public static String getMapsHelpUri()
        {
        return getHelpString("application_uri_online_help_maps");
        }

    public static String getMapsCalibrateHelpUri()
        {
        return getHelpString("application_uri_online_help_maps_calibrate");
        }

    public static String getChinaOffsetHelpUri()
        {
        return getHelpString("application_uri_online_help_maps_china_offset");
        }

    public static String getCheckCoverageHelpUri()
        {
        return getHelpString("application_uri_online_help_maps_check_coverage");
        }

    public static String getStoreAreaHelpUri()
        {
        return getHelpString("application_uri_online_help_maps_store_area");
        }

    public static String getEraseColorHelpUri()
        {
        return getHelpString("application_uri_online_help_maps_erase_color");
        }

    public static String getChangeOpacityHelpUri()
        {
        return getHelpString("application_uri_online_help_maps_change_opacity");
        }

    public static String getChangeColorHelpUri()
        {
        return getHelpString("application_uri_online_help_maps_change_color");
        }

    public static String getReadGenHelpUri()
        {
        return getHelpString("application_uri_online_help_maps_read_gen");
        }
    
    public static String getImportKmxHelpUri()
        {
        return getHelpString("application_uri_online_help_maps_import_kmx");
        }

    public static String getLandmarksHelpUri()
        {
        return getHelpString("application_uri_online_help_landmarks");
        }

    public static String getLandmarksStatisticsHelpUri()
        {
        return getHelpString("application_uri_online_help_landmarks_statistics");
        }

    public static String getLandmarksImportExportGenHelpUri()
        {
        return getHelpString("application_uri_online_help_landmarks_import_export_gen");
        }

    public static String getLandmarksImportExportXsvHelpUri()
        {
        return getHelpString("application_uri_online_help_landmarks_import_export_xsv");
        }

    public static String getGeolocationHelpUri()
        {
        return getHelpString("application_uri_online_help_geolocation");
        }

    public static String getOrientationHelpUri()
        {
        return getHelpString("application_uri_online_help_orientation");
        }

    public static String getElevationsHelpUri()
        {
        return getHelpString("application_uri_online_help_elevations");
        }

    public static String getSettingsStorageHelpUri()
        {
        return getHelpString("application_uri_online_help_settings_storage");
        }

    public static String getWorkspacesHelpUri()
        {
        return getHelpString("application_uri_online_help_workspaces");
        }
    }
