/*
 * Downloads a coordinate system definition in WKT form for a reference code, parses it into a
 * coordinate operation and keeps a copy on disk. importCs drives the sequence: fetchCs performs
 * the HTTP request and reports failures to the user through dialogs, returning null instead of
 * throwing. The text is then parsed, and saveCs runs only after parsing returns, so a definition
 * that fails to parse is never written. saveCs handles its own errors, so a failed write does not
 * affect the returned operation.
 */
package app.landmarks;

import java.io.File;
import java.io.IOException;

public class CsImporter
{
  public CsImporter()
  {
  }

  /**
   * Returns null when nothing was downloaded, and a WktParseException from parsing propagates to
   * the caller. The colon in the code becomes an underscore for both the download name and the
   * file name, so EPSG:3786 becomes EPSG_3786.
   */
  public CoordinateOperation importCs(ContextDispatcher host, String code) throws WktParseException
  {
    CoordinateOperation result = null;

    // replace ':' by '_' for the file name
    String filename = StringUtils.replaceChars(code, ':', '_');
    // download Coordinate System from SRS
    String wkt = fetchCs(host, filename);
    if (wkt != null)
    {
      result = CrsRegistry.createFromWkt(code, wkt);

      // store the downloaded definition
      saveCs(host, filename, wkt);

      if (result.getIdentifier() != null)
      {
        // show success message
        Dialogs.showWarningDialogText(host, StringResources.core_button_import, result.getIdentifier());
      }
    }

    return result;
  }

  /**
   * The parameter receives the underscored name, which is lower-cased for the URL, so EPSG_3786 is
   * requested as epsg_3786. Every failure, including an empty body, yields null after a dialog has
   * been shown.
   */
  private String fetchCs(ContextDispatcher host, String code)
  {
    String result = null;

    try
    {
      // call CS download service
      String url = UrlHolder.urls.getCsUrl(StringUtils.lowerCase(code));

      HttpRequest httpRequest = new HttpRequest(url);
      HttpClient client = new HttpClient();

      HttpResponse httpResponse = client.execute(httpRequest);
      try
      {
      if (httpResponse.responseCode == 200)
      {
        // decode input stream
        result = (String)StringUtils.emptyToNull((CharSequence)client.readString(httpResponse));
        if (result == null)
        {
          Dialogs.showWarningDialogTitled(host, ResourceStrings.getString(StringResources.core_button_import),
            ResourceStrings.getString(StringResources.search_dialog_no_results_p));
        }
      }
      else
      {
        Dialogs.showWarningDialogTitled(host, ResourceStrings.getString(StringResources.core_button_import),
          ResourceStrings.getString(StringResources.core_toolkit_error_network));
      }

      }
      finally
      {
        httpResponse.close();
      }
    }

    catch (Throwable error)
    {
      // Failures are split three ways: an unreachable host, other I/O errors, and anything else.
      // Only the last case also shows the error description.
      if (AppLog.isUnreachableHost(error))
      {
        Dialogs.showWarningDialogTitled(host, ResourceStrings.getString(StringResources.core_button_import),
          ResourceStrings.getString(StringResources.core_toolkit_error_no_network));
      }
      else
      {
        if (error instanceof IOException)
        {
          Dialogs.showWarningDialogTitled(host, ResourceStrings.getString(StringResources.core_button_import),
            ResourceStrings.getString(StringResources.core_toolkit_error_network));
        }
        else
        {
          Dialogs.showOkMessageDialog(host, (CharSequence)ResourceStrings.getString(StringResources.core_button_import),
              (CharSequence)ResourceStrings.getString(StringResources.core_toolkit_error_network),
              (CharSequence)AppLog.describe(error));
        }
      }

      result = null;
    }

    return result;
  }

  private void saveCs(ContextDispatcher host, String code, String wkt)
  {
    try
    {
      // get CS formats directory
      String streamsFilePath = AppEnvironment.paths.getDatastorePath(true);
      // The datastore path is joined to cs/ with no separator added, so it must already end in
      // one; a saved file is then named, for example, EPSG_3786.CS.
      String formatsFolderPath = streamsFilePath + "cs" + "/";

      // prepare file name
      String sFilename = FileUtil2.sanitizeFileName(code);
      String sFormatsFilename = sFilename + ".CS";

      File formatsFile = new File(formatsFolderPath + sFormatsFilename);

      // create parent directories before saving the file
      formatsFile.getParentFile().mkdirs();

      // encode stream into byte[]
      byte[] stream = wkt.getBytes("UTF-8");

      FileUtil2.writeFileBytes(formatsFile, stream);
    }

    catch (Throwable error)
    {
      // Errors go to the shared handler first and are logged silently only if it does not handle
      // them. Nothing is rethrown to importCs.
      if (!ErrorHandler.handleError(host, error))
      {
        AppLog.logSilentException(this, error, "_saveCs");
      }
    }
  }
}
