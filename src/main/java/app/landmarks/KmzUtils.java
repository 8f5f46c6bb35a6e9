/*
 * Helpers for KMZ archives: recognising them by a case-insensitive .kmz file name, finding the
 * first entry whose name ends in .kml in either a stream or a zip file, and opening a stream
 * positioned at a named entry.
 */
package app.landmarks;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class KmzUtils {

	public static boolean isKmzFile (File file) {
		return (StringUtils.lowerCase(file.getName()).endsWith(".kmz"));
	}

	public static boolean isKmzFile (StorageFile file) {
		return (StringUtils.lowerCase(file.getName()).endsWith(".kmz"));
	}

	/**
	 * Consumes entries from the stream; on a match the stream is left positioned at that entry's
	 * data, and null means no KML entry was found.
	 */
	public static final ZipEntry findKmlEntry (ZipInputStream in) throws IOException {
		ZipEntry entry;
		while ((entry = in.getNextEntry()) != null) {
			if (entry.getName() != null && StringUtils.endsWithIgnoreCase(entry.getName(), ".kml")) {
				return entry;
			}
		}
		return null;
	}

	public static final ZipEntry findKmlEntry (ZipFile in) {
		Enumeration<? extends ZipEntry> e = in.entries();
		ZipEntry entry;
		while (e.hasMoreElements()) {
			entry = e.nextElement();
			if (entry.getName() != null && StringUtils.endsWithIgnoreCase(entry.getName(), ".kml")) {
				return entry;
			}
		}
		return null;
	}

	public static InputStream openKmlStream (InputStream in, String levelFile) throws IOException {
		// Backslashes in both the wanted name and each entry name become slashes so Windows-style
		// paths match. On success the ZipInputStream, positioned at the entry, is returned for the
		// caller to close; on a miss it is closed and WriteIoException is thrown.
		levelFile = StringUtils.replaceText(levelFile, "\\", "/");
		ZipInputStream zin = new ZipInputStream(new BufferedInputStream(in, 8192));
		ZipEntry entry;
		while ((entry = zin.getNextEntry()) != null) {
			String name = entry.getName();
			if (name != null && levelFile.equals(StringUtils.replaceChars(name, '\\', '/'))) {
				return zin;
			}
		}
		zin.close();
		throw new WriteIoException("Didn't find entry '" + levelFile + "' in KMZ archive!");
	}
}
