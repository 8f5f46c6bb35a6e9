/*
 * Dialog where the user enters a coordinate reference id and imports it as a new location format.
 * Pressing OK reads the field and starts a progress dialog. DatumImportCallback runs
 * downloadDatum, which normalizes the id and calls CsImporter, and DatumImportDialogCallback then
 * passes a non-null result to the listener. The two callbacks share a one-element array created
 * for each import, so every import has its own result slot.
 */
package app.landmarks;

import android.content.Context;
import android.content.DialogInterface;

public class DatumImportDialog extends FormDialog
{
  final DatumImportListener listener;
  private final InputField inputField;

  public DatumImportDialog(Context context, DatumImportListener listener)
  {
    // call super
    super(context, ResourceStrings.getString(StringResources.core_button_import), 0, null);

    // store dialog elements
    this.listener = listener;

    String infoText = ResourceStrings.getString(StringResources.settings_display_location_import_import_desc);
    contentView.addMessage(infoText);

    WebsiteLinkListener linkHandler = new WebsiteLinkListener(this, this, context);
    contentView.addLabel("www.spatialreference.org").setOnClickListener(linkHandler);
    contentView.addImage();

    // The prompt shows sample ids in both accepted forms: a bare number and a code with a prefix.
    String idPrompt = ResourceStrings.getString(StringResources.atk_metadata_id) + " (3786, SR-ORG:6864, ...)";
    inputField = contentView.addInputField("", idPrompt);

    // set dialog buttons
    addCancelButton();
    addOkButton();
  }

  private void importDatum(String id)
  {
    LocationFormat[] imported = new LocationFormat[1];
    ProgressAction callback = new DatumImportCallback(this, imported, id);

    String title = ResourceStrings.getStringWithEllipsis(StringResources.core_button_import);
    SafeTask finished = new DatumImportDialogCallback(this, this, imported);

    new ProgressDialog(context, title, "DatumImporter").runAction(callback, finished);
  }

  /**
   * Runs on the progress dialog and returns null on every failure. Spaces and underscores become
   * colons and doubled colons collapse, so SR-ORG 6864 becomes SR-ORG:6864 and EPSG__3786 becomes
   * EPSG:3786.
   */
  LocationFormat downloadDatum(ProgressDialog dialog, String id)
  {
    LocationFormat format = null;

    // validate user input
    String referenceId = StringUtils.replaceChars(id, ' ', ':');
    referenceId = StringUtils.replaceChars(referenceId, '_', ':');
    referenceId = StringUtils.replaceAllRepeatedly(referenceId, "::", ":");
    referenceId = CrsRegistry.normalizeKey(referenceId);
    if (referenceId != null)
    {
      // An id without a prefix is taken as an EPSG code, so 3786 becomes EPSG:3786.
      if (referenceId.indexOf(':') < 0)
      {
        referenceId = "EPSG:" + referenceId;
      }

      try
      {
        // import CRS
        CsImporter importer = new CsImporter();
        CoordinateOperation operation = importer.importCs(dialog.getHost(), referenceId);

        if (operation != null)
        {
          // create format
          LocationFormat created = LocationFormats.createFormats("I_" + referenceId, referenceId, operation);

          // notify success
          ContextDispatcher host = dialog.getHost();
          Dialogs2.showSuccess(host, StringResources.core_button_import);

          format = created;
        }
      }

      catch (WktParseException exception)
      {
        String title = ResourceStrings.getString(StringResources.core_button_import);
        // The message names the id as the user typed it, not the normalized one, and the parser's
        // message is shown as detail.
        String message = ResourceStrings.getString(StringResources.settings_display_location_import_not_supported_1p, id);

        ContextDispatcher host = dialog.getHost();
        Dialogs.showOkMessageDialog(host, (CharSequence)title, (CharSequence)message,
          (CharSequence)exception.getMessage());
      }

      catch (Throwable error)
      {
        // Any other error is logged without a dialog, and the method returns null.
        AppLog.logSilentException(this, error, "downloadCs");
      }
    }

    return format;
  }

  @Override
  public void onClick(DialogInterface dialog, int buttonId)
  {
    if (buttonId == DialogInterface.BUTTON_POSITIVE)
    {
      try
      {
        // get info
        String text = getFieldText(inputField);
        // A null field text starts no import.
        if (text != null)
        {
          importDatum(text);
        }
      }

      catch (Throwable error)
      {
        AppLog.logSilentException(this, error, "onClick");
      }
    }
  }
}
