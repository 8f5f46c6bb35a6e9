/*
 * Base for explorer items that are also map layers drawn from an Entity. The constructor builds a
 * MarkerStyle from the theme, adjusted for the entity's class and tags, and the drawing helpers
 * share it with the landmark renderer and an arrow painter. drawRoute changes the shared paint for
 * each segment and restores it afterwards, so later drawing sees the original style. On the cell
 * side, label, icon and state come from the entity, and double tap, focus, activate and drag go to
 * the host.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;

import java.util.ArrayList;

public abstract class StyledItem extends DecoratedItem implements MapLayer
{
  protected final LandmarkPainter2 renderer;
  /**
   * Built once per item; drawRoute changes it temporarily, and WaypointItem2 adds a flag to it.
   */
  protected final MarkerStyle paint;
  protected final TrackArrowPainter labels;
  /**
   * Starts as true; only setVisible changes it, and isEnabled reports it.
   */
  private boolean visible = true;

  protected StyledItem(final LandmarkActions host, final Entity entity)
  {
    super(host, entity);

    renderer = host.getLandmarkStore();
    paint = applyStyle(new MarkerStyle(theme), (Entity) decorated);
    labels = new TrackArrowPainter();
    nameResId = StringResourceIds.landmarks_explorer_name_landmark;
    iconResId = DrawableRes.landmarks_explorer_cell_waypoint_36;
    icon = null;
  }

  public static MarkerStyle applyStyle(MarkerStyle style, final Entity dataItem)
  {
    // Class defaults are applied first so that the tag and recorded-point rules below can override
    // the scale. A valid entity tagged style:line:w 2.5 gets scale 2.5; a recorded TimedPoint
    // without that tag gets 0.75 from its class, then 1.
    applyClassStyle(style, dataItem.getClass());

    if (dataItem.isValid() && dataItem.getTagMap().hasKey("style:line:w"))
      style.setScale((float) dataItem.getTagMap().getDouble("style:line:w", 0.0));
    else if (dataItem instanceof TimedPoint && ((TimedPoint) dataItem).isRecorded())
      style.setScaleDirect(1F);

    return style;
  }

  public static MarkerStyle applyClassStyle(MarkerStyle style, final Class type)
  {
    // The branches are tested in order and the first match wins. Feature matches only the exact
    // class, while the other checks also accept subclasses, and a type that matches no branch
    // keeps the style unchanged.
    if (type == Feature.class || Track2.class.isAssignableFrom(type) ||
        LabelSet.class.isAssignableFrom(type))
    {// these keep the default style
    }
    else if (TimedPoint.class.isAssignableFrom(type))
    {
      style.setFlags(224);
      style.setScaleDirect(0.75F);
    }
    else if (PathShape.class.isAssignableFrom(type))
    {
      style.setScaleDirect(0.75F);
    }
    else if (ArchiveObject.class.isAssignableFrom(type))
    {// keeps the default style
    }

    return style;
  }

  protected int nameResId;
  protected int iconResId;
  protected Drawable icon;

  @Override
  public void draw(final MapTile tile, final Canvas canvas)
  {
    // Tile drawing reuses the subclass's projection-based draw, passing the tile's task.
    draw(tile.getTask(), canvas);
  }

  protected void drawWaypoint(final MapProjection from, final Canvas canvas, final LandmarkNode node, final MarkerStyle paint)
  {
    labels.drawArrows(node, paint);
    renderer.drawLandmarksSet(from, canvas, node, paint);
  }

  protected void drawSegment(final MapProjection from, final Canvas canvas, final CategorySegmentData segment, final MarkerStyle paint, final TrackArrowPainter labels)
  {
    // The passed painter draws the parent track's arrows, while this item's own painter draws the
    // segment's end arrows.
    labels.drawArrows((Track) segment.getParent(), paint);
    this.labels.drawEndArrows(segment, paint);
    renderer.drawLandmarksSet(from, canvas, segment, paint);
  }

  protected boolean drawRoute(final MapProjection from, final Canvas canvas, final Track data, final MarkerStyle paint)
  {
    // The flags, the colour and whether the paint had a colour of its own are saved, so the loop
    // can alter the shared paint and hand it back unchanged.
    final int resetColor = paint.getFlags();
    final int defaultColor = paint.getColor();
    final boolean ownColor = paint.hasColor();
    boolean rendered = false;

    // The segment loop holds the lock on data.getValue(), so it excludes other code that
    // synchronizes on that object.
    synchronized (data.getValue())
    {
      for (CategorySegmentData segment : data.getSegments())
      {
        // Flags are reset to 32 on each pass, so the first- and last-segment flags added below do
        // not carry over to the next segment; a track with one segment gets both.
        paint.setFlags(32);

        if (segment.isValid())
          paint.setColor(colorOr(segment.getTagMap(), defaultColor));
        else
          paint.setColor(defaultColor);

        if (segment == data.getFirstSegment()) paint.addFlags(64);
        if (segment == data.getLastSegment()) paint.addFlags(128);
        rendered |= renderer.drawLandmarksSet(from, canvas, segment, paint);
      }
    }

    paint.setColor(defaultColor);
    // A paint that had no colour of its own goes back to having none, rather than keeping the
    // default colour set just above.
    if (!ownColor) paint.resetColor();
    paint.setFlags(resetColor);

    if (data.getSet().hasItems())
    {
      renderer.drawLandmarksSet(from, canvas, data.getSet(), paint);
      rendered = true;
    }

    // Fallback for when neither the segments nor the set drew anything: a modified track whose
    // paint carries flag 256, as WaypointItem2 sets, gets only its name drawn at the first point.
    if (!rendered && data.isModified() && paint.hasFlag256())
      renderer.drawWaypointLabel(from, canvas, data.getFirstPoint(), data.getName(), paint.getColor());

    return rendered;
  }

  @Override
  public String toString()
  {
    return StringUtils.asString(getDisplayLabel());
  }

  public void clearLabels() { labels.reset(); }

  //-------------------------------------------------------------------------------------------------
  // MapLayer
  //-------------------------------------------------------------------------------------------------

  @Override
  public Entity getTrackData() { return (Entity) decorated; }

  @Override
  public Entity getFeature(final Class dataType) { return (Entity) decorated; }

  @Override
  public PointRect getRenderer() { return ((Entity) decorated).getPrimitive(); }

  @Override
  public int getZOrder() { return colorOr(((Entity) decorated).getTagMap(), theme.getDefaultDisplayColor()); }

  @Override
  public CharSequence getLabel() { return commentOf(((Entity) decorated).getTagMap()); }

  @Override
  public boolean isActive() { return true; }

  @Override
  public boolean isEnabled() { return visible; }

  @Override
  public void setVisible(final boolean visible) { this.visible = visible; }

  @Override
  public void setStyle(final ValueStore style) { /* unsupported operation */ }

  //-------------------------------------------------------------------------------------------------
  // DecoratedItem
  //-------------------------------------------------------------------------------------------------

  @Override
  public CharSequence getDisplayLabel() { return labelFor((Entity) decorated, nameResId); }

  @Override
  public int getDepth() {return iconResId; }

  /**
   * When the entity's data holds a load error and is also its direct parent, a warning icon is layered over
   * the normal one.
   */
  @Override
  public Drawable getIcon()
  {
    // The warning layer is added only when the data is present, is read-only and is the same
    // object as the entity's parent.
    if (((Entity) decorated).getData() != null && ((Entity) decorated).getData().isReadOnly() &&
        ((Entity) decorated).getParent() == ((Entity) decorated).getData())
    {
      return new LayerDrawable(new Drawable[]{
          resolveIcon(iconResId, icon, ((Entity) decorated).getTagMap(), EntityUtil.getTagMap((Entity) decorated)),
          new InsetDrawable(Dialogs.warningIcon(), 0)
      });
    }

    return resolveIcon(iconResId, icon, ((Entity) decorated).getTagMap(), EntityUtil.getTagMap((Entity) decorated));
  }

  @Override
  public boolean isSticky() { return true; }

  @Override
  public void onDoubleTap(final OverlayRequest request)
  {
    host.getItemStoreRoot().decorateLandmark(request, this, true);
  }

  @Override
  public void onFocus(final OverlayRequest request)
  {
    host.exportLandmark(request, (Entity) decorated);
  }

  @Override
  public boolean isExpanded() { return true; }

  @Override
  public void activate(final OverlayRequest from) { host.showMessage(from, decorated); }

  @Override
  public boolean isResizable() { return host.hasUrl(((Entity) decorated).getTagMap()); }

  @Override
  public void onDrag(final OverlayRequest request)
  {
    host.showMessage(request, ((Entity) decorated).getTagMap());
  }

  @Override
  public boolean isShadowed() { return true; }

}
