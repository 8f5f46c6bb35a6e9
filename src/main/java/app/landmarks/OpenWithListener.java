/*
 * Click handler that DetailsBuilder.addImage attaches to an image; on click it shows an app
 * chooser for the stored file-view intent, titled with the open-with string.
 */
package app.landmarks;

import android.content.Intent;
import android.view.View;

class OpenWithListener extends ViewClickListener
{
 //-- fields --//
  final DetailsBuilder details;
  private final Intent intent;
 //-- Initialization --//
  OpenWithListener(DetailsBuilder details, Object owner, Intent intent)
  { super(owner);
    this.details=details;
    this.intent=intent;
  }
 //-- Events --//
  @Override
  public void handleClick(View view)
  { IntentHelper.startIntentChooser(view.getContext(),intent,StringResources.core_button_open_with);
  }

}
