/*
 * Holds one ground overlay's parsed values: the image href, a rotation that is 0 unless set, and a
 * lat/lon box and quad that stay null until set. Its metadata is an Extensions built from the id,
 * returned by the overridden getMetadata.
 */
package app.landmarks;

public class OverlayValues extends StyleScope {
  private final Extensions result;
  private PointRect latLonBox = null;
  private Outline latLonQuad = null;
  private String href = null;
  private double rotation = 0;

  public OverlayValues(String id) {
    super(null);
    this.result = new Extensions(id);
  }

  @Override
  public PrefStore getMetadata() {
    return this.result;
  }

  public PointRect getLatLonBox() {
    return this.latLonBox;
  }

  public void setLatLonBox(PointRect latLonBox) {
    this.latLonBox = latLonBox;
  }

  public Outline getLatLonQuad() {
    return this.latLonQuad;
  }

  public void setLatLonQuad(Outline latLonQuad) {
    this.latLonQuad = latLonQuad;
  }

  public double getRotation() {
    return this.rotation;
  }

  public void setRotation(double rotation) {
    this.rotation = rotation;
  }

  public String getHref() {
    return this.href;
  }

  public void setHref(String href) {
    this.href = href;
  }
}
