/*
 * Base for explorer cells that wrap one non-null model object and answer the item-state interface
 * with fixed defaults. Every state query returns false, and every setter and event handler does
 * nothing, so a subclass overrides only the behaviour it supports, as FileItem2 and StyledItem do.
 * The wrapped object is returned both as the tag and from adaptTo, whatever type is asked for.
 */
package app.landmarks;

public abstract class DecoratedItem extends CellPresenter implements ItemState
{
  /**
   * The wrapped model object; subclasses cast it to the type they were built for, such as FileData
   * or Entity.
   */
  protected final Object decorated;
  /**
   * The constructor sets this to the same reference as decorated.
   */
  protected final Object item;

  public DecoratedItem(final LandmarkActions host, final Object decorated)
  {
    super(host);
    // Rejecting null here lets every subclass cast and dereference decorated without its own
    // check.
    if (decorated == null) throw new NullPointerException("decorated object cannot be null!");
    this.decorated = decorated;
    this.item = decorated;
  }

  @Override
  public Object getTag() { return decorated; }

  /**
   * The requested type is ignored, so callers get the wrapped object and must check its type
   * themselves.
   */
  @Override
  public Object adaptTo(final Class type) { return decorated; }

  //-------------------------------------------------------------------------------------------------
  // ItemState
  //-------------------------------------------------------------------------------------------------

  @Override
  public boolean isPinned() { return false; }

  @Override
  public boolean isFrozen() { return false; }

  @Override
  public boolean isClipped()
  {
    return false;
  }

  @Override
  public boolean isOpaque() { return false; }

  @Override
  public boolean isVisible() { return false; }

  @Override
  public boolean isClickable() { return false; }

  @Override
  public boolean isMovable() { return false; }

  @Override
  public boolean isEditable() { return false; }

  @Override
  public boolean isRotatable() { return false; }

  @Override
  public boolean isResizable() { return false; }

  @Override
  public boolean isExpanded() { return false; }

  @Override
  public boolean isDirty() { return false; }

  @Override
  public boolean isDraggable() { return false; }

  @Override
  public boolean isReady() { return false; }

  @Override
  public boolean isSticky() { return false; }

  @Override
  public boolean isAnimated() { return false; }

  @Override
  public boolean isCopyable() { return false; }

  @Override
  public boolean isShadowed() { return false; }

  @Override
  public boolean canOpenWith() { return false; }

  @Override
  public boolean isAttached() { return false; }

  @Override
  public boolean isLoaded() { return false; }

  /**
   * The setters take a request but keep no state, so the matching queries above stay false.
   */
  @Override
  public void setEnabled(final OverlayRequest request, final boolean enabled) { /*unsupported operation*/ }

  @Override
  public void setPriority(final OverlayRequest request, final int priority) { /*unsupported operation*/ }

  @Override
  public void setLabel(final OverlayRequest request, final String label) { /*unsupported operation*/ }

  /**
   * Event handlers default to no action; subclasses map the ones they need to host actions, as
   * StyledItem does for double tap and focus.
   */
  @Override
  public void onPress(final OverlayRequest request) { /*no event action*/ }

  @Override
  public void onHover(final OverlayRequest request) { /*no event action*/ }

  @Override
  public void onSelect(final OverlayRequest request) { /*no event action*/ }

  @Override
  public void onZoom(final OverlayRequest request) { /*no event action*/ }

  @Override
  public void onFocus(final OverlayRequest request) { /*no event action*/ }

  @Override
  public void onDrop(final OverlayRequest request) { /*no event action*/ }

  @Override
  public void onDrag(final OverlayRequest request) { /*no event action*/ }

  @Override
  public void onLeave(final OverlayRequest request) { /*no event action*/ }

  @Override
  public void activate(final OverlayRequest from) { /*no event action*/ }

  @Override
  public void onDeselect(final OverlayRequest request) { /*no event action*/ }

  @Override
  public void onDoubleTap(final OverlayRequest request) { /*no event action*/ }

  @Override
  public void onLongPress(final OverlayRequest request) { /*no event action*/ }

  @Override
  public void onScroll(final OverlayRequest request) { /*no event action*/ }

  @Override
  public void onLayout(final OverlayRequest request) { /*no event action*/ }

  @Override
  public void onBlur(final OverlayRequest request) { /*no event action*/ }

  @Override
  public void onRelease(final OverlayRequest request) { /*no event action*/ }
}
