package app.landmarks;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

/**
 * Builds the icons, labels and summary texts shown in the cells of the landmark explorer.
 */
public class CellPresenter {

   /** When true, distance labels are followed by the bearing. */
   private static final boolean displayFullBearing = AppEnvironment.registry.getBoolean(
         "landmarks.explorer.display_full_bearing", false);

   /** Maximum number of characters shown for a description preview. */
   private static final int descriptionPreviewMaxLength = AppEnvironment.registry.getInt(
         "landmarks.explorer.description_preview_max_length", 150);

   /** Lazily loaded north-pointing direction arrow. */
   private static Drawable northIcon = null;

   /** Tinted icons by resource id, valid for the current default display color. */
   private final SparseArray iconCache = new SparseArray(10);
   /**
    * Holds the default display color that the cached icons were tinted with; cachedIcon compares
    * it with the current color to decide when to clear the cache.
    */
   private int density = 0;

   protected final LandmarkActions host;

   protected final LandmarkPainterSettings theme;

   public CellPresenter(LandmarkActions host)
   {
       this.host = host;
       this.theme = host.getTrackManager();
       // Records the color in effect now, so the first cachedIcon call keeps the cache unless the
       // color changes later.
       this.density = theme.getDefaultDisplayColor();
   }


   /** Returns the icon resource, layered with the overlay if one is given. */
   protected Drawable composeIcon(int iconRes, Drawable overlay)
   {
       // Without an overlay, the plain resource drawable is returned.
       return (overlay != null)
               ? DrawableUtils.layer(ResourceHelper.getDrawable(iconRes), overlay)
               : ResourceHelper.getDrawable(iconRes);
   }


   /** Picks the cell icon from the item's attributes, falling back to a cached tinted icon. */
   protected Drawable resolveIcon(int iconRes, Drawable overlay, Extensions ext, Extensions fallbackExt) {
       // Precedence for waypoint cells: the "picture" tag, then the "icon" attribute of ext, then
       // that of fallbackExt, then ext's "color", then the shared fallback below. Other cells use
       // the color or cached icon, with any "icon" attribute layered on top and the overlay last.
       // With a null ext, only the fallbackExt color and the cached icon are tried.
       if (ext != null) {
           if (iconRes == DrawableRes.landmarks_explorer_cell_waypoint_36) {
               if (ext.hasTag("picture")) {
                   if (overlay != null) {
                       // The picture symbol is drawn at 1.25 times its resource size.
                       return DrawableUtils.layer(ActionDrawables.scale(LandmarkSymbols.getPictureSymbol().getDrawable(), 1.25f), overlay);
                   }
                   return ActionDrawables.scale(LandmarkSymbols.getPictureSymbol().getDrawable(), 1.25f);
               }
               Drawable icon = iconFromAttribute(iconRes, overlay, ext);
               if (icon != null) return icon;
               if (fallbackExt != null) {
                   icon = iconFromAttribute(iconRes, overlay, fallbackExt);
                   if (icon != null) return icon;
               }
               // If ext has no color either, control leaves this block and reaches the fallbackExt
               // color and cached icon at the end.
               icon = colorIcon(iconRes, overlay, ext);
               if (icon != null) return icon;
           } else {
               if (iconRes == DrawableRes.landmarks_explorer_cell_route_36
                       && (DynamicColorRouteCreator.isMeasureObject(ext) || DynamicColorRouteCreator.isSlopeObject(ext))) {
                   // Measure and slope routes always get the shared cached icon as is, without the
                   // overlay or any attribute icon.
                   return cachedIcon(iconRes);
               }
               // The overlay is left out here because it has to go above the direction icon, so it
               // is layered last.
               Drawable icon = colorIcon(iconRes, null, ext);
               if (icon == null) {
                   icon = cachedIcon(iconRes);
               }
               String iconPath = ext.getTagValue("icon");
               if (iconPath != null) {
                   Drawable directionIcon = IconRegistry.getDrawable(iconPath);
                   if (directionIcon != null) {
                       if (overlay != null) {
                           // The layer order is base icon, then direction icon, then overlay.
                           return DrawableUtils.layer(icon, DrawableTint2.wrap(directionIcon), overlay);
                       }
                       return DrawableUtils.layer(icon, DrawableTint2.wrap(directionIcon));
                   }
               }
               if (overlay != null) {
                   icon = DrawableUtils.layer(icon, overlay);
               }
               return icon;
           }
       }
       if (fallbackExt != null) {
           Drawable icon = colorIcon(iconRes, overlay, fallbackExt);
           if (icon != null) return icon;
       }
       // Reached when neither extension yields an icon; the icon is tinted with the default
       // display color.
       Drawable icon = cachedIcon(iconRes);
       if (overlay != null) {
           return DrawableUtils.layer(icon, overlay);
       }
       return icon;
   }

