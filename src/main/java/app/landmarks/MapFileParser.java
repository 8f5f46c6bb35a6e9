/*
 * Parses a map file's header into a TileDataset. readMap reads 24 little-endian header words, then
 * 40 transform coefficients, then follows the collected pointers to strings, the outline, an extra
 * header and the datum shift, all on one stream. After closing that stream it builds a corner
 * outline from the transform, and for version 3 it reads the data header of a sibling .qc3 file.
 * The PointerList is shared: the header readers append to it, and loadMetadataPointers walks it,
 * including pointers added during the walk.
 */
package app.landmarks;

import java.io.File;
import java.io.IOException;

public class MapFileParser {
	public TileDataset readMap(File file) throws IOException {
		long t = System.currentTimeMillis();
		FileChannelStream stream = new FileChannelStream(file);
		MapMetadata2 meta;
		PolynomialTransform transform;
		try {
			PointerList ptrList = new PointerList();
			meta = this.readHeaderFields(ptrList, stream);
			// The coefficients follow the header directly, so this read must come right after
			// readHeaderFields and before any seek.
			transform = this.readTransform(stream);
			// This holds the datum shift, and it stays at 0,0 unless a type-3 pointer is read.
			DoublePoint po = new DoublePoint(0.0D, 0.0D);
			this.loadMetadataPointers(meta, ptrList, po, stream);
			transform.setOrigin(po.x, po.y);
			meta.putString("datum_shift", StringUtils.formatDecimal(po.x) + "," + po.y);
		} finally {
			stream.close();
		}
		Outline outline = this.buildOutline(meta, transform);
		// If the file gave no outline entry, the generated corner outline is used instead and
		// marked with fake_outline. Otherwise the generated outline's centroid becomes the origin
		// of the entries.
		if(meta.getEntries().isEmpty()) {
			meta.putString("fake_outline", "true");
			meta.addEntry(outline);
		} else {
			meta.getEntries().setOrigin(outline.getCentroid());
		}

		if(meta.isVersion3()) {
			String path = file.getAbsolutePath();
			// The last four characters of the path are replaced, so /maps/a.xyz becomes
			// /maps/a.qc3. If that file does not exist, its data header is simply not read.
			File transformedFile = new File(path.substring(0, path.length() - 4) + ".qc3");
			if(transformedFile.exists()) {
				stream = new FileChannelStream(transformedFile);
				try {
					this.readDataHeader(meta, stream);
				} finally {
					stream.close();
				}
			}
		}

		long l = System.currentTimeMillis() - t;
		return new TileDataset(file, meta, transform, l);
	}

	/**
	 * Maps the pixel corners of a grid of 64-pixel tiles back through the transform, starting at
	 * the origin. For example, 3 by 2 tiles give the corners (0,0), (192,0), (192,128) and
	 * (0,128). A failure is logged, and the outline holds whatever points were added before it.
	 */
	private Outline buildOutline(MapMetadata2 extra, PolynomialTransform trn) {
		Outline outline = new Outline();

		try {
			long tilesX = extra.getLong("tiles64_width");
			long tilesY = extra.getLong("tiles64_height");
			outline.addPoint((GeoPoint) trn.inverseInto(0.0D, 0.0D, new GeoPoint()));
			outline.addPoint((GeoPoint) trn.inverseInto(64L * tilesX, 0.0D, new GeoPoint()));
			outline.addPoint((GeoPoint) trn.inverseInto(64L * tilesX, 64L * tilesY, new GeoPoint()));
			outline.addPoint((GeoPoint) trn.inverseInto(0.0D, 64L * tilesY, new GeoPoint()));
		} catch(Throwable e) {
			AppLog.logSilentException(this, e, "_generateOutline");
		}

		return outline;
	}

	/**
	 * Keeps zero-valued header words out of the metadata.
	 */
	private void putIfNonZero(MapMetadata2 meta, String key, long val) {
		if(val != 0L) {
			meta.putLong(key, val);
		}
	}

	private MapMetadata2 readHeaderFields(PointerList ptrList, FileChannelStream stream) throws IOException {
		MapMetadata2 meta = new MapMetadata2();

		// Each field is an unsigned 32-bit little-endian word read in sequence. String fields are
		// only queued as type-0 pointers here and are resolved later.
		for(int i = 0; i < 24; ++i) {
			long value = stream.readUnsignedIntLe();
			switch(i) {
				case 0:
					meta.putLong("magic_number", value);
					break;
				case 1:
					meta.putLong("file_format_version", value);
					break;
				case 2:
					meta.putLong("tiles64_width", value);
					break;
				case 3:
					meta.putLong("tiles64_height", value);
					break;
				case 4:
					ptrList.addPointer(new Pointer(0, "long_title", value));
					break;
				case 5:
					ptrList.addPointer(new Pointer(0, "title", value));
					break;
				case 6:
					ptrList.addPointer(new Pointer(0, "identifier", value));
					break;
				case 7:
					ptrList.addPointer(new Pointer(0, "edition", value));
					break;
				case 8:
					ptrList.addPointer(new Pointer(0, "revision", value));
					break;
				case 9:
					ptrList.addPointer(new Pointer(0, "keywords", value));
					break;
				case 10:
					ptrList.addPointer(new Pointer(0, "copyright", value));
					break;
				case 11:
					ptrList.addPointer(new Pointer(0, "scale", value));
					break;
				case 12:
					ptrList.addPointer(new Pointer(0, "datum", value));
					break;
				case 13:
					ptrList.addPointer(new Pointer(0, "depths", value));
					break;
				case 14:
					ptrList.addPointer(new Pointer(0, "heights", value));
					break;
				case 15:
					ptrList.addPointer(new Pointer(0, "projection", value));
					break;
				case 16:
					meta.putString("flags", Long.toBinaryString(value) + "b");
					break;
				case 17:
					ptrList.addPointer(new Pointer(0, "ori_file_name", value));
					break;
				case 18:
					this.putIfNonZero(meta, "original_file_name", value);
					break;
				case 19:
					this.putIfNonZero(meta, "original_file_time", value);
					break;
				case 20:
					this.putIfNonZero(meta, "reserved1", value);
					break;
				case 21:
					// A type-2 pointer leads to the extra header, whose fields may queue further
					// pointers.
					ptrList.addPointer(new Pointer(2, value));
					break;
				case 22:
					meta.putLong("outline_points", value);
					break;
				case 23:
					// A type-1 pointer leads to the outline coordinates; their count comes from
					// word 22, which is stored before the pointers are resolved.
					ptrList.addPointer(new Pointer(1, value));
			}
		}

		return meta;
	}

