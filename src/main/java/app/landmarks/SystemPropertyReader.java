package app.landmarks;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Wrapper to cover any eventual problem accessing system properties.
 */
public class SystemPropertyReader {

    /**
     * Obtains the property value for the specified {@code key}.
     *
     * @param context      The application's environment.
     * @param key          The key to lookup.
     * @param defaultValue The value to be returned if the property is not defined.
     * @return The {@code Integer} value, or default if the lookup fails.
     */
    public static int getSystemPropertyInt(final Context context, String key, int defaultValue) {
        // The default is returned whenever the lookup fails or yields null.
        int result = defaultValue;
        try {
            // The class is loaded reflectively through the context's class loader, so a missing
            // class or method ends up in the catch below.
            final Class<?> mClass = context.getClassLoader().loadClass("android.os.SystemProperties");
            final Method method = ReflectionUtils.getMethodOpt(mClass, "getInt", String.class, int.class);
            // getInt is static, so the receiver argument is ignored by invoke.
            final Object object = method.invoke(mClass, key, defaultValue);
            if (object != null) {
                result = (Integer) object;
            }
        } catch (final Throwable throwable) {
            AppLog.logException(SystemPropertyReader.class, throwable, "getInt(" + key + ")");
        }
        return result;
    }

}
