/*
 * Resolves Android string resources through a context kept statically by setContext, which must be
 * called before the lookups run because they read that context. The helpers pick a singular or
 * plural resource by count, append an ellipsis, or put one resolved string into the "all" or
 * "selected" templates.
 */
package app.landmarks;

import android.content.Context;

public class ResourceStrings {

	private static Context context = null;

	public static void setContext( Context value ) {
		context = value;
	}

	public static String getString( int resId ) {

		String result = null;
		// A resource id of 0 is treated as no resource and gives null without touching the
		// context.
		if( resId != 0 ) {
			result = context.getString( resId );
		}
		return result;
	}

	public static String getString( int resId, Object... args ) {

		return context.getString( resId, args );
	}

	public static String getQuantityString( int number, int resIdOne, int resIdOther ) {

		// Counts -1, 0 and 1 pick resIdOne, while others such as 2 or -5 pick resIdOther; the
		// count is passed as text to fill the template.
		return getString( number < -1 || number > 1 ? resIdOther : resIdOne,
				Integer.toString( number ) );
	}

	public static String getQuantityString( long number, int resIdOne, int resIdOther ) {

		return getString( number < -1 || number > 1 ? resIdOther : resIdOne,
				Long.toString( number ) );
	}

	public static String getStringWithEllipsis( int resId ) {

		String result = null;
		if( resId != 0 ) {
			result = context.getString( resId ) + "\u2026";
		}
		return result;
	}

	/**
	 * Returns the input string concatenated with an ellipsis character.
	 *
	 * @param text
	 *            the input text, may be null.
	 * @return the text followed by an ellipsis, or null if the input is null.
	 */
	public static String appendEllipsis( String text ) {

		String result = null;
		if( text != null ) {
			result = text + "\u2026";
		}
		return result;
	}

	public static String getAllOf( int resId ) {

		String result = null;
		if( resId != 0 ) {
			// The inner resource is resolved first, then inserted into the template.
			result = getString( StringIds.core_utils_all_1p, getString( resId ) );
		}
		return result;
	}

	public static String getSelectedOf( int resId ) {

		String result = null;
		if( resId != 0 ) {
			result = getString( StringIds.core_utils_selected_1p, getString( resId ) );
		}
		return result;
	}

	public static String getSelectedOf( String text ) {

		String result = null;
		if( text != null ) {
			result = getString( StringIds.core_utils_selected_1p, text );
		}
		return result;
	}
}
