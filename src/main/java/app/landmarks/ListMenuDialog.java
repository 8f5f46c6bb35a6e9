/*
 * ActionDialog preset to style 1, so rows show the description of TitledItem entries.
 */
package app.landmarks;

import android.content.Context;

public class ListMenuDialog extends ActionDialog
{
  public ListMenuDialog(Context context)
  {
    super(context);
    setStyle(1);
  }
}
