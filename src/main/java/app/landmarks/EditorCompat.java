/*
 * Saves SharedPreferences edits with apply(), falling back to the synchronous commit() when the
 * editor lacks apply().
 */
package app.landmarks;

import android.content.SharedPreferences;

class EditorCompat
{
	public static void applyOrCommit(SharedPreferences.Editor editor)
	{
		try
		{   editor.apply(); }
		catch (AbstractMethodError e)
		{   editor.commit(); }
	}
	
}
