package app.landmarks;

import android.content.Context;

/**
 * Sub-title view for list items.
 */
public class MarkerLabelCell extends ExplorerGroupView {

  /* Constructs a new title view. */
  public MarkerLabelCell(Context context) {
    super(context);
    // Uses the same 18 in the third padding slot as the action container in MarkerActionCell.
    Services.getRegistry().setPadding(contentContainer, 0,6, 18, 0);
  }

} //MarkerLabelCell
