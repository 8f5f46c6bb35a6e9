/*
 * Converts a shapefile into a new archive. write() checks the main file header, optionally opens
 * the matching .dbf side file, then reads length-prefixed records until the byte offset reaches
 * the file length or the feedback store reports ready. Each record's payload is copied into its
 * own buffer and dispatched by type to the point, multipoint, polyline, polygon or multipatch
 * reader. These readers turn coordinates into AltitudePoint values and write features under
 * rootNode through the ArchiveWriter. The DBF reader advances once per shape record, so attribute
 * rows stay aligned with shapes.
 */
package app.landmarks;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ShapefileImporter implements LandmarkReader
{
    private final ShapeImportOptions options;
    private final ArchiveWriter writer;

    /**
     * Set by write(); every feature reader attaches entries to this node, so the readers can only
     * run after write() has created the archive.
     */
    private ArchiveNode rootNode = null;

    /**
     * Null when no attributes are mapped, the side file is missing or unreadable, or a DBF error
     * occurred. Every DBF step checks it first.
     */
    private DbfReader dbfReader = null;
    private CoordinateOperation projection = null;

    /**
     * fileLength is the main file size from StorageFile.length(), and readOffset is the byte
     * position of the next record header. The read loop and the record-size check compare these
     * two values.
     */
    private long fileLength = 0;
    private long readOffset = 0;

    /**
     * Counts coordinates rejected by readPointCoords; write() logs the total as a concern when it
     * is positive.
     */
    private int invalidLocations = 0;

    public ShapefileImporter(CreatorInfo creator, ShapeImportOptions options)
    {
        this.options = options;
        this.writer = new ArchiveWriter(creator);
    }

    @Override
    public File resolveFile(StorageFile file, FileEntry dstFolder)
    {
        // The output path joins the normalized destination folder path, the full source name and
        // ".ldk", so "roads.shp" becomes "roads.shp.ldk".
        return new File(dstFolder.getNormalizedPath() + file.getName() + ".ldk");
    }

    @Override
    public FileData read(File file)
            throws IOException
    {
        return ArchiveFiles.openArchive(file);
    }

    @Override
    public boolean isAvailable()
    {
        return true;
    }

    @Override
    public FileData write(StorageFile file, File storageFile, ValueStore feedback)
            throws IOException
    {
        AppLog.logValue(this, "importing contents of SHP file '" + file.getUri() + "' (" + FileUtil2.formatSize(file.length()) + ")...");
        // The loop bound is the real file size, not the length field stored in the header.
        this.fileLength = file.length();

        this.readOffset = 0;

        Archive storageArchive = ArchiveFiles.createArchive(storageFile);
        PrefStore archiveStore = storageArchive.getStore();
        // rootNode must be set before any record is read, because every writer call attaches
        // entries to it.
        this.rootNode = storageArchive.getRootNode();

        // store source file metadata first
        writer.writeCreator(this.rootNode.getMetadata());

        StreamBinaryReader source = new StreamBinaryReader(new BufferedInputStream(file.openInput(), 8192));

            int magic;
            try
            {
                // The first big-endian int must equal 0x270A. A read failure or a mismatch closes
                // the stream here, because the try/catch further down is not yet active.
                magic = source.readIntBe();
            }
            catch (IOException e)
            {
                source.close();
                throw e;
            }
            if (magic != 0x270A)
            {
                source.close();
                throw new ReadIoException("bad format (magic number: 0x" + Integer.toHexString(magic) + ")");
            }

            this.projection = options.projection;
            // The DBF is opened only when some mapped field type is not CODE_0. Otherwise
            // dbfReader stays null and every feature gets empty DBF attributes.
            if (options.hasAttributes())
            {
                initDbf(file);
            }
            else
            {
                AppLog.logValue(this, "no DBF assignments");
            }

            try
            {
                // 20 bytes unused...
                source.skip(20);

                // file length in 16-bit words
                int fileSize = source.readIntBe();
                // The header length is stored in 16-bit words exactly as read, without converting
                // it to bytes.
                archiveStore.putInt("file-length", fileSize);

                // Version and shape type are little-endian, unlike the big-endian magic and length
                // before them.
                int version = source.readIntLe();
                archiveStore.putString("version", Integer.toString(version));

                int shapes = source.readIntLe();
                archiveStore.putInt("shape-type", shapes);

                // bounding box (64 bytes)
                source.skip(64);

                // fresh record: 100 bytes in
                this.readOffset = 100;
                // readOffset starts at 100 because the header reads consume exactly that many
                // bytes: 4 magic, 20 skipped, 4 length, 4 version, 4 shape type and 64 bounding
                // box.
                readRecords(source, feedback);

                // terminate
                source.close();

                closeDbf();
            }
            catch (Throwable t)
            {
                // terminate
                source.close();

                // On any throwable, including errors and runtime exceptions, both the main stream
                // and the DBF reader are closed before rethrowing.
                closeDbf();

                t.printStackTrace();
                // t is effectively final, so Java's precise rethrow lets write() still declare
                // only IOException.
                throw t;
            }

        // Dropped coordinates do not fail the import; only their count is reported.
        if (this.invalidLocations > 0)
        {
            AppLog.logConcern(this, "process", this.invalidLocations + " invalid location(s) found!");
        }

        // The finished archive is registered in ItemCache under its path before it is returned.
        return ItemCache.cacheItem(storageArchive);
    }

    /**
     * Looks in the parent folder for a file with the base name from FileUtil2.stripExtension plus
     * the given extension. ShapePreviewLoader also uses this lookup.
     */
    public static File retrieveSideFile(StorageFile file, String extension)
    {
        StorageFolder folder = file.getParent();
        String bareName = FileUtil2.stripExtension(file.getName());
        if ((folder != null) && (bareName != null))
        {
            // No separator is inserted between folder.getPath() and the name, so that path is
            // expected to end with one.
            File sideFile = new File(folder.getPath() + bareName + extension);

            // A zero-length file is treated as missing: the method logs and returns null.
            if (sideFile.exists() && (sideFile.length() > 0))
            {
                return sideFile;
            }

            AppLog.logSilentConcern(ShapefileImporter.class, "_retrieveExistingSideFileOpt", "No '" + extension + "' file found! (looking at '" + sideFile.getName() + "')");
        }
        else
        {
            AppLog.logSilentConcern(ShapefileImporter.class, "_retrieveExistingSideFileOpt", "No '" + extension + "' file found!");
        }

        return null;
    }

    private void initDbf(StorageFile file)
    {
        File dbfFile = retrieveSideFile(file, ".dbf");

        if (dbfFile != null)
        {
            // A failure while opening the DBF or parsing its header is only logged. dbfReader
            // stays null, and the import proceeds without attributes.
            try
            {
                this.dbfReader = new DbfReader(LocalFile.forFile(dbfFile), options.encoding);
            }
            catch (Throwable t)
            {
                AppLog.logConcern(this, "_initDbf", "Failed to init DBF file '" + dbfFile + "': " + AppLog.describe(t));
            }
        }
    }

    private void closeDbf()
    {
        try
        {
            if (this.dbfReader != null)
            {
                this.dbfReader.close();
            }
        }
        catch (Throwable t)
        {
            AppLog.logConcern(this, "_closeDbf", "Failed to close DBF file: " + AppLog.describe(t));
        }

        // dbfReader is cleared even when close() fails, so later nextDbfRecord and
        // readDbfAttributes calls skip DBF access.
        this.dbfReader = null;
    }

    private void readRecords(StreamBinaryReader source, ValueStore queue)
            throws IOException
    {
        // Each pass reads one whole record and moves readOffset forward. The loop also stops early
        // once queue.isReady() returns true.
        while ((this.readOffset < this.fileLength) && !queue.isReady())
        {
            readShapeRecord(source, queue);
        }
    }

    private void readShapeRecord(BinaryReader source, ValueStore queue)
            throws IOException
    {
        // skip record number
        source.skip(4);
        // The content length is stored big-endian in 16-bit words. Multiplying by 2L gives bytes
        // in long arithmetic, so 28 words become 56 bytes.
        long recordDataLength = source.readIntBe() * 2L;

        // Negative lengths, and lengths that would run past the end of the file after the 8 header
        // bytes, are rejected. With fileLength 1000 and readOffset 900, at most 92 bytes are
        // allowed.
        if ((recordDataLength < 0) || (recordDataLength > (this.fileLength - this.readOffset - 8)))
        {
            throw new ReadIoException("bad record size (" + recordDataLength + " bytes at offset " + this.readOffset + ")");
        }

        int recordDataSize = (int) recordDataLength;

        byte[] input = source.readFully(new byte[recordDataSize]);

        // Each record is parsed from its own in-memory buffer. A reader that leaves trailing bytes
        // unread, such as the measures a mode 1 polyline ignores, therefore cannot shift the
        // position of the next record in the main stream.
        readRecord(new StreamBinaryReader(new ByteArrayInputStream(input)));

        // set next read offset -> 8 since we skipped the 2*4 bytes regarding the record number and record size (in bytes) above
        this.readOffset = 8 + recordDataSize + this.readOffset;

        // readOffset advances by 8 plus the content size, for example from 100 with 56 content
        // bytes to 164. Progress is then reported as that offset against fileLength.
        queue.setRange(fileLength, readOffset);
    }

    private void readRecord(BinaryReader source)
            throws IOException
    {
        // advance the DBF records in step with the shape records
        nextDbfRecord();

        // Each type code selects a reader and a mode. Mode 0 means plain coordinates, while modes
        // 1 and 2 make the readers consume extra measure data. Type 0 reads nothing and unknown
        // types are only logged, yet both have already consumed a DBF row.
        int recordType = source.readIntLe();
        switch (recordType)
        {
            case 1:
                readPoint(source, 0);
                break;
            case 21:
                readPoint(source, 1);
                break;
            case 11:
                readPoint(source, 2);
                break;
            case 8:
                readMultipoint(source, 0);
                break;
            case 28:
                readMultipoint(source, 1);
                break;
            case 18:
                readMultipoint(source, 2);
                break;
            case 3:
                readPolyline(source, 0);
                break;
            case 23:
                readPolyline(source, 1);
                break;
            case 13:
                readPolyline(source, 2);
                break;
            case 5:
                readPolygon(source, 0);
                break;
            case 25:
                readPolygon(source, 1);
                break;
            case 15:
                readPolygon(source, 2);
                break;
            case 31:
                readMultipatch(source, 2);
                break;
            case 0: // null shape
                break;
            default:
                AppLog.logSilentConcern(this, "_readRecord", "unknown record type #" + recordType + ":");
        }
    }

    /**
     * A DBF read error closes and drops the reader, so later records get empty attributes instead
     * of failing the whole import.
     */
    private final void nextDbfRecord()
    {
        if (this.dbfReader != null)
        {
            try
            {
                this.dbfReader.nextRecord();
            }
            catch (Throwable t)
            {
                AppLog.logConcern(this, "_dbfNextRecord", "Read error in DBF file: " + AppLog.describe(t));
                closeDbf();
                this.dbfReader = null;
            }
        }
    }

    /**
     * Returns a fresh Extensions on each call, filled from the current DBF row with options.fields
     * as the target type for each included column. It is empty when no DBF is open. It must follow
     * nextDbfRecord for the same shape record.
     */
    private final Extensions readDbfAttributes()
    {
        Extensions attrs = new Extensions();

        if (this.dbfReader != null)
        {
            try
            {
                this.dbfReader.fillRecord(attrs, options.fields);
            }
            catch (Throwable t)
            {
                AppLog.logConcern(this, "_dbfNextRecord", "Fill error in DBF file: " + AppLog.describe(t));
                closeDbf();
                this.dbfReader = null;
            }
        }

        return attrs;
    }

    private void readPoint(BinaryReader source, int mode)
            throws IOException
    {
        // A rejected coordinate skips the record entirely, including its attributes, and the rest
        // of the buffer is left unread.
        AltitudePoint loc = readPointCoords(source);
        if (loc != null)
        {
            Feature feature = new Feature(loc, readDbfAttributes());

            // has M (possibly Z with M)?
            if (mode != 0)
            {
                // In mode 2, the first extra double goes to options.applyScale for the point and
                // the next one becomes the measure attribute. In mode 1, only the measure
                // attribute is read.
                if (mode == 2) // has (Z with) M?
                {
                    readPointMeasure(source, loc);
                }

                readMeasure(source, feature.getAttributes());
            }

            writer.writeWaypointData(EntryHandle.of(this.rootNode, (byte) 101), feature);
        }
    }

    private void readMultipoint(BinaryReader source, int mode)
            throws IOException
    {
        // bounding box
        source.skip(32);

        // The point count follows the 32-byte box and drives every later per-point read.
        int points = source.readIntLe();

        // locs has one slot per point. Rejected coordinates are null but keep their index, so
        // later measure values still line up with their points.
        AltitudePoint[] locs = readPoints(source, points);
        if (mode == 2)
        {
            // Mode 2 reads a 16-byte range plus one double per point through readMeasures, before
            // the block of measures read below.
            readMeasures(source, locs);
        }

        // The DBF attributes belong to the multipoint as a whole; each waypoint inside it starts
        // with empty attributes.
        PolygonData feature = new PolygonData(readDbfAttributes());

        // has M or Z?
        if (mode != 0)
        {
            // M range
            source.skip(16);

            // A measure is read for every point, rejected ones included, so the read position
            // stays in step; only valid points are added.
            for (int i = 0; i < points; i++)
            {
                if (locs[i] != null)
                {
                    Feature wpt = new Feature(locs[i], new Extensions());

                    // measure
                    readMeasure(source, wpt.getAttributes());

                    feature.addFeature(wpt);
                }
                else
                {
                    // measure
                    readMeasure(source, new Extensions());
                }
            }
        }
        else
        {
            for (int i = 0; i < points; i++)
            {
                if (locs[i] != null)
                {
                    feature.addFeature(new Feature(locs[i], new Extensions()));
                }
            }
        }

        // empty multipoints are not stored
        if (feature.size() > 0)
        {
            writer.writeWaypointList(EntryHandle.of(this.rootNode, (byte) 102), feature);
        }
    }

    private void readPolyline(BinaryReader source, int mode)
            throws IOException
    {
        // bounding box
        source.skip(32);

        // The part count and point count come first, followed by the part start indexes and then
        // the coordinates.
        int parts = source.readIntLe();
        int points = source.readIntLe();

        // single part?
        if (parts == 1)
        {
            // A single part starts at point 0, so its lone start index is skipped and every point
            // goes into one segment.
            source.skip(4);

            AltitudePoint[] locs = readPoints(source, points);
            if (mode == 2)
            {
                readMeasures(source, locs);
            }

            Track feature = new Track(readDbfAttributes());
            for (int j = 0; j < points; j++)
            {
                if (locs[j] != null)
                {
                    feature.addPoint(locs[j]);
                }
            }

            // The track is written only if at least one point survived rejection.
            if (feature.size() > 0)
            {
                writer.writeTrackData(EntryHandle.of(this.rootNode, (byte) 104), feature, null);
            }
        }
        else if (parts > 1)
        {
            // i and j advance together, so start indexes are stored in file order.
            int[] startIndexes = new int[parts];
            for (int i = 0, j = 0; i < parts; i++, j++)
            {
                startIndexes[j] = source.readIntLe();
            }

            AltitudePoint[] locs = readPoints(source, points);
            if (mode == 2)
            {
                readMeasures(source, locs);
            }

            Track feature = new Track(readDbfAttributes());
            // j starts at 1 because the first part begins at point 0 without a new segment. With 2
            // parts, starts [0, 3] and 5 points, points 0–2 form the first segment and
            // startSegment runs at i = 3. A rejected boundary point still starts the segment.
            for (int i = 0, j = 1; i < points; i++)
            {
                if ((j < parts) && (i == startIndexes[j]))
                {
                    feature.startSegment();
                    j++;
                }

                if (locs[i] != null)
                {
                    feature.addPoint(locs[i]);
                }
            }

            if (feature.size() > 0)
            {
                writer.writeTrackData(EntryHandle.of(this.rootNode, (byte) 104), feature, null);
            }
        }
        else
        {
            // A zero or negative part count writes nothing, but the record's DBF row has already
            // been consumed.
            AppLog.logSilentConcern(this, "_doReadPolyline_BT", "no parts!");
        }
    }

    private void readPolygon(BinaryReader source, int mode)
            throws IOException
    {
        // bounding box
        source.skip(32);

        // parts and points
        int parts = source.readIntLe();
        // The layout matches a polyline: part and point counts, then start indexes, then
        // coordinates.
        int points = source.readIntLe();

        // single part?
        if (parts == 1)
        {
            // skip part start
            source.skip(4);

            AltitudePoint[] locs = readPoints(source, points);
            if (mode == 2)
            {
                readMeasures(source, locs);
            }

            // A single-part polygon is written as one area with its attributes, and its ring
            // orientation is not checked.
            AreData feature = new AreData(readDbfAttributes());
            for (int j = 0; j < points; j++)
            {
                if (locs[j] != null)
                {
                    feature.addPoint(locs[j]);
                }
            }

            if (feature.hasPoints())
            {
                writer.writePoi(EntryHandle.of(this.rootNode, (byte) 105), feature);
            }
        }
        else if (parts > 1)
        {
            // part start indexes
            int[] startIndexes = new int[parts];
            for (int i = 0, j = 0; i < parts; i++, j++)
            {
                startIndexes[j] = source.readIntLe();
            }

            AltitudePoint[] locs = readPoints(source, points);
            if (mode == 2)
            {
                readMeasures(source, locs);
            }

            Extensions attrs = readDbfAttributes();

            // pre-parse parts
            MultiPolygonBuilder builder = new MultiPolygonBuilder();

            // Ring boundaries follow the same index walk as multi-part polylines. Each completed
            // ring goes to the builder as an outer ring when FeatureUtil.isClockwise is true, and
            // as an inner ring otherwise.
            AreData part = new AreData();
            for (int i = 0, j = 1; i < points; i++)
            {
                if ((j < parts) && (i == startIndexes[j]))
                {
                    // complete sequence
                    if (part.hasPoints())
                    {
                        if (FeatureUtil.isClockwise(part))
                        {
                            builder.addOuter(part);
                        }
                        else
                        {
                            builder.addInner(part);
                        }
                    }

                    // start a new sequence
                    part = new AreData();
                    j++;
                }

                // add single point to sequence
                if (locs[i] != null)
                {
                    part.addPoint(locs[i]);
                }
            }

            // remember the last sequence of points
            if (part.hasPoints())
            {
                // The last ring has no following start index, so it is classified here after the
                // loop.
                if (FeatureUtil.isClockwise(part))
                {
                    builder.addOuter(part);
                }
                else
                {
                    builder.addInner(part);
                }
            }

            // split into separate multi-area parts
            ArrayList<MultiPolygonBuilder> items = builder.splitMultiAreas();
            // splitMultiAreas groups the rings into separate areas; a null result writes nothing
            // for this record.
            if (items == null)
            {
                return;
            }
            else if (items.size() == 1)
            {
                builder = items.get(0);

                // Whether inner rings exist is read from the builder before build(). An area with
                // holes gets style:area "S" and options.color.
                boolean colored = builder.hasInners();

                AreData feature = builder.build();
                if ((feature != null) && feature.hasPoints())
                {
                    // Each written area receives a new Extensions constructed from the shared
                    // attrs.
                    feature.setAttributes(new Extensions(attrs));

                    // has inners?
                    if (colored)
                    {
                        // inner parts: adjust style, if required...
                        feature.getAttributes().putString("style:area", Character.toString('S'));
                        feature.getAttributes().putString("color", options.color);
                    }

                    writer.writePoi(EntryHandle.of(this.rootNode, (byte) 105), feature);
                }
            }
            else
            {
                // get base name
                String name = attrs.getName();

                int index = 0;
                for (MultiPolygonBuilder tempBuilder : items)
                {
                    // index counts every builder, including ones whose build yields nothing, so
                    // numbers can be skipped. Three builders with an empty second one are named
                    // "#1" and "#3".
                    index++;

                    boolean colored = tempBuilder.hasInners();

                    AreData feature = tempBuilder.build();
                    if ((feature != null) && feature.hasPoints())
                    {
                        feature.setAttributes(new Extensions(attrs));
                        if (name != null)
                        {
                            feature.getAttributes().setName(name + " #" + Integer.toString(index));
                        }

                        // has inners?
                        if (colored)
                        {
                            // inner parts: adjust style, if required...
                            feature.getAttributes().putString("style:area", Character.toString('S'));
                            feature.getAttributes().putString("color", options.color);
                        }

                        writer.writePoi(EntryHandle.of(this.rootNode, (byte) 105), feature);
                    }
                }
            }
        }
        else
        {
            AppLog.logSilentConcern(this, "_doReadPolygon_BT", "no parts!");
        }
    }

    private void readMultipatch(BinaryReader source, int mode)
            throws IOException
    {
        // bounding box
        source.skip(32);

        // parts and points
        int parts = source.readIntLe();
        // Parts here carry both start indexes and part types; both arrays precede the coordinates.
        int points = source.readIntLe();

        // single part?
        if (parts == 1)
        {
            // skip part start and part type
            source.skip(4);
            source.skip(4);

            AltitudePoint[] locs = readPoints(source, points);
            if (mode == 2)
            {
                readMeasures(source, locs);
            }

            AreData feature = new AreData(readDbfAttributes());
            for (int j = 0; j < points; j++)
            {
                if (locs[j] != null)
                {
                    feature.addPoint(locs[j]);
                }
            }

            if (feature.hasPoints())
            {
                // A single-part multipatch is written directly under rootNode, not inside a group.
                writer.writePoi(EntryHandle.of(this.rootNode, (byte) 105), feature);
            }
        }
        else if (parts > 1)
        {
            // part start indexes
            int[] startIndexes = new int[parts];
            for (int i = 0, j = 0; i < parts; i++, j++)
            {
                startIndexes[j] = source.readIntLe();
            }

            // part types
            int[] fillPatch = new int[parts];
            // fillPatch holds one part type per part, read after all start indexes.
            for (int i = 0, j = 0; i < parts; i++, j++)
            {
                fillPatch[j] = source.readIntLe();
            }

            AltitudePoint[] locs = readPoints(source, points);
            if (mode == 2)
            {
                readMeasures(source, locs);
            }

            Extensions attrs = readDbfAttributes();
            String name = attrs.getName();

            ArrayList<AreData> items = new ArrayList<AreData>();
            // The first area is named "#1". Later areas use j + 1 at their boundary, so the second
            // part becomes "#2".
            AreData feature = new AreData(new Extensions(attrs));

            if (name != null)
            {
                feature.getAttributes().setName(name + " #1");
            }
            for (int i = 0, j = 1; i < points; i++)
            {
                // At each start index the current area is kept if it has points, and a new area
                // starts for the next part.
                if ((j < parts) && (i == startIndexes[j]))
                {
                    // complete area data
                    if (feature.hasPoints())
                    {
                        items.add(feature);
                    }

                    feature = new AreData(new Extensions(attrs));
                    if (name != null)
                    {
                        feature.getAttributes().setName(name + " #" + Integer.toString(j+1));
                    }

                    // part type 0: continue from the two previous points
                    if (fillPatch[j] == 0)
                    {
                        // Part type 0 seeds the new area only when i > 2, and type 1 only when i >
                        // 1. Any other part type starts empty.
                        if (i > 2)
                        {
                            feature.addPoint(locs[i-2]);
                            feature.addPoint(locs[i-1]);
                        }
                    }
                    // part type 1: continue from the first and the previous point
                    else if (fillPatch[j] == 1)
                    {
                        if (i > 1)
                        {
                            feature.addPoint(locs[0]);
                            feature.addPoint(locs[i-1]);
                        }
                    }

                    // start a new sequence of points now!
                    j++;
                }

                // add single point to sequence
                if (locs[i] != null)
                {
                    feature.addPoint(locs[i]);
                }
            }

            // remember the last sequence of points
            if (feature.hasPoints())
            {
                items.add(feature);
            }

            // add all items into a group
            if (items.size() > 0)
            {
                // prepare group
                int groupType = Math.max(parts, 100);
                // groupType is the part count but never below 100, so 3 parts give 100 and 120
                // parts give 120. The group node carries the shared attributes, and every area is
                // written under it.
                ArchiveNode group = this.rootNode.addChild(groupType, attrs);

                for (AreData areaFeature : items)
                {
                    this.writer.writePoi(EntryHandle.of(group, (byte) 105), areaFeature);
                }
            }
        }
        else
        {
            // A zero or negative part count writes nothing.
            AppLog.logSilentConcern(this, "_doReadMultipatch_BT", "no parts!");
        }
    }

    /**
     * Reads x and then y. With a projection, the pair goes through createVector and is kept if
     * isValid(). Without one, x must lie in ±180 and y in ±90, so (200, 10) is rejected. A
     * rejected pair increments invalidLocations and returns null.
     */
    private AltitudePoint readPointCoords(BinaryReader source)
            throws IOException
    {
        double x = source.readDouble();
        double y = source.readDouble();

        // un-project
        if (this.projection != null)
        {
            AltitudePoint loc = (AltitudePoint) this.projection.createVector(x, y, new AltitudePoint());

            if (loc.isValid())
            {
                return loc;
            }
        }
        else if ((x >= -180.0) && (x <= 180.0) && (y >= -90.0) && (y <= 90.0))
        {
            return new AltitudePoint(x, y);
        }

        this.invalidLocations++;

        return null;
    }

    private AltitudePoint[] readPoints(BinaryReader source, int count)
            throws IOException
    {
        // The order of points is preserved, and rejected entries stay as null slots.
        AltitudePoint[] locs = new AltitudePoint[count];

        for (int i = 0; i < count; i++)
        {
            locs[i] = readPointCoords(source);
        }

        return locs;
    }

    private void readMeasure(BinaryReader source, Extensions attrs)
            throws IOException
    {
        double M = source.readDouble();

        if (isValidMeasure(M))
        {
            // Only valid measures are stored, formatted as decimal text under "measure".
            attrs.putString("measure", StringUtils.formatDecimal(M));
        }
    }

    private void readPointMeasure(BinaryReader source, AltitudePoint point)
            throws IOException
    {
        double M = source.readDouble();

        if (isValidMeasure(M))
        {
            // The measure is narrowed to float and passed to options.applyScale together with the
            // point.
            options.applyScale(point, (float) M);
        }
    }

    private void readMeasures(BinaryReader source, AltitudePoint[] points)
            throws IOException
    {
        // Z range
        source.skip(16);

        int count = points.length;

        // One double is consumed per slot even when the point is null, which keeps the read
        // position aligned.
        for (int i = 0; i < count; i++)
        {
            double M = source.readDouble();

            if (isValidMeasure(M))
            {
                if (points[i] != null)
                {
                    options.applyScale(points[i], (float) M);
                }
            }
        }
    }

    /**
     * Values below -1e38 count as absent. NaN also fails the comparison, so it is skipped as well.
     */
    private final boolean isValidMeasure(double M)
    {
        return (M >= -1e38);
    }
}
