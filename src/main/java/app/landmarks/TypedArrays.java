/*
 * Static helpers that read an attribute from a TypedArray and fall back to a second attribute
 * index when the first gives nothing.
 */
package app.landmarks;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

public class TypedArrays {
	public static boolean getBooleanWithFallback(TypedArray param1TypedArray, int param1Int1, int param1Int2, boolean param1Boolean) {
		// The second index supplies the default for the first: the primary value if set, else the
		// secondary value, else the literal default.
		return param1TypedArray.getBoolean(param1Int1, param1TypedArray.getBoolean(param1Int2, param1Boolean));
	}

	public static Drawable getDrawableWithFallback(TypedArray param1TypedArray, int param1Int1, int param1Int2) {
		// The object getters fall back only when the first lookup returns null.
		Drawable drawable = param1TypedArray.getDrawable(param1Int1);
		if (drawable == null)
			drawable = param1TypedArray.getDrawable(param1Int2);
		return drawable;
	}

	public static int getIntWithFallback(TypedArray param1TypedArray, int param1Int1, int param1Int2, int param1Int3) {
		// Example: if only the second attribute holds 4, the result is 4; if neither attribute is
		// set, param1Int3 is returned.
		return param1TypedArray.getInt(param1Int1, param1TypedArray.getInt(param1Int2, param1Int3));
	}

	public static int getResourceIdWithFallback(TypedArray param1TypedArray, int param1Int1, int param1Int2, int param1Int3) {
		// Resource ids use the same nesting, so the last argument applies only when neither index
		// resolves.
		return param1TypedArray.getResourceId(param1Int1, param1TypedArray.getResourceId(param1Int2, param1Int3));
	}

	public static String getStringWithFallback(TypedArray param1TypedArray, int param1Int1, int param1Int2) {
		String str = param1TypedArray.getString(param1Int1);
		if (str == null)
			str = param1TypedArray.getString(param1Int2);
		return str;
	}

	public static CharSequence[] getTextArrayWithFallback(TypedArray param1TypedArray, int param1Int1, int param1Int2) {
		CharSequence[] arrayOfCharSequence = param1TypedArray.getTextArray(param1Int1);
		if (arrayOfCharSequence == null)
			arrayOfCharSequence = param1TypedArray.getTextArray(param1Int2);
		return arrayOfCharSequence;
	}
}
