/*
 * Looks up methods and fields by name. When a lookup fails, it logs a silent warning with the name
 * and the exception description and returns null instead of throwing.
 */
package app.landmarks;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectionUtils {
    public static Method getMethodOpt(Class clazz, String name, Class... parameterTypes) {
        Method method;

        try {
            // getMethod finds only public methods, inherited ones included.
            method = clazz.getMethod(name, parameterTypes);
        }
        catch (Throwable ex) {
            AppLog.logSilentWarning(ReflectionUtils.class, "getMethodOpt('" + name + "')", AppLog.describe(ex));

            method = null;
        }

        return method;
    }

    public static Field getDeclaredFieldOpt(Class clazz, String name) {
        Field field;

        try {
            // getDeclaredField finds fields of any visibility, but only those declared on clazz
            // itself.
            field = clazz.getDeclaredField(name);
        }
        catch (Throwable ex) {
            AppLog.logSilentWarning(ReflectionUtils.class, "getDeclaredFieldOpt('" + name + "')", AppLog.describe(ex));

            field = null;
        }

        return field;
    }
}
