/*
 * Shared base for OZI text importers, turning header lines and comma-separated fields into
 * attributes and point values. readDatum and readElevationUnits set the datum and elevationScale
 * fields, which later per-line calls use for coordinate conversion and altitudes. Both header
 * readers must therefore run before the data lines. read loads the given file as a binary landmark
 * file through FormatRegistry.loadDetected.
 */
package app.landmarks;

import java.io.File;
import java.io.IOException;

public abstract class OziFormatBase implements LandmarkReader {
  /**
   * Icon table indexed by the file's icon number; a null entry stores a null icon name.
   */
  protected static final String[] icons = {null, null, null, null, "Danger area", "Fish", "Fish", "Wreck", "Marina", "Port", null, "Fiel", null, null, null, null, null, null, null, "Marina", "Map"};
  protected double elevationScale = 1;
  protected CoordinateOperation datum = null;
  protected final CreatorInfo factory;
  protected final ParserOptions format;
  protected final String extension;

  public OziFormatBase(CreatorInfo factory, ParserOptions format, String extension) {
    this.factory = factory;
    this.format = format;
    this.extension = extension;
  }

  @Override
  public File resolveFile(StorageFile masterFile, FileEntry targetNode) {
    // Path, master name and extension are joined as is, with no separator added, e.g. master
    // 'trip' with '.set' ends the path in 'trip.set'.
    return new File(targetNode.getNormalizedPath() + masterFile.getName() + extension);
  }

  @Override
  public FileData read(File file) throws IOException {
    return FormatRegistry.loadDetected(LocalFile.forFile(file));
  }

  @Override
  public boolean isAvailable() {
    return false;
  }

  protected void readDatum(LineReader reader) throws IOException, WktParseException {
    String nextLine = reader.readLine();
    if (nextLine != null) {
      if (!StringUtils.equalsIgnoreCaseNullSafe(nextLine, "WGS 84")) {
        AppLog.debugValue(this, "searching datum '" + nextLine + "'");
        // WGS 84 keeps datum null, so no conversion is done; a missing line changes nothing.
        datum = CrsRegistry.getCrs(nextLine);
      } else {
        AppLog.debugValue(this, "WGS84 datum");
      }
    }
  }

  protected void readElevationUnits(LineReader reader) throws IOException {
    String nextLine = reader.readLine();
    if (nextLine != null) {
      // 'feet' must appear after the first character, e.g. 'Altitude is in Feet' sets 0.3048,
      // converting feet to meters.
      if (StringUtils.lowerCase(nextLine).indexOf("feet") > 0) {
        AppLog.debugValue(this, "elevations in feet");
        elevationScale = 0.3048;
      } else {
        AppLog.debugValue(this, "elevations in meters");
        elevationScale = 1;
      }
    }
  }

  protected boolean hasField(String[] data, int index) {
    // A missing or empty field on a short line counts as absent.
    return index < data.length && !StringUtils.isEmpty(data[index]);
  }

  protected void putAttr(Extensions target, String key, String value) {
    target.setValue(key, StringUtils.replaceChars(value, '\u00d1', ','));
  }

  protected void assignColor(Extensions target, String value) {
    try {
      // the value is a BGR color, so red and blue are swapped and the result made opaque
      if (!StringUtils.equalsNullSafe(value, "0")) {
        int color = Integer.parseInt(value);
        String hexColor = Integer.toHexString(toArgb(color));
        target.setValue("color", "#" + hexColor);
      }
    } catch (Throwable e) {
      AppLog.logSilentConcern(this, "_doAssignColor", "failed to parse color '" + value + "'");
    }
  }

  protected int toArgb(int color) {
    return 0xFF000000 | ((color & 0xFF0000) >>> 16) | ((color & 0xFF) << 16) | (color & 0xFF00);
  }

  protected void assignElevation(AltitudePoint target, String value) {
    try {
      double height = NumberUtil.parseDouble(value);
      // -777 leaves the altitude unset; e.g. 100 at the feet scale stores 30.48.
      if (height != -777) target.setAltitude((float) (height * elevationScale));
    } catch (Throwable e) {
      AppLog.logSilentConcern(this, "_doAssignElevation", "failed to parse elevation '" + value + "'");
    }
  }


  protected void assignTime(AltitudePoint target, String value) {
    try {
      double days = NumberUtil.parseDouble(value);
      // Days to epoch milliseconds, e.g. 25570.5 gives 1.5 days, 129,600,000 ms.
      long time = Math.round(1000d * (days - 25569) * 86400);
      target.setTimestamp(time);
    } catch (Throwable e) {
      AppLog.logSilentConcern(this, "_doAssignTime", "failed to parse days '" + value + "'");
    }
  }

  protected void assignIcon(Extensions target, String value) {
    try {
      if (!StringUtils.equalsNullSafe("0", value)) {
        int iconIndex = Integer.parseInt(value);
        // Indexes in the table give its name; others such as 42 or -1 are stored as '#42' or
        // '#-1'. '0' sets nothing, and non-numbers are only logged.
        if (iconIndex >= 0 && iconIndex < icons.length) {
          String key = icons[iconIndex];
          target.setValue("icon", key);
        } else target.setValue("icon", "#" + value);
      }
    } catch (Throwable e) {
      AppLog.logSilentConcern(this, "_doAssignIcon", "failed to retrieve icon '" + value + "'");
    }
  }

}
