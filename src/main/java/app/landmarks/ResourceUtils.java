/*
 * Reads drawables, colors and display density values from a Context's resources.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;

public class ResourceUtils
{
	public static Drawable getDrawable( Context oContext, int iDrawableRes )
	{
		// Resource id 0 returns null instead of being looked up.
		return ( iDrawableRes == 0 ? null : oContext.getResources().getDrawable( iDrawableRes ) );
	}

	public static int getColor( Context oContext, int iColorRes )
	{
		return oContext.getResources().getColor( iColorRes );
	}

	public static int getDensityDpi( Context oContext )
	{
		int iDpi = DisplayMetrics.DENSITY_DEFAULT;
		try
		{
			// Older API levels, or any thrown error, keep DENSITY_DEFAULT.
			if( AndroidSdk.isAtLeast( Build.VERSION_CODES.DONUT ) )
				iDpi = oContext.getResources().getDisplayMetrics().densityDpi;
		}
		catch ( Throwable oError )
		{
			AppLog.logException( ResourceUtils.class, oError, "getDensityDpi" );
		}
		return iDpi;
	}

	public static float getDensity( Context oContext )
	{
		return oContext.getResources().getDisplayMetrics().density;
	}

	public static float getDotsPerMeter( Context oContext )
	{
		// Divides dots per inch by 0.0254 metres per inch; for example, 160 dpi gives about 6299
		// dots per metre.
		return oContext.getResources().getDisplayMetrics().xdpi / 0.0254f;
	}

}
