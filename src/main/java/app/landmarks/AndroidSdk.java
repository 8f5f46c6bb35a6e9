/*
 * Caches the platform API level once, when the class loads, and answers tag, comparison and
 * description queries from that cached value.
 */
package app.landmarks;

import android.os.Build;

import java.lang.reflect.Field;

public class AndroidSdk
{
	private static int sdk;

	static
	{
		// Fallback kept when Build.VERSION has no SDK_INT field or reading it throws; every query
		// below then reports level 3.
		sdk = 3;
		Field aoFields[] = Build.VERSION.class.getDeclaredFields();
		for( Field oField: aoFields )
		{
			if ( oField.getName().equals( "SDK_INT" ) )
			{
				try
				{
					sdk = oField.getInt( null );
				}
				catch ( Throwable oError )
				{
				}
			}
		}
	}

	public static String getSdkTag()
	{
		return "SDK" + sdk;
	}

	public static int getSdkInt()
	{
		return sdk;
	}

	public static boolean isAtLeast( int iSdk )
	{
		return sdk >= iSdk;
	}

	public static boolean isBefore( int iSdk )
	{
		return sdk < iSdk;
	}

	public static String getSdkDescription()
	{
		String sDescription = "-";
		try
		{
			sDescription = Integer.toString( sdk ) + " (" + Build.VERSION.RELEASE + ")";
		}
		catch ( Throwable oError )
		{
			// ignored
		}
		return sDescription;
	}

}
