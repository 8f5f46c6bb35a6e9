/*
 * Converts between app files and content URIs under the authority package + ".fileprovider". The
 * first path segment holds the file's absolute path as UTF-8 bytes, run through XorPadder.pad and
 * Base642 and then URI-encoded. The second segment holds the plain file name, which toFile
 * ignores. Both directions log and return null on any failure.
 */
package app.landmarks;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;

class FileUriCodec
{
	public FileUriCodec( Context oContext )
	{
		this.authority = Compat.getAppPackageName( oContext ) + "." + CompatFileProvider.PROVIDER_NAME;
	}

	public Uri toUri( File oFile )
	{
		try
		{
			String sRelativePath = "/" + Uri.encode( encodeName( XorPadder.pad( oFile.getAbsolutePath().getBytes( "UTF-8" ), 5 ) ) )
				+ "/" + Uri.encode( oFile.getName() );

			return new Uri.Builder().scheme( ContentResolver.SCHEME_CONTENT ).authority( authority )
				.encodedPath( sRelativePath ).build();
		}
		catch ( Throwable oError )
		{
			AppLog.logSilentWarning( FileUriCodec.this, "getUriForFile", AppLog.describe( oError ) );
			return null;
		}
	}

	public File toFile( Uri oUri )
	{
		try
		{
			String sEncodedPath = oUri.getEncodedPath();

			if ( sEncodedPath != null && sEncodedPath.startsWith( "/" ) )
			{
				String sPath = sEncodedPath.substring( 1 );

				// The encoded absolute path is the first segment, optionally followed by the file name
				int iSeparator = sPath.indexOf( '/' );
				// With no second segment, everything after the leading slash is decoded. A URI
				// with no path or no leading slash yields null.
				return ( iSeparator > 0 ? new File( new String( XorPadder.unpad( decodeName(
					Uri.decode( sPath.substring( 0, iSeparator ) ) ), 5 ), "UTF-8" ) ) : new File( new String(
					XorPadder.unpad( decodeName( Uri.decode( sPath ) ), 5 ), "UTF-8" ) ) );
			}
		}
		catch ( Throwable oError )
		{
			AppLog.logSilentWarning( FileUriCodec.this, "getFileForUri", AppLog.describe( oError ) );
		}
		return null;
	}

	private static String encodeName( byte oBinary[] )
	{
		return Base642.encodeToString( oBinary, 11 );
	}

	private static byte[] decodeName( String sText )
	{
		return Base642.decode( sText, 11 );
	}

	private final String authority;

}
