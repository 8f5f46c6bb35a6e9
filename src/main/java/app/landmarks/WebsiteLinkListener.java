/*
 * Click handler for the link label of the datum import dialog. It opens the fixed reference
 * website through IntentHelper, using the context given at construction.
 */
package app.landmarks;

import android.content.Context;
import android.view.View;

class WebsiteLinkListener extends ViewClickListener
{
  final DatumImportDialog owner;
  private final Context context;

  WebsiteLinkListener(DatumImportDialog owner, Object syncHost, Context context)
  {
    super(syncHost);

    this.owner = owner;
    this.context = context;
  }

  @Override
  public void handleClick(View view)
  {
    IntentHelper.openUrl(context, "https://www.spatialreference.org");
  }
}
