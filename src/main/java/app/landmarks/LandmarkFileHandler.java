package app.landmarks;

import java.io.File;
import java.io.IOException;

/**
 * Imports a delimited text file as one of four placemark kinds, chosen by options.placemarkType,
 * and writes it through FormatRegistry.
 */
public class LandmarkFileHandler implements LandmarkReader {
  private final CreatorInfo settings;
  private final ImportOptions2 options;



  public LandmarkFileHandler(CreatorInfo settings, ImportOptions2 options) {
    super();
    this.settings = settings;
    this.options = options;
  }

  public boolean isAvailable() {
    return true;
  }

  /**
   * Placemark types: 1 = set, 2 = route, 3 = track, 4 = area.
   * */
  public File resolveFile(StorageFile sourceFile, FileEntry fileFolder) {
    // The path is the folder's normalized path joined directly to the source name plus an
    // extension for the type. For example, "points" as type 2 ends in "points.rte".
    File resolvedFile;
      final int placemarkType = options.placemarkType;
      if (placemarkType == 4) {
        resolvedFile = new File(fileFolder.getNormalizedPath() + sourceFile.getName() + ".are");
      }
      else if (placemarkType == 2) {
        resolvedFile = new File(fileFolder.getNormalizedPath() + sourceFile.getName() + ".rte");
      } else if (placemarkType == 3) {
        resolvedFile = new File(fileFolder.getNormalizedPath() + sourceFile.getName() + ".trk");
      } else if (placemarkType == 1) {
        resolvedFile = new File(fileFolder.getNormalizedPath() + sourceFile.getName() + ".set");
      } else {
        // Unlike writeByType, an unknown type throws here instead of giving null.
        throw new UnsupportedOperationException("Unknown placemark type: #" + placemarkType);
      }

    return resolvedFile;
  }

  public FileData read(File file) throws IOException {
    // Format detection is left to FormatRegistry. This handler only parses delimited text when
    // writing.
    return FormatRegistry.loadDetected(LocalFile.forFile(file));
  }

  public FileData write(StorageFile sourceFile, File destFile, ValueStore valueStore) throws IOException {
    return writeByType(sourceFile, destFile, valueStore);
  }

  /**
   * Writes the content of the specified xsv file as a placemark.
   *
   * @param sourceFile  the source file to import
   * @param destFile    the location to write the Pointmark to
   * @return the written entry, or null for an unknown placemark type
   * */
  public BaseEntry writeByType(StorageFile sourceFile, File destFile, ValueStore valueStore) throws IOException {
      // Unknown types return null here, where resolveFile throws.
      final int placemarkType = options.placemarkType;
      if (placemarkType == 4) {
        return writeAreaFile(sourceFile, destFile, options, valueStore);
      } else if (placemarkType == 2) {
        return writeRouteFile(sourceFile, destFile, options, valueStore);
      } else if (placemarkType == 3) {
        return writeTrackFile(sourceFile, destFile, options, valueStore);
      } else if (placemarkType == 1) {
        return writeSetFile(sourceFile, destFile, options, valueStore);
      } else return null;
  }

  /**
   * Writes the content of the specified file as a WaypointEntry.
   *
   * @param sourceFile  the source file to import
   * @param destFile    the location to write the Pointmark to
   */
  private WaypointEntry writeSetFile(final StorageFile sourceFile, final File destFile, final ImportOptions2 options, final ValueStore valueStore) throws IOException {
    PolygonData polygonData = new PolygonData(new Extensions(sourceFile.getName()));
    importXsv(sourceFile, options, polygonData, valueStore);

    WaypointEntry waypointEntry;
    // A null result means no line yielded a location, and nothing is written.
    if (polygonData.size() > 0) {
      waypointEntry = new WaypointEntry(LocalFile.forFile(destFile), polygonData);
      // eventually write the landmarks
      try {
        // Write errors are logged and passed on to the caller, so a non-null result means the
        // file was written.
        FormatRegistry.writeFile(waypointEntry, settings);
      } catch (Throwable e) {
        AppLog.logSilentException(this, e, "PsyLandmarkFileHandler.write");
        throw e;
      }
    } else waypointEntry = null;  // failed, omit

    return waypointEntry;
  }