   /** Returns the icon named by the "icon" attribute, or null if there is none. */
   private Drawable iconFromAttribute(int iconRes, Drawable overlay, Extensions ext) {
       String iconPath = ext.getTagValue("icon");
       // Null means "try the next source". It is returned both when the tag is missing and when
       // the registry cannot resolve the path.
       if (iconPath == null) return null;
       Drawable directionIcon = IconRegistry.getDrawable(iconPath);
       if (directionIcon == null) return null;
       if (overlay != null) {
           directionIcon = DrawableUtils.layer(directionIcon, overlay);
       }
       return directionIcon;
   }

   /** Returns the icon resource tinted with the "color" attribute, or null if there is none. */
   private Drawable colorIcon(int iconRes, Drawable overlay, Extensions ext) {
       String colorValue = ext.getTagValue("color");
       if (colorValue != null) {
           // A missing or unparsable color falls back to opaque black, before the contrast
           // adjustment.
           Drawable icon = DrawableFactory.tint(iconRes, ColorUtils.adjustForContrast(ColorUtils.parseColorOrDefault(colorValue, Color.BLACK)));
           if (overlay != null) {
               icon = DrawableUtils.layer(icon, overlay);
           }
           return icon;
       }
       return null;
   }

   // ── Icon resolution ───────────────────────────────────────────

   /** Invalidates the cache if the default track color has changed. */
   private Drawable cachedIcon(int iconRes) {
       // The cache is keyed by resource id only, so it must be cleared when the tint color
       // changes; otherwise icons tinted with the old color would be reused. Cached drawables are
       // shared by every caller.
       if (density != theme.getDefaultDisplayColor()) {
           density = theme.getDefaultDisplayColor();
           iconCache.clear();
       }
       Drawable icon = (Drawable) iconCache.get(iconRes);
       if (icon == null) {
           icon = DrawableFactory.tint(iconRes, density);
           iconCache.put(iconRes, icon);
       }
       return icon;
   }

   /** Returns the label, or the basic label followed by index+1 when the label is null. */
   public static String fallbackLabel(String label, int basicLabelId, int trackIndex) {
       // A non-null label is returned unchanged, even when empty. Example: a null label with
       // trackIndex 2 gives the basic label + " 3". A negative index gives the basic label alone.
       if (label == null) {
           if (trackIndex >= 0) {
               label = ResourceStrings.getString(basicLabelId) + " " + Integer.toString(trackIndex + 1);
           } else {
               label = ResourceStrings.getString(basicLabelId);
           }
       }
       return label;
   }

   /** Returns the display name of an Entity. */
   public static String itemName(Entity item) {
       return EntityUtil.getName(item);
   }

   /** Returns the display label of an entity, falling back to a resource string. */
   public static String labelFor(Entity entity, int fallbackId) {
       return EntityUtil.getNameOr(entity, ResourceStrings.getString(fallbackId));
   }

