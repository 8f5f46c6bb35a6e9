/*
 * Picks one locale formatter by SDK level when the class loads (21 and up, 14 to 20, or below 14),
 * and formatLocale delegates every call to it.
 */
package app.landmarks;

import android.os.Build;

import java.util.Locale;

public class LocaleFormatter
{
	private static LocaleFormatterImpl impl;

	static
	{
		final int sdkVersion = Build.VERSION.SDK_INT;

		if (sdkVersion >= 21)
			impl = new LocaleFormatterApi21();
		else if (sdkVersion >= 14)
			impl = new LocaleFormatterApi14();
		else
			impl = new LocaleFormatterBase();
	}

	public static String formatLocale(Locale locale)
	{
		return impl.formatLocale(locale);
	}
}
