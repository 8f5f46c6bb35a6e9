/*
 * Turns an incoming Android intent into a file or stream handed to the messenger's targets. The
 * data string is tried first, then an EXTRA_STREAM URI. Content URIs go to the stream path. File
 * or absolute-path URIs go to the file path, which falls back to the stream path when no file
 * target accepts them. The stream path tries extensions from the URI path, the intent type, the
 * resolver type and a forced type mapping, then a peek at the first bytes, stopping at the first
 * target that accepts. Each method returns true only when a target handled the input.
 */
package app.landmarks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class IntentHandler
{
  /**
   * Bounds the byte peek used when no extension leads to a handler. It is configurable and
   * defaults to 500.
   */
  public static final int contentBufferSize = AppEnvironment.registry.getInt("core.intents.content_buffer_size", 500);

  private final Context context;

  public IntentHandler(Context context)
  {
    this.context = context;
  }

  public boolean handleIntent(final UiContext uiContext, final Messenger messenger, Intent intent)
  {
    String intentString = intent.getDataString();
    // A non-empty data string wins; EXTRA_STREAM is read only when the intent has no data URI.
    if(StringUtils.emptyToNull(intentString) != null)
      return handleUri(uiContext, messenger, Uri.parse(intentString), intent.getType());

    try
    {
      if(intent.hasExtra(Intent.EXTRA_STREAM))
      {
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if(uri != null)
          return handleUri(uiContext, messenger, uri, intent.getType());
      }
    }
    catch(Throwable ex)
    {
      // Failures reading the extra are logged quietly, and the intent counts as unhandled.
      AppLog.logSilentConcern(this, "doHandleIntent_UIT", AppLog.describe(ex));
    }

    return false;
  }

  private boolean handleUri(UiContext uiContext, Messenger messenger, Uri uri, String uriType)
  {
    if("content".equalsIgnoreCase(uri.getScheme()))
      return handleStreamUri(uiContext, messenger, uri, uriType);

    // A path with no scheme, such as /storage/x.png, is also treated as a file.
    if(uri.getPath() != null && ("file".equalsIgnoreCase(uri.getScheme()) || uri.getPath().startsWith("/")))
      return handleFilePath(uiContext, messenger, uri.getPath(), uriType);

    return false;
  }

  private boolean handleFilePath(UiContext uiContext, Messenger messenger, String path, String uriType)
  {
    File file = StringUtils.startsWithIgnoreCase(path, "file://")
      ? new File(path.substring("file://".length()))
      : new File(path);

    if(file.exists())
    {
      String fileExt = FileUtil2.extensionOrDefault(file, null);
      // Files without an extension are rejected, because dispatch to file targets is keyed by
      // extension.
      if(fileExt != null)
      {
        AppLog.logValue(this, "new file intent: '" + file.getAbsolutePath() + "' (with file ext: '" + fileExt + "')");
        if(EventDispatcher.fireForAction(messenger.fileTarget, file, fileExt))
          return true;
        else
          return handleStreamUri(uiContext, messenger, Uri.fromFile(file), uriType);
      }
      else
      {
        AppLog.logSilentConcern(this, "onNewIntent_UIT", "file intent has no extention: '" + path + "'!");
      }
    }
    else
    {
      AppLog.logSilentConcern(this, "onNewIntent_UIT", "file intent doesn't exist: '" + path + "'!");
    }

    return false;
  }

  private boolean handleStreamUri(UiContext uiContext, Messenger messenger, Uri uri, String uriType)
  {
    try
    {
      String fileExt = null;
      String fileExtType = null;
      String fileExtResolver = null;
      // All three lookups share one guard. If one throws, the values set before it are kept and
      // the later ones stay null.
      try
      {
        fileExt = FileUtil2.extensionOrDefault(uri.getPath(), null);
        fileExtType = FileUtil2.extensionForMimeType(uriType, false);
        fileExtResolver = FileUtil2.extensionForMimeType(uiContext.getContext().getContentResolver().getType(uri), true);
      }
      catch(Throwable ex)
      {
        AppLog.logSilentException(this, ex, "_doHandleStreamIntent");
      }

      AppLog.logValue(this, "detected mime types: " + fileExt + "/" + fileExtType + "/" + fileExtResolver);

      if(fileExt != null)
      {
        // This first attempt names the file after the URI's last path segment. The later attempts
        // append the derived extension to that segment, so targets see a name ending in it.
        UriDocumentFile file = UriDocumentFile.of(context, uri, FileUtil2.lastPathSegment(uri.getPath()));
        AppLog.logValue(this, "new storage intent: '" + uri + "' (with file ext: '" + fileExt + "')");
        if(EventDispatcher.fireForAction(messenger.streamTarget, file, fileExt, null))
          return true;
      }

      if(fileExtType != null)
      {
        UriDocumentFile file = UriDocumentFile.of(context, uri, FileUtil2.lastPathSegment(uri.getPath()) + fileExtType);
        AppLog.logValue(this, "new storage intent: '" + uri + "' (with file ext: '" + fileExtType + "')");
        if(EventDispatcher.fireForAction(messenger.streamTarget, file, fileExtType, null))
          return true;
      }

      if(fileExtResolver != null)
      {
        UriDocumentFile file = UriDocumentFile.of(context, uri, FileUtil2.lastPathSegment(uri.getPath()) + fileExtResolver);
        AppLog.logValue(this, "new storage intent: '" + uri + "' (with file ext: '" + fileExtResolver + "')");
        if(EventDispatcher.fireForAction(messenger.streamTarget, file, fileExtResolver, null))
          return true;
      }

      // Maps the intent type again, this time with the boolean argument true, as the resolver type
      // was above. It is tried only after the three earlier attempts find no taker.
      String fileExtForced = FileUtil2.extensionForMimeType(uriType, true);
      if(fileExtForced != null)
      {
        UriDocumentFile file = UriDocumentFile.of(context, uri, FileUtil2.lastPathSegment(uri.getPath()) + fileExtForced);
        AppLog.logValue(this, "new storage intent: '" + uri + "' (with file ext: '" + fileExtForced + "')");
        if(EventDispatcher.fireForAction(messenger.streamTarget, file, fileExtForced, null))
          return true;
      }

      // The peek passes a null extension plus the leading bytes, so targets can recognize the
      // format from content alone.
      byte[] contentPeek = IoUtil.readBytes(ContentUtils.openInputStream(context, uri), contentBufferSize, true);
      if(contentPeek.length > 0)
      {
        UriDocumentFile file = UriDocumentFile.of(context, uri, FileUtil2.lastPathSegment(uri.getPath()));
        AppLog.logValue(this, "new stream intent: '" + uri + "'");
        if(EventDispatcher.fireForAction(messenger.streamTarget, file, null, contentPeek))
          return true;
      }
      else
      {
        AppLog.logSilentConcern(this, "", "cannot read bytes from content provider '" + uri + "'!");
      }

      // Reached when every attempt was declined or the stream returned no bytes.
      Dialogs.showOkMessageDialog(uiContext,
        ResourceStrings.getString(StringResources.core_toolkit_error_intent_input_s), null, uri.toString());

      return false;
    }
    catch(Throwable ex)
    {
      // Errors the shared handler does not take are logged as concerns; either way the intent
      // counts as unhandled.
      if(!ErrorHandler.handleError(uiContext, ex))
      {
        AppLog.logConcern(this, "onNewIntent_UIT",
          "Failed to resolve stream intent '" + uri + "': " + AppLog.describe(ex));
      }
      return false;
    }
  }

}