   /** Returns the display label of a LandmarkNode cell. */
   public static String cellName(LandmarkNode record, int position) {
       // Simple records are labelled by their role at position. All other records get the location
       // label numbered position+1.
       return record.isSimple()
               ? fallbackLabel(record.getRole(position), StringResourceIds.landmarks_explorer_name_waypoint, position)
               : fallbackLabel(null, StringResourceIds.landmarks_explorer_name_location, position);
   }

   /** Returns the display name of a Landmark Item. */
   public static String groupName(Feature data) {
       return data.hasAttributes()
               ? EntityUtil.getNameOr(data, ResourceStrings.getString(StringResourceIds.landmarks_explorer_name_waypoint))
               : EntityUtil.getNameOr(data, ResourceStrings.getString(StringResourceIds.landmarks_explorer_name_location));
   }

   /** Returns the display name of a Landmark Item file descriptor. */
   public static String textOf(FileData entity) {
       return entity.getFileName();
   }

   /** Returns the file path of an entity. */
   public static String idLabel(Entity item, int fallbackId) {
       return FileUtil.getPath(item);
   }

   protected String cellLabel(LandmarkNode cell) {
       // LabelSet cells are counted as waypoints and all others as locations; the singular or
       // plural string is chosen by size.
       return cell instanceof LabelSet          ? ResourceStrings.getQuantityString(cell.size(), StringResourceIds.landmarks_explorer_cell_waypoint_1p,    StringResourceIds.landmarks_explorer_cell_waypoints_1p) : ResourceStrings.getQuantityString(cell.size(), StringResourceIds.landmarks_explorer_cell_location_1p, StringResourceIds.landmarks_explorer_cell_locations_1p);
   }

   protected String itemLabel(ArchiveObject folder) {
       return ResourceStrings.getQuantityString(folder.size(), StringResourceIds.core_utils_item_1p, StringResourceIds.core_utils_items_1p);
   }

   protected String cellTitle(LandmarkNode record) {
       return ResourceStrings.getQuantityString(record.size(), StringResourceIds.landmarks_explorer_cell_waypoint_1p, StringResourceIds.landmarks_explorer_cell_waypoints_1p);
   }

   protected String waypointCountText(int count) {
       return ResourceStrings.getQuantityString(count, StringResourceIds.landmarks_explorer_cell_waypoint_1p, StringResourceIds.landmarks_explorer_cell_waypoints_1p);
   }

   protected String distanceText(Track2 pts) {
       return formatDistance(pts.getLength());
   }

   protected String formatDistance(double meters) {
       return "" + AppEnvironment.session.getUnits().format(meters);
   }

   protected String rangeText(AreData rec) {
       return formatBearing(rec.getLength(), rec.getArea());
   }

   protected String formatBearing(double distance, double bearing) {
       return "" + AppEnvironment.session.getUnits().formatAngle(bearing);
   }

   protected String distanceOnly(Track2 target) {
       // Zero segments and zero waypoints leave only the length in the text.
       return lengthSummary(target.size(), 0, 0, target.getLength());
   }

   protected String lengthSummary(int size, int segments, int waypoints2, double length2) {
       StringBuilder builder = new StringBuilder();
       // A NaN length omits both the length and the segment count. Segments show only when there
       // are more than one. Example: 3 segments and 5 waypoints give "~<length>, 3 segments, 5
       // waypoints". With a NaN length, the text then starts with ", ".
       if (!Double.isNaN(length2)) {
           builder.append("~" + AppEnvironment.session.getUnits().format(length2));
           if (segments > 1) {
               builder.append(", ").append(ResourceStrings.getQuantityString(segments, StringResourceIds.landmarks_explorer_cell_segment_1p, StringResourceIds.landmarks_explorer_cell_segments_1p));
           }
       }
       if (waypoints2 > 0) {
           builder.append(", ").append(ResourceStrings.getQuantityString(waypoints2, StringResourceIds.landmarks_explorer_cell_waypoint_1p, StringResourceIds.landmarks_explorer_cell_waypoints_1p));
       }
       return builder.toString();
   }

