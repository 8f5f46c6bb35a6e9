/*
 * Recognizes OZI text files by their leading bytes and maps a numeric OZI file type to the
 * importer that handles it.
 */
package app.landmarks;

import java.io.InputStream;

// helpers for OZI formats
public class OziFormats {

	public static boolean isOziFile(StorageFile source)
		{
		boolean b;
		InputStream is = null;
		try
			{
			is = source.openInput();
			// read() returns -1 at end of stream, so files shorter than the checked bytes simply
			// fail the comparison.
			int i0 = is.read();
			if (i0 == (int)'O')
				{
				// files start with the letters "Ozi"
				b = (is.read() == (int)'z') && (is.read() == (int)'i');
				}
			else if (i0 == (StringUtils.UTF8_BOM[0] & 0xFF))
				{
				// files may also start with a UTF-8 byte order mark
				b = (is.read() == (StringUtils.UTF8_BOM[1] & 0xFF)) &&
						(is.read() == (StringUtils.UTF8_BOM[2] & 0xFF)) &&
						(is.read() == 'O') && (is.read() == 'z') && (is.read() == 'i');
				}
			else
				b = false;
			is.close();
			}
		catch (Throwable t)
			{
			AppLog.logSilentConcern (OziFormats.class, "isOziFile", "failed to detect landmark file type of '" + source.getUri() + "': " + AppLog.describe (t));
			b = false; // just fail silently
			// The stream is closed here too, since an exception skips the close above.
			IoUtil.closeQuietly(is);
			}
		return b;
		}

	public static OziFormatBase createFormat(CreatorInfo creator, ParserOptions options, int nFileType)
		throws ReadIoException
		{
		OziFormatBase hdl;
		// Type 1 gives a waypoint importer, 2 a PLT handler; any other value throws.
		switch (nFileType)
			{
			case 1: // WAYPOINT
				hdl = new OziWptImporter (creator, options);
				break;
			case 2: // PLT
				hdl = new OziPltHandler (creator, options);
				break;
			default:
				throw new ReadIoException ("Unrecognized OZI file type: #" + nFileType);
			}
		return hdl;
		}
	}

/* eof */
