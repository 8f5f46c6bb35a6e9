/*
 * Click handler for a path row's text column that checks the row's radio button, so clicking the
 * text selects the path.
 */
package app.landmarks;

import android.view.View;

class RowClickListener extends ViewClickListener
     {
     final StoragePathDialog dialog;
     RowClickListener(final StoragePathDialog dialog, final Object sender, final AbstractRadioButton checkBox)
          {
          super(sender);
          this.dialog = dialog;
          this.checkBox = checkBox;
          }
     private final AbstractRadioButton checkBox;
     @Override
     public void handleClick(final View view)
          {
          checkBox.setChecked(true);
          }
     }