  /**
   * Writes the content of the specified file as a placemark.
   *
   * @param sourceFile  the source file to import
   * @param destFile    the location to write the Pointmark to
   */
  private RouteEntry writeRouteFile(final StorageFile sourceFile, final File destFile, final ImportOptions2 options, final ValueStore valueStore) throws IOException {
    LandmarkData landmarkData = new LandmarkData(new Extensions(sourceFile.getName()));
    importXsv(sourceFile, options, landmarkData, valueStore);

    RouteEntry routeEntry;
    if (landmarkData.size() > 0) { // only write the file if there is some data
      routeEntry = new RouteEntry(LocalFile.forFile(destFile), landmarkData);
      // eventually write the landmarks
      try {
        FormatRegistry.writeFile(routeEntry, settings);
      } catch (Throwable e) {
        AppLog.logSilentException(this, e, "PsyLandmarkFileHandler.write");
        throw e;
      }
    } else routeEntry = null;  // failed, omit

    return routeEntry;
  }

  /**
   * Writes the content of the specified xsv file as a placemark.
   *
   * @param sourceFile  the source file to import
   * @param destFile    the location to write the Pointmark to
   */
  private AreEntry writeAreaFile(final StorageFile sourceFile, final File destFile, final ImportOptions2 options, final ValueStore valueStore) throws IOException {
    AreData areData = new AreData(new Extensions(sourceFile.getName()));
    importXsv(sourceFile, options, areData, valueStore);

    AreEntry areEntry;
    // Two or fewer nodes give null and no file.
    if (areData.size() > 2) { // an area needs at least three points
      areEntry = new AreEntry(LocalFile.forFile(destFile), areData);
      // eventually write the landmarks
      try {
        FormatRegistry.writeFile(areEntry, settings);
      } catch (Throwable e) {
        AppLog.logSilentException(this, e, "PsyLandmarkFileHandler.write");
        throw e;
      }
    } else areEntry = null; // failed, omit

    return areEntry;
  }

  /**
   * Writes the content of the specified xsv file as a placemark.
   *
   * @param sourceFile  the source file to import
   * @param destFile    the location to write the Pointmark to
   */
  private TrackEntry writeTrackFile(final StorageFile sourceFile, final File destFile, final ImportOptions2 options, final ValueStore valueStore) throws IOException {
    Track rawTrack = new Track(new Extensions(sourceFile.getName()));
    importXsv(sourceFile, options, rawTrack, valueStore);

    TrackEntry trackEntry;
    if (rawTrack.size() > 0) { // only write the file if there is some data
      trackEntry = new TrackEntry(LocalFile.forFile(destFile), rawTrack);
      // eventually write the landmarks
      try {
        FormatRegistry.writeFile(trackEntry, settings);
      } catch (Throwable e) {
        AppLog.logSilentException(this, e, "PsyLandmarkFileHandler.write");
        throw e;
      }
    } else trackEntry = null; // failed, omit

    return trackEntry;
  }