   protected String subtitle(FileData data, boolean showDate) {
       StringBuilder builder = new StringBuilder();
       String path = data.getPath();
       if (path != null) {
           // The separator is non-breaking space, middle dot, non-breaking space, so the parts
           // around it do not wrap apart.
           builder.append(path).append("\u00a0\u00b7\u00a0");
       }
       builder.append(FileSizeFormatter.formatFileSize(FileUtil.getSize(data)));
       if (showDate) {
           long lastModified = data.getFile().lastModified();
           // A timestamp of zero or less counts as unknown, and the date is left out.
           if (lastModified > 0) {
               builder.append("\u00a0\u00b7\u00a0").append(AppEnvironment.session.getTimeFormat().formatTimestamp(lastModified));
           }
       }
       return builder.toString();
   }

   protected String folderFileSummary(int numDirs, int numFiles) {
       return ResourceStrings.getQuantityString(numDirs, StringResourceIds.core_explorer_nb_folder_1p, StringResourceIds.core_explorer_nb_folders_1p)
             + "\u00a0\u00b7\u00a0" + ResourceStrings.getQuantityString(numFiles, StringResourceIds.core_explorer_nb_file_1p, StringResourceIds.core_explorer_nb_files_1p);
   }

   protected String timeElevationSummary(PathShape shape, int index) {
       AltitudePoint item = shape.nodeAt(index);
       StringBuilder builder = new StringBuilder();
       // The duration is measured from the first point to the point at index. Example: timestamps
       // 1000 and 61000 give a duration of 60000. If either timestamp is zero or less, the no-data
       // text is shown instead.
       long startTime = shape.nodeAt(0).getTimestamp();
       long endTime = item.getTimestamp();
       if (startTime > 0 && endTime > 0) {
           builder.append(AppEnvironment.session.getTimeFormat().formatDuration(endTime - startTime));
       } else {
           builder.append(ResourceStrings.getString(StringResourceIds.landmarks_details_no_data_time));
       }
       if (item.hasAltitude()) {
           // The up arrow prefixes the geoid-corrected altitude.
           builder.append("\u00a0\u00b7\u00a0").append("\u2191").append(AppEnvironment.session.getUnits().formatAltitude(item.getAltitudeWithGeoid()));
       } else {
           builder.append("\u00a0\u00b7\u00a0").append(ResourceStrings.getString(StringResourceIds.landmarks_details_no_data_elevation));
       }
       // Accuracy is appended only when present; unlike time and elevation, it has no placeholder.
       if (item.hasAccuracy()) {
           builder.append("\u00a0\u00b7\u00a0").append(AppEnvironment.session.getUnits().formatAccuracy(item.getAccuracy()));
       }
       return builder.toString();
   }

   // ── Angle / distance formatting ───────────────────────────────

   /** Returns the distance (and optionally bearing) from the host's current position to target. */
   protected String distanceFromHere(Coordinate target) {
       return distanceBetween(host.getActiveLayer(), target);
   }

   /**
    * Returns a human-readable distance (and optionally bearing) string
    * from {@code origin} to {@code target}, or {@code null} if target is null.
    */
   public static String distanceBetween(Coordinate origin, Coordinate target) {
       String result = null;
       // A null target yields null. The origin must be non-null.
       if (target != null) {
           double distance = origin.geodesicDistanceTo(target);
           result = AppEnvironment.session.getUnits().format(distance);
           // displayFullBearing is read from the registry once, at class load. When it is set, the
           // bearing follows the distance after two spaces.
           if (displayFullBearing) {
               double initBearing = AppEnvironment.session.getRefNorth().bearingBetween(origin, target);
               result += "  " + AppEnvironment.session.getBearing().formatValue((float) initBearing);
           }
       }
       return result;
   }

