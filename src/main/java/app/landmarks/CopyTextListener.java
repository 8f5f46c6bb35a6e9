/*
 * Click handler that DetailsBuilder.createLine attaches under flag 2; on click it hands the stored
 * text to IntentHelper.openUrl.
 */
package app.landmarks;

import android.content.Context;
import android.view.View;

class CopyTextListener extends ViewClickListener
{
 //-- fields --//
  private final Context context;
  private final CharSequence text;

  CopyTextListener(Object owner, Context context, CharSequence text)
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
