/*
 * Switches the app's resources to a locale by setting it on the configuration and then applying
 * that configuration with the current display metrics.
 */
package app.landmarks;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Compat's locale update from N_MR1 on.
 */
class LocaleCompat
{
	@SuppressWarnings("deprecation")
	static void setLocale(final Context context, final Configuration configuration, final Locale locale)
	{
		configuration.setLocale(locale);
		context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
	}
}
