/*
 * Imports an OZI waypoint text file into a waypoint set. The first line must start with 'Ozi', the
 * next two give datum and elevation units, one more is skipped, and each later line is split on
 * commas into one waypoint. Points collect in a PolygonData named after the source file. Only if
 * at least one point was read is it wrapped in a WaypointEntry and written through
 * FormatRegistry.writeFile.
 */
package app.landmarks;

import java.io.File;
import java.io.IOException;

/**
 * OZI waypoint file importer
 */
public class OziWptImporter extends OziFormatBase {
  /**
   * One splitter per importer, reused for every line.
   */
  private final LineParser splitter = new LineParser(',');

  @Override
  public FileData write(StorageFile source, File rootDir, ValueStore dates) throws IOException, WktParseException {
    return importWpt(source, rootDir, dates);
  }

  public OziWptImporter(CreatorInfo factory, ParserOptions format) {
    super(factory, format, ".set");
  }


  public BaseEntry importWpt(StorageFile file, File targetFolder, ValueStore dates) throws IOException, WktParseException {
    PolygonData data = new PolygonData(new Extensions(file.getName()));
    importContent(file, format, data);
    WaypointEntry result = null;
    // With no valid point nothing is written and null is returned.
    if (data.size() > 0) {
      result = new WaypointEntry(LocalFile.forFile(targetFolder), data);

      FormatRegistry.writeFile(result, factory);
    }
    return result;
  }

  private void importContent(StorageFile file, ParserOptions format, LandmarkNode target) throws IOException, WktParseException {
    AppLog.logValue(this, "importing OZI WPT content of '" + file.getUri() + "' (" + FileUtil2.formatSize(file.length()) + ")...");
    long start = System.currentTimeMillis();
    int failureCount = 0;
    LineReader reader = FileUtil2.openTextReader(file.openInput(), format.encoding);
    try {
      String header = reader.readLine();
      // A wrong header returns after logging, with no points and no failure count.
      if (!StringUtils.startsWithIgnoreCase(header, "Ozi")) {
        reader.close();
        AppLog.logSilentConcern(this, "_doProcessContent_BT", "not an OZI WPT file!");
        return;
      }

      readDatum(reader);
      readElevationUnits(reader);
      // skip the next header line
      reader.readLine();

      String line;
      while ((line = reader.readLine()) != null) {
        // Empty lines are skipped without counting; lines with fewer than four fields count as
        // failures.
        if (line.length() > 0) {
          String[] data = splitter.split(line);
          if (data != null && data.length >= 4) {

            if (!importLine(target, data)) ++failureCount;

          } else ++failureCount;
        }
      }
    } finally {
      reader.close();
    }
    long duration = System.currentTimeMillis() - start;
    AppLog.logValue(this, target.size() + " waypoint(s) imported in " + duration + "ms (" + failureCount + " line(s) failed)");
  }

  private boolean importLine(LandmarkNode target, String[] data) {

    try {
      // Fields 3 and 2 are passed in that order; when a datum was read, the point is converted in
      // place.
      AltitudePoint coordinates = new AltitudePoint(NumberUtil.parseDouble(data[3]), NumberUtil.parseDouble(data[2]));
      if (datum != null) datum.createVector(coordinates.getLongitudeNoWrap(), coordinates.getLatitude(), coordinates);

      // Points with invalid coordinates are dropped and count as failed lines.
      if (coordinates.isValid()) {
        Feature place = new Feature(coordinates, new Extensions());

        // name and description
        if (hasField(data, 1)) putAttr(place.getProperties(), "name", data[1]);
        if (hasField(data, 10)) putAttr(place.getProperties(), "desc", data[10]);

        // elevation and time of the point
        if (hasField(data, 14)) assignElevation(place.getStyle(), data[14]);
        if (hasField(data, 4)) assignTime(place.getStyle(), data[4]);

        // color and icon
        if (hasField(data, 8)) assignColor(place.getProperties(), data[8]);
        if (hasField(data, 5)) assignIcon(place.getProperties(), data[5]);

        // The optional-field helpers catch their own errors, so a bad elevation, time, color or
        // icon still keeps the point.
        target.addNode(place);
        return true;
      }
    } catch (Throwable e) {
      // Other failures, such as a bad number in field 2 or 3, are logged and the line counts as
      // failed.
      AppLog.logSilentConcern(this, "_doProcessLine_BT", "failed to process WPS line: " + AppLog.describe(e));
    }
    return false;
  }

}
