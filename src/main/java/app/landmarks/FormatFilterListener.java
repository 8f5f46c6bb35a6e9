/*
 * Receives the format produced by the datum import dialog and passes its id on to the dialog's
 * listener only when it is non-null and offers the CRS or parser the dialog asked for.
 */
package app.landmarks;

class FormatFilterListener implements DatumImportListener
     {
     final LocationFormatDialog dialog;
     FormatFilterListener(LocationFormatDialog dialog)
          {
          this.dialog = dialog;
          }
     @Override
     public void onDatumImported(final LocationFormat format)
          {
          if (format != null && ((dialog.includeCrs && format.hasCrs()) || (dialog.includeParser && format.hasParser())))
               {
               dialog.listener.onLocationFormatChosen_UIT(format.getFormatId());
               }
          }
     }
