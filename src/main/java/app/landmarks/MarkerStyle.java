package app.landmarks;

import android.graphics.Bitmap;

/**
 * Marker display style. Used internally by marker code.
 */
public class MarkerStyle {

  /**
   * Style flags.
   */
  public int flags = 0;

  /* Marker fill color. The default color must be black. */
  private boolean hasColor = false;
  /**
   * Only read while hasColor is true; otherwise getColor returns the settings' default display
   * color, so this value never reaches callers on its own.
   */
  private int color = 0xff000000;

  private final LandmarkPainterSettings resources;

  /* Icon source. Used to fetch icon bitmap when icon size is known. */
  private Icon bitmapSource = null;

  /* Icon scale factor. The default is 1.0. */
  private float scale = 1.0f;

  /* Extra integer data. */
  private int[] extras = null;

  /* Segment track; the previous one is released when a new one is set. */
  private SegmentTrack callback = null;

  /**
   * Style flag setters and getters.
   */
  public void setFlags(int flags) {
    this.flags = flags;
  }
  public int  getFlags() {
    return flags;
  }

  public void addFlags(int flags) {
    // Sets the given bits and keeps all others.
    this.flags |= flags;
  }
  public void removeFlags(int flags) {
    // Clears only the given bits; bits not in the mask are kept.
    this.flags &= ~flags;
  }

  public boolean hasFlag16() {
    // Bit 4 has the value 16. Each hasFlagN method tests the single bit whose value is N.
    return (flags & (1 << 4)) != 0;
  }
  public boolean hasFlag32() {
    return (flags & (1 << 5)) != 0;
  }
  public boolean hasFlag64() {
    return (flags & (1 << 6)) != 0;
  }
  public boolean hasFlag128() {
    return (flags & (1 << 7)) != 0;
  }
  public boolean hasFlag256() {
    return (flags & (1 << 8)) != 0;
  }

  /**
   * Constructs a new marker info descriptor.
   */
  public MarkerStyle(LandmarkPainterSettings resources) {
    this.resources = resources;
  }

  /**
   * Sets color overrides.
   */
  public void setColor(int color) {
    this.color = color;
    hasColor = true;
  }
  public int getColor() {
    return hasColor ? color : resources.getDefaultDisplayColor();
  }
  public boolean hasColor() {
    return hasColor;
  }
  public void resetColor() {
    color = 0xff000000;
    hasColor = false;
  }

  /**
   * Sets marker scale (multiplies it by theme factor).
   *
   * @param size Marker scale (values not above 0 leave the scale unchanged).
   */
  public void setScale(float size) {
    // Zero or negative sizes leave the old scale in place. With size equal to getPathSize(), the
    // result is pathsFactor times getSizeFactor(). Doubling the size doubles the scale.
    if (size > 0)
    scale = LandmarkPainterSettings.pathsFactor*resources.getSizeFactor()*
        (size/resources.getPathSize());
  }

  /**
   * Sets marker scale (directly, without multiplying it by theme factor).
   *
   * @param size Marker scale.
   */
  public void setScaleDirect(float size) {
    // No range check here, so zero or negative values are stored as given.
    scale = size;
  }

  /*
   * Getter for scale.
   */
  public float getScale() {
    return scale;
  }

  /*
   * Fetches bitmap.
   */
  public Bitmap getBitmap(int size) {
    // Returns null while no icon source is set.
    return bitmapSource != null ? bitmapSource.getBitmap(size) : null;
  }
  public void setBitmapSource(Icon source) {
    bitmapSource = source;
  }

  /**
   * Getter and setter for the extras integer array.
   */
  public int[] getExtras() {
    return extras;
  }
  public void setExtras(int[] data) {
    extras = data;
  }

  /**
   * Getter and setter for the segment track callback (or null).
   */
  public SegmentTrack getCallback() {
    return callback;
  }
  public void setCallback(SegmentTrack callback) {
    // The current callback is released before the new one is stored. Passing null only releases
    // the current one.
    this.callback = (SegmentTrack) Releaser.cancelQuietly(this.callback);
    this.callback = callback;
  }

} //MarkerStyle
