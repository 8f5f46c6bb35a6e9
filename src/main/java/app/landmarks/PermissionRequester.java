/*
 * Checks runtime permissions on an Activity and asks the user only for those not yet granted. The
 * answer arrives later through the activity's request code.
 */
package app.landmarks;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;

public class PermissionRequester
{
	public static boolean hasPermission( Activity oActivity, String sPermission )
	{
		return oActivity.checkSelfPermission( sPermission ) == PackageManager.PERMISSION_GRANTED;
	}

	public static boolean requestMissingPermissions( Activity oActivity, int iRequestCode, String asPermissions[] )
	{
		boolean bAllGranted = true;

		// Check if all requested permissions are granted

		ArrayList<String> oMissingPermissions = null;
		// An empty array leaves the list null, so the method returns true without requesting
		// anything.
		for ( String sPermission : asPermissions )
		{
			if ( oActivity.checkSelfPermission( sPermission ) != PackageManager.PERMISSION_GRANTED )
			{
				if ( oMissingPermissions == null )
					oMissingPermissions = new ArrayList<String>();
				oMissingPermissions.add( sPermission );
			}
		}

		// Request all the missing ones

		if ( oMissingPermissions != null )
		{
			// false means a request dialog was launched, not that access was refused. The real
			// outcome arrives in onRequestPermissionsResult under iRequestCode.
			bAllGranted = false;
			AppLog.logValue( PermissionRequester.class, "requesting runtime permissions to user: "
				+ oMissingPermissions.toString() );
			oActivity.requestPermissions( oMissingPermissions.toArray( new String[oMissingPermissions.size()] ),
				iRequestCode );
		}
		else
		{
			AppLog.logValue( PermissionRequester.class, "all runtime permissions granted" );
		}

		return bAllGranted;
	}

}
