/*
 * Collects one ground overlay from a stream of start-tag, text and end-tag events into an
 * OverlayValues. Start tags switch the handler into icon, lat/lon box or lat/lon quad mode; text
 * is applied by the first mode that is active, otherwise name, description and time go into the
 * overlay's metadata; end tags commit the box or quad. onTagEnd returns true at the closing
 * groundoverlay tag, after which addOverlayTo files the overlay into a list.
 */
package app.landmarks;

import java.util.StringTokenizer;

public class GroundOverlayHandler {
  private final OverlayValues overlay;
  private final PrefStore sink;
  private boolean inIcon = false;
  private PointRect latLonBox = null;
  private Outline latLonQuad = null;

  private GroundOverlayHandler(String id) {
    this.overlay = new OverlayValues(id);
    this.sink = this.overlay.getMetadata();
  }

  public static boolean isGroundOverlay(String tag) {
    return (tag.equals("groundoverlay"));
  }

  public static GroundOverlayHandler create(String id) {
    return new GroundOverlayHandler(id);
  }

  /**
   * Overlays without an href are left out; the list is created on the first overlay, so null comes
   * back when none was added and none was passed in.
   */
  public OverlayList addOverlayTo(StorageFile grouping, OverlayList overlays) {
    if (this.overlay.getHref() != null) {
      if (overlays == null) {
        overlays = new OverlayList(grouping);
        overlays.addOverlay(this.overlay);
      }
      else {
        overlays.addOverlay(this.overlay);
      }
    }
    return overlays;
  }

  public void onStartTag(String tag, AttributeSet2 attrs) {
    if (tag.equals("icon")) {
      this.inIcon = true;
    }
    else if (tag.equals("latlonbox")) {
      this.latLonBox = new PointRect();
    }
    else if (tag.equals("gx:latlonquad")) {
      this.latLonQuad = new Outline();
    }
  }

  public void onTagText(String tag, String text) {
    if (this.inIcon) {
      if (tag.equals("href")) {
        this.overlay.setHref(text);
      }
    }
    else if (this.latLonBox != null) {
      if (tag.equals("north")) {
        this.latLonBox.top = NumberUtil.parseDouble(text);
      }
      else if (tag.equals("south")) {
        this.latLonBox.bottom = NumberUtil.parseDouble(text);
      }
      else if (tag.equals("east")) {
        this.latLonBox.right = NumberUtil.parseDouble(text);
      }
      else if (tag.equals("west")) {
        this.latLonBox.left = NumberUtil.parseDouble(text);
      }
      else if (tag.equals("rotation")) {
        // Rotation is read only while inside the lat/lon box.
        this.overlay.setRotation(NumberUtil.parseDouble(text));
      }
    }
    else if (this.latLonQuad != null) {
      if (tag.equals("coordinates")) {
        this.parseCoordinates(this.latLonQuad, text);
      }
    }
    else if (tag.equals("name")) {
      this.sink.putString("name", StringUtils.cleanHtml(text));
    }
    else if (tag.equals("description")) {
      this.sink.putString("desc", StringUtils.cleanHtml(text));
    }
    else if (tag.equals("when")) {
      this.sink.putString("date", text);
    }
  }

  public boolean onTagEnd(String tag) {
    boolean finished = false;
    if (this.inIcon && tag.equals("icon")) {
      this.inIcon = false;
    }
    else if (this.latLonBox != null && tag.equals("latlonbox")) {
      overlay.setLatLonBox(latLonBox);
      latLonBox = null;
    }
    else if (this.latLonQuad != null && tag.equals("gx:latlonquad")) {
      // A quad is kept only with exactly four valid points; otherwise the overlay keeps no quad.
      if (this.latLonQuad.size() == 4) {
        overlay.setLatLonQuad(latLonQuad);
      }
      latLonQuad = null;
    }
    else if (tag.equals("groundoverlay")) {
      finished = true;
    }

    return finished;
  }

  private void parseCoordinates(Outline quad, String text) {
    // Text is whitespace-separated tuples of comma-separated numbers; tuples with fewer than two
    // parts and points failing isValid are skipped, so "1,2 3 4,5" adds two points.
    StringTokenizer st = new StringTokenizer(text);
    while (st.hasMoreTokens()) {
      String geopart = st.nextToken();
      String[] geoparts = geopart.split(",");

      if (geoparts.length > 1) {
        GeoPoint pt = new GeoPoint(NumberUtil.parseDouble(geoparts[0]), NumberUtil.parseDouble(geoparts[1]));
        if (pt.isValid()) {
          quad.addPoint(pt);
        }
      }
    }
  }
}
