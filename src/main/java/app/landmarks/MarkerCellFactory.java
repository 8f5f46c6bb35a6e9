package app.landmarks;

import android.content.Context;
import android.view.View;

/**
 * Cell view builder for list items.
 */
public class MarkerCellFactory extends TitleCellBuilder {

  /* Constructs a new cell builder. */
  public MarkerCellFactory(Context context) {
    super(context);
  }

  //== CellBuilder Overrides ==

  /* Tests if this view is a title view. */
  @Override
  protected boolean isTitleView(View view) {
    // Matches the class built by createTitleView, so this builder recognizes the views it creates.
    return view instanceof MarkerLabelCell;
  }

  /* Tests if this view is an item view. */
  @Override
  protected boolean isCellView(View view) {
    // Matches the class built by createCellView.
    return view instanceof MarkerActionCell;
  }

  /* Title view factory method. */
  @Override
  protected TitleCellBinder createTitleView(Context context) {
    return new MarkerLabelCell(context);
  }

  /* Cell view factory method. */
  @Override
  protected GroupOptCell createCellView(Context context) {
    return new MarkerActionCell(context);
  }

} //MarkerCellFactory
