/*
 * Imports an OZI PLT text file into a new archive: write creates the archive and its creator
 * metadata, importPlt reads the fixed header lines and then one point per comma-separated line,
 * and the finished shape is written under the archive root. A header field decides whether the
 * points form a track, which may be split into segments, or an area.
 */
package app.landmarks;

import java.io.File;
import java.io.IOException;

/**
 * imports tracks and areas from OZI PLT files
 */
public class OziPltHandler extends OziFormatBase {

	public OziPltHandler(CreatorInfo creator, ParserOptions options)
		{
		super (creator, options, ".ldk");
		loader = new ArchiveWriter (creator);
		}

	@Override
	public FileData read(File file)
		throws IOException
		{
		return ArchiveFiles.openArchive (file);
		}

	@Override
	public FileData write(StorageFile source, File file, ValueStore progress)
		throws IOException, WktParseException
		{
		// The root is flushed only after importPlt has written the shape under it, then the
		// archive is cached and returned.
		Archive archive = ArchiveFiles.createArchive (file);
		ArchiveNode root = archive.getRootNode();
		loader.writeCreator (root.getMetadata());
		importPlt (source, format, root);
		root.flush();
		return ItemCache.cacheItem (archive);
		}

	private void importPlt(StorageFile source, ParserOptions options, ArchiveNode root)
		throws IOException, WktParseException
		{
		AppLog.logValue (this, "importing OZI PLT content of '" + source.getUri() + "' (" + FileUtil2.formatSize (source.length()) + ")...");
		long tm0 = System.currentTimeMillis();
		Utf8LineReader lr1 = FileUtil2.openTextReader (source.openInput(), options.encoding);
		Extensions attrs = new Extensions();
		int nLineType;
		PathShape shape;
		int nFailedLines;
		try
			{
			String szHeader = lr1.readLine();
			// On a missing "Ozi" prefix nothing is imported and the archive keeps only its creator
			// metadata.
			if (!StringUtils.startsWithIgnoreCase (szHeader, "Ozi"))
				{
				lr1.close();
				AppLog.logSilentConcern (this, "_doProcessContent_BT", "not an OZI PLT file!");
				return;
				}
			// These reads consume the header lines in file order, so their sequence must match the
			// format.
			readDatum (lr1);
			readElevationUnits (lr1);
			lr1.readLine(); // ignore
			nLineType = processHeader (lr1, attrs);
			lr1.readLine(); // ignore record count
			if (nLineType == 2)
				shape = new AreData (attrs);
			else
				shape = new Track (attrs);
			nFailedLines = 0;
			String szLine;
			String[] fields;
			while ((szLine = lr1.readLine()) != null)
				{
				// Empty lines are skipped without counting; lines with fewer than two fields or
				// rejected points count as failed.
				if (szLine.length() > 0)
					{
					fields = csvSplitter.split (szLine);
					if ((fields != null) && (fields.length >= 2))
						{
						if (!processLine (shape, fields))
							nFailedLines++;
						}
					else
						nFailedLines++;
					}
				}
			}
		catch (Throwable t)
			{
			// The reader is closed before rethrowing so a failed import does not leave the input
			// open.
			lr1.close();
			throw t;
			}
		lr1.close();
		if (nLineType == 2)
			loader.writePoi (EntryHandle.of(root, (byte)105), (AreData)shape);
		else
			loader.writeTrackData (EntryHandle.of(root, (byte)104), (Track)shape, null);
		long tm1 = System.currentTimeMillis();
		AppLog.logValue (this, shape.size() + " trackpoint(s) imported in " + (tm1 - tm0) + "ms (" + nFailedLines + " line(s) failed)");
		}

	/**
	 * Reads the line starting a trackpoint data section,
	 * which also contains the data set's main attributes.
	 */
	protected int processHeader(LineReader lr1, Extensions attrs)
		throws IOException
		{
		// Defaults to 1 (track); e.g. "0,2,255,My Track,0,10" sets name "My Track", color from
		// "255" and returns 2 because field 5 is "10".
		int nLineClass = 1;
		String szLine = lr1.readLine();
		if (!StringUtils.isEmpty (szLine))
			{
			String[] fields = csvSplitter.split (szLine);
			if (hasField (fields, 3))
				putAttr (attrs, "name", fields[3]);
			if (hasField (fields, 2))
				assignColor (attrs, fields[2]);
			if (hasField (fields, 5))
				nLineClass = (!StringUtils.equalsNullSafe (fields[5], "10") ? 1 : 2);
			}
		return nLineClass;
		}

	private boolean processLine(PathShape shape, String[] fields)
		{
		boolean success;
		try
			{
			// Field 0 is read as latitude and field 1 as longitude; when a datum is set it
			// receives the coordinates and updates pi itself.
			AltitudePoint pi = new AltitudePoint (NumberUtil.parseDouble (fields[1]), NumberUtil.parseDouble (fields[0])); // fmt: lat/lon
			if (datum != null)
				datum.createVector (pi.getLongitude(), pi.getLatitude(), pi);
			// Invalid points are rejected; elevation comes from field 3 and time from field 4 when
			// present.
			if (pi.isValid())
				{
				if (hasField (fields, 3))
					assignElevation (pi, fields[3]);
				if (hasField (fields, 4))
					assignTime (pi, fields[4]);
				if (hasField (fields, 2) && StringUtils.equalsNullSafe (fields[2], "1") && (shape instanceof Track))
					((Track)shape).startSegment(); // field 2 set to "1" starts a new segment
				shape.addNode (pi);
				success = true;
				}
			else
				success = false;
			}
		catch (Throwable t)
			{
			AppLog.logSilentConcern (this, "_doProcessLine_BT", "failed to process WPS line: " + AppLog.describe (t));
			/* silently fail */
			success = false;
			}
		return success;
		}

	private final LineParser csvSplitter = new LineParser (',');
	private final ArchiveWriter loader;
	}

/* eof */
