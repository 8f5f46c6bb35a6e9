/*
 * Serves app files through a content provider whose URIs carry an encoded absolute path.
 * FileUriCodec builds these URIs in getUriForFile and turns them back into files in query,
 * getType, delete and openFile. A query returns one row with name and size, the type comes from
 * the file extension, and inserts and updates are refused. The provider keeps no state of its own,
 * so each call builds a fresh codec from the current context. Being abstract, it is used through a
 * subclass.
 */
package app.landmarks;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;

public abstract class CompatFileProvider extends ContentProvider
{
	/**
	 * FileUriCodec appends this after the package name and a dot to form the authority of every
	 * URI built here.
	 */
	public static final String PROVIDER_NAME = "fileprovider";

	public static Uri getUriForFile( Context oContext, File oFile )
	{
		return new FileUriCodec( oContext ).toUri( oFile );
	}

	@Override
	public boolean onCreate()
	{
		return true;
	}

	@Override
	public Cursor query( Uri oUri, String asProjection[], String sSelection, String asSelectionArgs[], String sSortOrder )
	{
		FileUriCodec oCodec = new FileUriCodec( getContext() );
		File oFile = oCodec.toFile( oUri );

		// A null projection asks for the default columns, which are display name and size.
		if ( asProjection == null )
			asProjection = DEFAULT_COLUMNS;

		String asColumns[] = new String[asProjection.length];
		Object aoValues[] = new Object[asProjection.length];

		int iColumn = 0;
		// Builds a single row in projection order. DISPLAY_NAME gets the file name, SIZE gets its
		// byte length, and any other requested column gets null, so the cursor has exactly as many
		// columns as were requested.
		for ( String sColumn : asProjection )
		{
			asColumns[iColumn] = sColumn;
			if ( OpenableColumns.DISPLAY_NAME.equals( sColumn ) )
			{
				aoValues[iColumn] = oFile.getName();
			}
			else if ( OpenableColumns.SIZE.equals( sColumn ) )
			{
				aoValues[iColumn] = oFile.length();
			}
			else
			{
				aoValues[iColumn] = null;
			}

			++iColumn;
		}

		// Initial capacity of one row, matching the single addRow below.
		MatrixCursor oCursor = new MatrixCursor( asColumns, 1 );
		oCursor.addRow( aoValues );

		return oCursor;
	}

	private static final String[] DEFAULT_COLUMNS = new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE };

	@Override
	public String getType( Uri oUri )
	{
		FileUriCodec oCodec = new FileUriCodec( getContext() );
		// The extension keeps its leading dot, as the comparisons with ".conf" and the
		// substring(1) below show; it is null when the file has none. length() > 1 rules out a
		// bare dot.
		String sExtension = FileUtil2.extensionOrDefault( oCodec.toFile( oUri ), (String)null );
		if ( sExtension != null && sExtension.length() > 1 )
		{
			// The .conf, .csv and .tsv files are served as text/plain instead of whatever
			// MimeTypeMap reports.
			if ( StringUtils.equalsNullSafe( sExtension, ".conf" ) ) 
			{
				return "text/plain";
			}
			else if ( StringUtils.equalsNullSafe( sExtension, ".csv" ) ) 
			{
				return "text/plain";
			}
			else if ( StringUtils.equalsNullSafe( sExtension, ".tsv" ) ) 
			{
				return "text/plain";
			}
			else
			{
				// MimeTypeMap expects the extension without its dot, so ".png" is looked up as
				// "png".
				final String sType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
					sExtension.substring( 1 ) );
				if ( sType != null )
					return sType;
			}
		}
		// Used when there is no extension, when the extension is a lone dot, or when MimeTypeMap
		// knows no type for it.
		return "application/octet-stream";
	}

	@Override
	public Uri insert( Uri oUri, ContentValues oValues )
	{
		throw new UnsupportedOperationException( "No external inserts" );
	}

	@Override
	public int update( Uri oUri, ContentValues oValues, String sSelection, String[] asSelectionArgs )
	{
		throw new UnsupportedOperationException( "No external updates" );
	}

	@Override
	public int delete( Uri oUri, String sSelection, String[] asSelectionArgs )
	{
		// Deletes the real file behind the URI and reports 1 affected row on success, 0 otherwise.
		return ( new FileUriCodec( getContext() ).toFile( oUri ).delete() ? 1 : 0 );
	}

	@Override
	public ParcelFileDescriptor openFile( Uri oUri, String sMode ) throws FileNotFoundException
	{
		FileUriCodec oCodec = new FileUriCodec( getContext() );
		File oFile = oCodec.toFile( oUri );
		return ParcelFileDescriptor.open( oFile, _modeToMode( sMode ) );
	}

	/**
	 * Maps content-provider mode strings to ParcelFileDescriptor flags. "w" and "wt" both
	 * truncate, "wa" appends, "rw" and "rwt" also create the file, and any other mode throws
	 * IllegalArgumentException.
	 */
	private int _modeToMode( String sMode )
	{
		if ( "r".equals( sMode ) )
		{
			return ParcelFileDescriptor.MODE_READ_ONLY;
		}
		else if ( "w".equals( sMode ) || "wt".equals( sMode ) )
		{
			return ParcelFileDescriptor.MODE_WRITE_ONLY
				| ParcelFileDescriptor.MODE_CREATE
				| ParcelFileDescriptor.MODE_TRUNCATE;
		}
		else if ( "wa".equals( sMode ) )
		{
			return ParcelFileDescriptor.MODE_WRITE_ONLY
				| ParcelFileDescriptor.MODE_CREATE
				| ParcelFileDescriptor.MODE_APPEND;
		}
		else if ( "rw".equals( sMode ) )
		{
			return ParcelFileDescriptor.MODE_READ_WRITE
				| ParcelFileDescriptor.MODE_CREATE;
		}
		else if ( "rwt".equals( sMode ) )
		{
			return ParcelFileDescriptor.MODE_READ_WRITE
				| ParcelFileDescriptor.MODE_CREATE
				| ParcelFileDescriptor.MODE_TRUNCATE;
		}
		else
		{
			throw new IllegalArgumentException( "Invalid mode: " + sMode );
		}

	}

}
