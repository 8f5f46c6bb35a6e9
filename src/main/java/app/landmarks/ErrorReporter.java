/*
 * Uploads error reports to the service's error URL. reportErrors shows a ProgressDialog whose
 * ErrorReportTask calls back into sendErrorReport. That method packs the tag, description and
 * binary payload into one length-prefixed body, posts it through GeoServiceCall, and maps the
 * reply to onReportSent, onReportFailed or the call's own data, error and message notifications.
 * Two static helpers build a payload from a file or from buffered text lines.
 */
package app.landmarks;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ErrorReporter
{
	public ErrorReporter( Context oContext )
	{
		m_oContext = oContext;
	}

	public void reportErrors( ErrorReportListener oCallback, byte oBinaryData[], int iReportType, String sErrorTag,
		String sErrorDescription )
	{
		final String sDescription = ResourceStrings.getString( StringResources.core_button_report_errors );
		final ErrorReportTask oAction = new ErrorReportTask( ErrorReporter.this, oCallback, oBinaryData, iReportType,
			sErrorTag, sErrorDescription );
		// The dialog runs the task, which calls sendErrorReport with the dialog's host as the
		// connection.
		new ProgressDialog( m_oContext, sDescription, "ErrorReporter" ).runAction( oAction );
	}

	// ~ Inquiry -------------------------------------------------------------------------------------------------------

	public static byte[] readFileBytes( File oFile ) throws IOException
	{
		// Stays null for a null, missing or empty file.
		byte oLastCrash[] = null;

		if ( oFile != null && oFile.exists() && oFile.length() > 0 )
		{
			// Reads at most 1048576 bytes (1 MiB), so a larger file keeps only its first 1 MiB.
			// The loop repeats partial reads until the buffer is full or the stream ends.
			oLastCrash = new byte[(int)Math.min( oFile.length(), 1048576 )];
			InputStream oInData = FileUtil2.openInputUnbuffered( oFile );
			int iRead = 0, iCount;
			while ( iRead < oLastCrash.length && ( iCount = oInData.read( oLastCrash, iRead, oLastCrash.length - iRead ) ) > 0 )
				iRead += iCount;
			oInData.close();
		}

		return oLastCrash;
	}

	public static byte[] bufferedDataBytes( ArrayList<String> oBufferData ) throws IOException
	{
		byte oResult[] = null;
		ByteArrayOutputStream oStream = new ByteArrayOutputStream();

		// Iterates under the list's own monitor, so it only excludes code that also synchronizes
		// on this list.
		synchronized( oBufferData )
		{
			if ( oBufferData.size() > 0 )
			{
				oStream.write( "# (buffer data)\n".getBytes( "UTF-8" ) );
				for ( String s : oBufferData )
					oStream.write( s.getBytes( "UTF-8" ) );
			}
		}

		oResult = oStream.toByteArray();
		// Returns null rather than an empty array when the list is empty, matching readFileBytes
		// for "no data".
		return ( oResult.length > 0 ? oResult : null );
	}

	// ~ Service call --------------------------------------------------------------------------------------------------

	private byte[] packPostData( byte oBinaryData[], int iReportType, String sErrorTag, String sErrorDescription )
	{
		byte oResult[] = null;
		try
		{
			byte oTag[] = ( sErrorTag != null ? sErrorTag.getBytes( "UTF-8" ) : new byte[0] );
			byte oDescription[] = ( sErrorDescription != null ? sErrorDescription.getBytes( "UTF-8" ) : new byte[0] );
			ByteArrayOutputStream oBuffer = new ByteArrayOutputStream();
			DataOutputStream oWriter = new DataOutputStream( oBuffer );

			// Header size excludes the binary data, which carries its own length
			oWriter.writeInt( 8 + oTag.length + 4 + oDescription.length );
			// Example of the leading int: with tag "E1" (2 bytes) and description "boom" (4 bytes)
			// it is 8+2+4+4 = 18. That counts the type int, the tag length int, the tag, the
			// description length int and the description.
			oWriter.writeInt( iReportType );
			oWriter.writeInt( oTag.length );
			oWriter.write( oTag );
			oWriter.writeInt( oDescription.length );
			oWriter.write( oDescription );
			// A null oBinaryData throws here. It is then caught and logged, packPostData returns
			// null, and the caller reports onReportFailed.
			oWriter.writeInt( oBinaryData.length );
			oWriter.write( oBinaryData );

			oResult = oBuffer.toByteArray();
		}
		catch ( Throwable oError )
		{
			AppLog.logSilentException( ErrorReporter.this, oError, "_doPackPostData" );
		}

		return oResult;
	}

	final void sendErrorReport( ContextDispatcher oConnection, ErrorReportListener oCallback, byte oBinaryData[],
		int iReportType, String sErrorTag, String sErrorDescription )
	{
		// Prepare service call

		AppLog.logValue( ErrorReporter.this, "service call: report errors" );
		// A null packed body skips the network call and goes straight to onReportFailed.
		byte oPostData[] = packPostData( oBinaryData, iReportType, sErrorTag, sErrorDescription );
		if ( oPostData != null )
		{
			// Execute service call

			GeoServiceCall oServiceCall = new GeoServiceCall( UrlHolder.urls.getErrorUrl(), StringResources.core_button_report_errors );
			oServiceCall.setBody( oPostData );
			byte oData[] = oServiceCall.executeForData();

			// Handle service notifications

			if ( oData != null )
			{
				// Code 1 counts as sent. Code 2 hands the returned bytes to notifyData with no
				// sent or failed callback. Any other code notifies the error and then reports
				// failure.
				switch ( oServiceCall.getServiceCode() )
				{
				case 1:
					oCallback.onReportSent( oConnection );
					break;

				case 2:
					oServiceCall.notifyData( oConnection, oCallback, oData );
					break;

				default:
					oServiceCall.notifyError( oConnection, oCallback );
					oCallback.onReportFailed( oConnection );
					break;
				}

				// Runs after every reply that carried data, whatever its code.
				oServiceCall.notifyMessage( oConnection, oCallback );
			}
			else
				oCallback.onReportFailed( oConnection );
		}
		else
			oCallback.onReportFailed( oConnection );
	}

	private final Context m_oContext;

}
