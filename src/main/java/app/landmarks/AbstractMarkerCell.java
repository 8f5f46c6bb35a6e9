package app.landmarks;

/**
 * Common base class of marker collection cells.
 */
public abstract class AbstractMarkerCell extends BaseExplorerItem implements MarkerCollection {

  protected final LandmarksPlugin plugin;

  /* Constructs a new group wrapper. */
  public AbstractMarkerCell(UiContext uiContext, LandmarksPlugin plugin, CellBuilder builder) {
    super(builder);
    // Set once and final; subclasses use it for dialogs, activities and display access.
    this.uiContext = uiContext;
    this.plugin   = plugin;
  }

  /* The UI context. */
  protected final UiContext uiContext;

} //AbstractMarkerCell