  /**
   * Reads the delimited lines of the source file and adds the recognized
   * locations to the specified node.
   * */
  private void importXsv(StorageFile sourceFile, ImportOptions2 options, LandmarkNode landmarkNode, ValueStore valueStore) throws IOException {
    AppLog.logValue(this, "importing XSV content of '" + sourceFile.getUri() + "' (" + FileUtil2.formatSize(sourceFile.length()) + ")...");
    final long start = System.currentTimeMillis();

    String[] names = null;  // the column names of the header line
    // the dataSource reader selects the charset
    LineReader lineReader = FileUtil2.openTextReader(sourceFile.openInput(), options.encoding);
    LineParser parser = new LineParser(options.delimiter);

    // parse file
    boolean skipHeader = options.hasHeader;
    int skipCount = 0;
    int itemCount = 0;
    final long totalSize = sourceFile.length();
    long readSize = 0;
    String line;
    try {
    // The loop also ends once valueStore reports ready, keeping only the locations read so far.
    while ((line = lineReader.readLine()) != null && !valueStore.isReady()) {
      // count bytes
      final int blockLength = line.length();
      // Progress counts characters plus one per line break. This is an estimate against totalSize,
      // which is the byte length.
      readSize += blockLength + 1; // +1='\n'
      // skip bad lines
      if (blockLength <= 0 || line.charAt(0) == '#' || line.charAt(0) == '/') {
        skipCount++;
        // processed
        continue;
      }
      // split into items
      String[] items = parser.split(line);
      // Lines with fewer than two items are dropped without counting as skipped or failed, and
      // they do not update progress.
      if (items == null || items.length < 2) {
        continue;
      }

      // When hasHeader is set, the first usable line is the header. Its items give the column
      // names used as description prefixes.
      if (skipHeader) {
        skipHeader = false;
        // ignored
        skipCount++;
        names = items;
      } else if (!processLine(options, landmarkNode, items, names)) {
        itemCount++;
      }

      valueStore.setRange(totalSize, readSize);
    }
    } finally {
      lineReader.close();
    }

    final long stop = System.currentTimeMillis();
    AppLog.logValue(this, landmarkNode.size() + " location(s) imported in " + (stop - start) + "ms (" + skipCount + "line(s) skipped, " + itemCount + " line(s) failed)");
  }

