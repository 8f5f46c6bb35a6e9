/*
 * Click handler for the format dialog's Import button; it opens the dialog's datum importer and
 * ignores the sender and id.
 */
package app.landmarks;

class ImportClickListener implements ClickListener
    {
    final LocationFormatDialog dialog;
    ImportClickListener(LocationFormatDialog dialog)
         {
         this.dialog = dialog;
         }
     @Override
     public void onClick_UIT(final Object sender, final int id)
         {
         dialog.showImporter();
         }
     }
