/*
 * Wraps android.os.Trace sections, which exist from API 18; on older versions both calls do
 * nothing.
 */
package app.landmarks;

import android.os.Build;
import android.os.Trace;

public class TraceHelper {

	public static void beginTrace(final String sectionName) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			Trace.beginSection(sectionName);
		}
	}

	public static void endTrace() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			Trace.endSection();
		}
	}

}
