package app.landmarks;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionChecks
{
	public static boolean isPermissionGranted( Activity oActivity, String sPermission )
	{
		boolean bGranted = true;
		try
		{
			// From SDK 23, permissions need to be acquired on run time
			if ( AndroidSdk.isAtLeast( Build.VERSION_CODES.M ) )
			{
				bGranted = PermissionRequester.hasPermission( oActivity, sPermission );
			}
		}
		catch ( Throwable oError )
		{
			AppLog.logException( PermissionChecks.class, oError, "isPermissionGranted" );
		}
		return bGranted;
	}

	public static boolean isPermissionAccepted( String sPermission, String asPermissions[], int aiGrantResults[] )
	{
		boolean bAccepted = false;

		if ( asPermissions != null && aiGrantResults != null )
		{
			try
			{
				int iPermission = 0;
				for ( String sCurrentPermission : asPermissions )
				{
					if ( StringUtils.equalsIgnoreCaseNullSafe( sPermission, sCurrentPermission ) )
					{
						if ( aiGrantResults[iPermission] == PackageManager.PERMISSION_GRANTED )
						{
							bAccepted = true;
						}
						break; // out
					}

					++iPermission;
				}
			}
			catch ( Throwable oError )
			{
				AppLog.logException( PermissionChecks.class, oError, "isPermissionAccepted" );
			}
		}

		return bAccepted;
	}

	/**
	 * 
	 * @param iRequestCode request code, which will be repeated in onRequestPermissionsResult()
	 * @param oActivity activity to use for prompting the user for granting the missing permissions
	 * @param asPermissions permissions to check and/or request
	 * @return true if all requested permissions have been already granted, false otherwise
	 */
	public static boolean checkOrRequestPermissions( Activity oActivity, int iRequestCode, String... asPermissions )
	{
		boolean bAllGranted = true;

		try
		{
			// From SDK 23, permissions need to be acquired on run time
			if ( AndroidSdk.isAtLeast( Build.VERSION_CODES.M ) )
			{
				bAllGranted = PermissionRequester.requestMissingPermissions( oActivity, iRequestCode, asPermissions );
			}
			else
			{
				AppLog.logValue( PermissionChecks.class, "no need to request runtime permissions on this device" );
			}
		}
		catch ( Throwable oError )
		{
			AppLog.logException( PermissionChecks.class, oError, "checkOrRequestPermissions" );
		}

		return bAllGranted;
	}

}
