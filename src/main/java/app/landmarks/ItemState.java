/*
 * Defines the interaction contract for one item. It combines boolean queries for capabilities and
 * state, event callbacks for touch, drag, focus, scroll, zoom and selection, and setters that
 * receive the OverlayRequest under which each change happens.
 */
package app.landmarks;

public interface ItemState extends ItemInfo {

    boolean isClickable();
    boolean isDraggable();
    boolean isEditable();
    int getZOrder();

    /**
     * activate and the event callbacks receive the request, from which an implementation can reach
     * the source explorer and the UI target.
     */
    void activate(OverlayRequest eventData);
    boolean canOpenWith();
    boolean isAnimated();

    /**
     * Changes to the label, priority and enabled state also carry the request, not just the new
     * value.
     */
    void setLabel(OverlayRequest eventData, String title);
    void setPriority(OverlayRequest eventData, int priority);

    void setEnabled(OverlayRequest eventData, boolean state);
    boolean isVisible();

    void onPress(OverlayRequest eventData);
    void onRelease(OverlayRequest eventData);
    void onHover(OverlayRequest eventData);
    void onLeave(OverlayRequest eventData);
    void onDrag(OverlayRequest eventData);
    void onDrop(OverlayRequest eventData);
    void onFocus(OverlayRequest eventData);
    void onBlur(OverlayRequest eventData);
    void onScroll(OverlayRequest eventData);
    void onZoom(OverlayRequest eventData);
    void onSelect(OverlayRequest eventData);
    void onDeselect(OverlayRequest eventData);
    void onLongPress(OverlayRequest eventData);
    void onDoubleTap(OverlayRequest eventData);
    void onLayout(OverlayRequest eventData);

    boolean isPinned();
    boolean isReady();
    boolean isLoaded();
    boolean isExpanded();
    boolean isFrozen();
    boolean isAttached();
    boolean isOpaque();
    boolean isDirty();
    boolean isClipped();
    boolean isSticky();
    boolean isMovable();
    boolean isResizable();
    boolean isRotatable();
    boolean isShadowed();
    boolean isCopyable();
}
