/*
 * Click handler that opens the given help URI through IntentHelper, using the context of the
 * TextView passed at construction rather than the clicked view.
 */
package app.landmarks;

import android.view.View;
import android.widget.TextView;

class HelpClickListener extends ViewClickListener
     {
     final StoragePathDialog dialog;
     HelpClickListener(final StoragePathDialog dialog, final Object sender, final TextView view, final String helpTopicUri)
          {
          super(sender);
          this.dialog = dialog;
          this.view = view;
          this.helpTopicUri = helpTopicUri;
          }
     private final TextView view;
     private final String helpTopicUri;
     @Override
     public void handleClick(final View view)
          {
          IntentHelper.openUrl(this.view.getContext(), helpTopicUri);
          }
     }
