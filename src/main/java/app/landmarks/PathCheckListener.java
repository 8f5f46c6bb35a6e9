/*
 * Writes its path into the storage dialog's selectedPath whenever its radio button becomes
 * checked; unchecking leaves the field as it is.
 */
package app.landmarks;

class PathCheckListener implements RadioCheckedListener
     {
     final StoragePathDialog dialog;
     PathCheckListener(StoragePathDialog dialog, final String path)
          {
          this.dialog = dialog;
          this.path = path;
          }
     private final String path;
     @Override
     public void onCheckedChanged(final AbstractRadioButton checkBox, final boolean isChecked)
          {
          if (isChecked)
               {
               dialog.selectedPath = path;
               }
          }
     }
