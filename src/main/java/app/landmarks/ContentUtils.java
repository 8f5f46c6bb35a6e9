/*
 * Wraps ContentResolver access to a URI: opening a stream, measuring its size and querying
 * columns. The stream and size calls first grant the app's own package read access to the URI.
 * Failures in the grant or in the size lookup are logged and swallowed, not thrown.
 */
package app.landmarks;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Utilities for accessing <code>ContentProvider</code>s.
 */
public class ContentUtils
{
	public static InputStream openInputStream( Context oContext, Uri oFileUri ) throws FileNotFoundException
	{
		grantReadPermission( oContext, oFileUri );
		return getResolver( oContext ).openInputStream( oFileUri );
	}

	/**
	 * Returns the descriptor's length. It returns -1 when no descriptor comes back or anything
	 * throws, and the descriptor is closed in finally before the length is returned.
	 */
	public static long getContentSize( Context oContext, Uri oFileUri )
	{
		try
		{
			grantReadPermission( oContext, oFileUri );
			AssetFileDescriptor oDescriptor = getResolver( oContext ).openAssetFileDescriptor( oFileUri, "r" );
			if ( oDescriptor != null )
			{
				try
				{
					return oDescriptor.getLength();
				}
				finally
				{
					oDescriptor.close();
				}
			}
		}
		catch ( Throwable oError )
		{
			AppLog.logSilentConcern( ContentUtils.class, "getContentResolverSize", AppLog.describe( oError ) );
		}
		return -1;
	}

	public static Cursor query( Context oContext, Uri oFileUri, String asColumns[] )
	{
		return getResolver( oContext ).query( oFileUri, asColumns, null, null, null );
	}

	public static Cursor queryWithSort( Context oContext, Uri oFileUri, String asColumns[], String sSort )
	{
		return getResolver( oContext ).query( oFileUri, asColumns, null, null, sSort );
	}

	private static ContentResolver getResolver( Context oContext )
	{
		return oContext.getContentResolver();
	}

	private static void grantReadPermission( Context oContext, Uri oFileUri )
	{
		try
		{
			// The grant goes to the app's own package, so the resolver calls that follow can read
			// the URI.
			oContext.grantUriPermission( Compat.getAppPackageName( oContext ), oFileUri,
				Intent.FLAG_GRANT_READ_URI_PERMISSION );
		}
		catch ( Throwable oError )
		{
			AppLog.logSilentConcern( ContentUtils.class, "_doTryGrantReadPermission", AppLog.describe( oError ) );
		}
	}
}