   /** Returns a direction icon from the host's current position to target. */
   protected Drawable directionIconFromHere(Coordinate target) {
       return directionIcon(host.getActiveLayer(), target);
   }

   /** Returns the direction icon (arrow, dot, or null) for navigating between two coordinates. */
   public static Drawable directionIcon(Coordinate userLoc, Coordinate target) {
       Drawable result = null;
       if (target != null) {
           // When both positions are the same there is no direction, so the c icon is used
           // unrotated.
           if (userLoc.equalsPosition(target)) {
               result = DrawableFactory.createRotated(DrawableRes.landmarks_direction_c_16, 0f);
           } else {
               double bearing = AppEnvironment.session.getRefNorth().distanceBetween(userLoc, target);
               result = rotatedNorthIcon((float) bearing);
           }
       }
       return result;
   }

   // ── Drawable factories ────────────────────────────────────────

   /** Returns the rotated north icon for the given bearing. */
   public static Drawable rotatedNorthIcon(float bearing) {
       // Loaded on first use and shared by every later call.
       if (northIcon == null) northIcon = ResourceHelper.getDrawable(DrawableRes.landmarks_direction_n_16);
       return DrawableUtils.rotated(northIcon, bearing);
   }

   /** Extracts a short description from a style's comment/desc attribute. */
   protected String commentOf(PrefStore style) {
       return descriptionOf(style);
   }

   /** Extracts a short description from a style's comment/desc attribute. */
   public static String descriptionOf(PrefStore style) {
       String result = null;
       if (style != null) {
           // "comment" takes precedence over "desc" whenever it is non-null, even when empty. A
           // null style gives null.
           String comment = style.getString("comment");
           if (comment != null) {
               result = trimmedPreview(comment);
           } else {
               String desc = style.getString("desc");
               if (desc != null) {
                   result = trimmedPreview(desc);
               }
           }
       }
       return result;
   }

   /** Strips HTML and truncates a description string to the preview limit. */
   private static String trimmedPreview(String text) {
       String result;
       // HTML is stripped before truncating, so the descriptionPreviewMaxLength limit (default
       // 150) counts visible text only.
       if (StringUtils.isHtml(text)) {
           result = StringUtils.truncate(Compat.removeHtml(text), descriptionPreviewMaxLength);
       } else {
           result = StringUtils.truncate(text, descriptionPreviewMaxLength);
       }
       return result;
   }

   /** Returns the color from an Extensions, or the default if absent or null. */
   protected int colorOr(Extensions header, int fallbackColor) {
       // A null header returns the fallback without reading any tag.
       return (header != null) ? ColorUtils.parseColorOrDefault(header.getTagValue("color"), fallbackColor) : fallbackColor;
   }

   /** Returns the geographic location of any entity (Area uses root, else nodeRef). */
   public static Coordinate locationOf(Entity entity) {
       // Area shapes are located by their root; every other entity by its node reference.
       return (entity instanceof PointSeries) ? entity.getRoot() : entity.getNodeRef();
   }

   /** Returns the geographic location of any entity (Area uses root, else nodeRef). */
   protected Coordinate itemLocation(Entity entity) {
       return locationOf(entity);
   }

   /** Returns the distance from the host's current position to the given coordinate. */
   protected double distanceToTarget(Coordinate targetLoc) {
       // A null target gives Double.MAX_VALUE, so it compares greater than any real distance.
       return (targetLoc != null) ? host.getActiveLayer().geodesicDistanceTo(targetLoc) : Double.MAX_VALUE;
   }

   /** Returns the recording timestamp of a contour, falling back to the file date. */
   protected long effectiveTime(AltitudePoint contour, FileData data) {
       // Prefers the point's own timestamp, then the file's modification time, and gives 0 when
       // both are missing.
       return (contour != null && contour.hasTimestamp()) ? contour.getTimestamp() : (data != null ? FileUtil.getModified(data) : 0);
   }
}