  /**
   * Cells map to options.fields by position. Returns true only when a location was built and added
   * to the node.
   */
  private boolean processLine(ImportOptions2 options, LandmarkNode landmarkNode, String[] data, final String[] names) {
    /*
     * The plan is to parse all data into local variables and only create
     * the actual GeoNode when all data has been parsed. This avoids the
     * instantiation of GeoNode instances that are not valid anyway.
     */
    AltitudePoint nodeRef = null;
    String x = null, y = null;
    double alt = Double.NaN;
    double totalAlt = Double.NaN;
    double quality = Double.NaN;
    double accuracy = Double.NaN;
    long timestamp = 0;

    // text fields are attached to the GeoNode
    Extensions extensions;
    // Paths hold bare node references, so text cells are parsed but not kept for them.
    if (landmarkNode instanceof PathShape) {
      // Paths have no node attributes
      extensions = null;
    } else {
      extensions = new Extensions();
    }

    // process the data items
    FieldType[] fields = options.fields;
    LocationParser instr = options.styles.getParser();
    // Only positions present in both the line and the field list are read. For example, 5 items
    // with 3 fields reads 3.
    final int length = Math.min(data.length, fields.length);
    for (int i = 0; i < length; i++) {
      String str = data[i];
      // An empty cell leaves the default, NaN or a timestamp of 0.
      if (StringUtils.isEmpty(str)) continue;	// empty cell
      FieldType field = fields[i];
      if (field == FieldType.CODE_0) {					// ignored
        // valid
      } else {
        switch (field.getX()) {
          case 10: // text
            if (extensions != null) {
              String key = field.getY();
              // concatenate if multiple entries with the same key exist,
              // description entries are tagged with the column name from
              // which the data was taken
              if (field == FieldType.DESC) {
                String prefix = "";
                if (names != null && i < names.length) prefix = names[i] + ": ";
                String text = extensions.getText(key);
                if (text != null) extensions.putText(key, text + "\n" + prefix + str);
                else extensions.putText(key, prefix + str);
              } else {
                String text = extensions.getText(key);
                if (text != null) extensions.putText(key, text + ", " + str);
                else extensions.putText(key, str);
              }
            }
            break;
          case 2: // x
            // Decimal commas become points, e.g. "12,5" becomes "12.5". With a comma delimiter,
            // such a value only stays in one cell when it is quoted.
            x = str.replace(',', '.');
            break;
          case 3: // y
            y = str.replace(',', '.');
            break;
          case 1: // full coordinate
            // A full coordinate cell takes precedence. Separate x and y cells are combined only
            // when no location came from it.
            Entity entity  = instr.parseLocation(str);
            if (entity != null) {
              nodeRef = entity.getNodeRef();
            }
            if (nodeRef == null) {
              AppLog.logInfo(this, "processLine", "failed to parse coordinate '" + str + "'");
            }
            break;
          case 4: // altitude
            alt = parseDouble(str);
            break;
          case 5: // total altitude
            totalAlt = parseDouble(str);
            break;
          case 8: // timestamp
            // An unparsable timestamp becomes 0, which is treated as no timestamp below.
            timestamp = parseLong(str, 0);
            break;
          case 6: // quality
            quality = parseDouble(str);
            break;
          case 7: // accuracy
            accuracy = parseDouble(str);
            break;
          default:
            AppLog.logSilentWarning(this, "_processLine", "unhandled type '" + field.getX() + "'");
        }
      }
    }

    if (nodeRef == null) {
      if (x != null && y != null) {
        final LocationParser instr1 = instr;
        LocationParser instr2 = instr1;
        // combine the separate coordinate fields
        if (instr2 instanceof DigitParser) {
          // Split coordinates are combined only for a DigitParser. A digit count of 1 gives "x y"
          // and anything else gives "y x". With other parsers the line yields no location.
          Entity entity = instr2.parseLocation((((DigitParser) instr2).getDigits() == 1) ? x + " " + y : y + " " + x);
          if (entity != null) {
            nodeRef = entity.getNodeRef();
          }
        }
        if (nodeRef == null)
          AppLog.logSilentConcern(this, "_doProcessLine_BT", "failed to parse coordinate '" + y + " " + x + "'");
      } else {
        AppLog.logSilentConcern(this, "_doProcessLine_BT", "no coordinates found");
      }
    }
    boolean recognized = nodeRef != null;
    // ignore corrupted entries
    if (recognized) {
      // GeoNode successfully recognized
      if (!Double.isNaN(totalAlt)) nodeRef.setTotalAltitude((float) totalAlt);
      else if (!Double.isNaN(alt)) nodeRef.setAltitude((float) alt);
      // Quality rounds up, e.g. 3.2 becomes 4.
      if (!Double.isNaN(quality)) nodeRef.setQuality((int) Math.ceil(quality));
      if (!Double.isNaN(accuracy)) nodeRef.setAccuracy((float) accuracy);
      // A timestamp of exactly 0 cannot be stored.
      if (timestamp != 0) nodeRef.setTimestamp(timestamp);
      if ((landmarkNode instanceof PathShape)) {
        // add GeoNode to the Path
        ((PathShape) landmarkNode).addNode(nodeRef);
      } else {
        Feature feature = new Feature(nodeRef, extensions);
        landmarkNode.addNode(feature);
      }
    }

    return recognized;
  }

  /**
   * Anything NumberUtil cannot parse gives NaN, the same as "not set".
   */
  private double parseDouble(String str) {
    double parsed = Double.NaN;
    try {
      parsed = NumberUtil.parseDouble(str.replace(',', '.'));
    } catch (Throwable e) {
      // ignored
    }

    return parsed;
  }

  private long parseLong(String str, long defValue) {
    long longValue = defValue;
    try {
      // The value is trimmed first. Blank or non-numeric input falls back to defValue.
      longValue = Long.parseLong(StringUtils.trimToNull(str));
    } catch (Throwable e) {
      // ignored
    }

    return longValue;
  }
}
