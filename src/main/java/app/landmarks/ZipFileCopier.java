package app.landmarks;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Collects source/destination pairs and copies the matching entries out of a ZIP stream.
 */
public class ZipFileCopier {

	public ZipFileCopier()
		{
		}

	public void addFile(String szSrcPath, String szDstPath)
		{
		if (files == null)
			files = new ArrayList();
		files.add (new KeyValuePair (szSrcPath, szDstPath));
		}

	public boolean hasFiles()
		{
		return (files != null) && (files.size() > 0);
		}

	/**
	 * Attempts to extract any auxiliary files requested from the specified ZIP stream,
	 * removing each found entry from the request list.
	 */
	public void copyFromZip(InputStream is, ValueStore progress)
		{
		if (files != null)
			{
			int nActive = files.size();
			try
				{
				if (nActive > 0)
					{
					ZipInputStream zis = new ZipInputStream (new BufferedInputStream (is, 8192));
					ZipEntry zipEntry;
					// Stops reading the archive as soon as every requested file has been handled.
					while (((zipEntry = zis.getNextEntry()) != null) && (files.size() > 0))
						{
						// Backslashes become '/' so entry names written with Windows separators
						// still match the requested paths.
						String szName = StringUtils.replaceChars (zipEntry.getName(), '\\', '/');
						if (szName != null)
							{
							try // keep scanning for files to copy on "minor" errors
								{
								// Iterates backwards so that files.remove(i) does not skip the
								// next pair.
								for (int i = files.size() - 1; i >= 0; i--)
									{
									KeyValuePair pair = (KeyValuePair)files.get (i);
									String szSrc = (String)pair.getKey();
									if (szSrc.equals (szName))
										{
										String szDst = (String)pair.getValue();
										AppLog.logValue (this, "found file to copy: '" + szSrc + "' => '" + szDst + "'");
										File ff = new File (szDst);
										// An existing destination file is never overwritten.
										if (!ff.exists())
											{
											try // keep scanning for additional files to copy on error
												{
												String szOldDesc = progress.lookup (szSrc);
												OutputStream os = FileUtil2.openOutputUnbuffered (ff);
												FileUtil2.copyStream (zis, os, false);
												// Only the output is closed here. The ZIP stream
												// stays open so the next entry can be read.
												os.close();
												progress.lookup (szOldDesc);
												}
											catch (Throwable t)
												{
												AppLog.logConcern (this, "extractFiles", "Failed to extract file '" + szSrc + "' to '" + szDst + "': " + AppLog.describe (t));
												}
											}
										else
											AppLog.logValue (this, "  destination file exists! ignoring...");
										// The pair is removed whether it was copied, skipped or
										// failed, so each request is handled once.
										files.remove (i); // one-time occurrences only
										}
									}
								}
							catch (Throwable t)
								{
								AppLog.logSilentConcern (this, "copyLocalFiles('" + szName + "')", AppLog.describe (t));
								/* continue iterating */
								}
							}
						}
					zis.close();
					}
				}
			catch (Throwable t)
				{
				AppLog.logSilentConcern (this, "copyLocalFiles", AppLog.describe (t));
				}
			}
		}

	private ArrayList files = null;

	}

/* eof */
