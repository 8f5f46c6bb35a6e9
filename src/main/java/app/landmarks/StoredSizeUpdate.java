/*
 * Carries the formatted folder size from StoredSizeTask through HandlerDispatcher and writes it
 * into the label that showed the please-wait text.
 */
package app.landmarks;

import android.widget.TextView;

class StoredSizeUpdate extends SafeTask
     {
     final StoredSizeTask task;
     private final TextView view;
     private final String strLength;
     StoredSizeUpdate(final StoredSizeTask task, final Object owner, final TextView view, final String strLength)
          {
          super(owner);
          this.task = task;
          this.view = view;
          this.strLength = strLength;
          }

     @Override
     public void runTask()
          {
          view.setText(strLength);
          }
     }
