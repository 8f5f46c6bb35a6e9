/*
 * Click handler that DetailsBuilder attaches to underlined or URL values of titled lines; on click
 * it passes the stored text to IntentHelper.openUrl.
 */
package app.landmarks;

import android.content.Context;
import android.view.View;

class CopySubtitleListener extends ViewClickListener
{
 //-- fields --//
  private final Context context;
  private final CharSequence text;
 //-- Initialization --//
  CopySubtitleListener(Object owner, Context context, CharSequence text)
  { super(owner);
    this.context=context;
    this.text=text;
  }
 //-- Events --//
  @Override
  public void handleClick(View view)
  { IntentHelper.openUrl(context,text.toString());
  }  

}