	/**
	 * Reads eight words at the extra header. Words 5 and 7 are read only to advance the stream.
	 */
	private void readExtraHeader(MapMetadata2 extra, PointerList ptrList, FileChannelStream stream) throws IOException {
		for(int i = 0; i < 8; ++i) {
			long value = stream.readUnsignedIntLe();
			switch(i) {
				case 0:
					ptrList.addPointer(new Pointer(0, "map_type", value));
					break;
				case 1:
					// A type-3 pointer leads to the two doubles of the datum shift.
					ptrList.addPointer(new Pointer(3, value));
					break;
				case 2:
					ptrList.addPointer(new Pointer(0, "disk_name", value));
					break;
				case 3:
					this.putIfNonZero(extra, "reserved2", value);
					break;
				case 4:
					this.putIfNonZero(extra, "reserved3", value);
					break;
				case 5:
				case 7:
				default:
					break;
				case 6:
					ptrList.addPointer(new Pointer(0, "associated_data", value));
			}
		}

	}

	/**
	 * Reads the five leading words of the .qc3 file. data_width and data_height later bound and
	 * index the tile table in IndexedTileReader.
	 */
	private void readDataHeader(MapMetadata2 extra, FileChannelStream stream) throws IOException {
		for(int i = 0; i < 5; ++i) {
			long value = stream.readUnsignedIntLe();
			switch(i) {
				case 0:
					extra.putLong("data_magic_number", value);
					break;
				case 1:
					extra.putLong("data_file_format_version", value);
					break;
				case 2:
					extra.putLong("data_encryption_scale", value);
					break;
				case 3:
					extra.putLong("data_width", value);
					break;
				case 4:
					extra.putLong("data_height", value);
			}
		}

	}

	/**
	 * Resolves each pointer by type, seeking before every read. Addresses that are zero or not
	 * below the file length are logged and skipped. A failing pointer is logged and the loop
	 * continues, so one bad field does not lose the rest. Only the last failure is kept and logged
	 * again at the end.
	 */
	private void loadMetadataPointers(MapMetadata2 extra, PointerList ptrList, DoublePoint ptOut, FileChannelStream stream) throws IOException {
		Throwable exception = null;

		// the list can grow while iterating, as extra headers add further pointers
		for(int i = 0; i < ptrList.size(); ++i) {
			Pointer pointer = (Pointer) ptrList.get(i);

			try {
				if(pointer.address > 0L && pointer.address < stream.length()) {
					if(pointer.type == 0) {
						stream.seek(pointer.address);
						// The string is read up to its terminating NUL, and a value of "0" is not
						// stored.
						String value = (String) StringUtils.emptyToNull((CharSequence) stream.readNullTerminatedString());
						if(!"0".equals(value)) {
							extra.putString(pointer.key, value);
						}
					} else if(pointer.type == 1) {
						stream.seek(pointer.address);
						extra.addEntry(this.readOutlinePoints(stream, extra.getLong("outline_points")));
					} else if(pointer.type == 2) {
						stream.seek(pointer.address);
						this.readExtraHeader(extra, ptrList, stream);
					} else if(pointer.type == 3) {
						stream.seek(pointer.address);
						// The file stores y before x.
						ptOut.y = stream.readDouble();
						ptOut.x = stream.readDouble();
					}
				} else
					AppLog.logSilentConcern(this, "_doLoadMetadataPointers", "invalid pointer address: " + Long.toString(pointer.address) + ", size=" + stream.length() + ", type=" + Integer.toString(pointer.type) + ", key=" + pointer.key + "!");
			} catch(Throwable e) {
				AppLog.logException(this, e, "stream.moveTo( addr=" + Long.toString(pointer.address) + ", size=" + stream.length() + ", type=" + Integer.toString(pointer.type) + ", key=" + pointer.key + " )");
				exception = e;
			}
		}

		if(exception != null) {
			AppLog.logSilentException(this, exception, "stream.moveTo");
		}

	}

	/**
	 * Reads 4 rows of 10 doubles, row by row, into the transform's coefficients.
	 */
	private PolynomialTransform readTransform(FileChannelStream stream) throws IOException {
		PolynomialTransform pn = new PolynomialTransform();

		for(int i = 0; i < 4; ++i) {
			for(int j = 0; j < 10; ++j) {
				pn.setCoeff(i, j, stream.readDouble());
			}
		}

		return pn;
	}

	/**
	 * Each point is stored longitude first, but GeoPoint takes latitude first. A count of 0 yields
	 * a closed, empty outline.
	 */
	private Outline readOutlinePoints(FileChannelStream stream, long count) throws IOException {
		Outline paths = new Outline();

		for(int i = 0; (long) i < count; ++i) {
			double longitude = stream.readDouble();
			double latitude = stream.readDouble();
			paths.addPoint(new GeoPoint(latitude, longitude));
		}

		paths.close();
		return paths;
	}
}
