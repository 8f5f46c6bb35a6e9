/*
 * Wraps one of three image origins behind a single stream opener and name: a plain file, a
 * temporary download, or an entry inside a KMZ archive. Each factory sets one origin and leaves
 * the others null. openStream checks the KMZ origin first, then the file, then the temporary file.
 * A new stream is opened on each call. Callers call deleteTmp when done, which only deletes
 * temporary-file sources.
 */
package app.landmarks;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ImageSource
	{
	private final File file;
	private final File tmpFile;
	private final StorageFile kmzFile;
	private final String kmzEntry;
	
	public static ImageSource ofFile(File p_file)
		{ return new ImageSource(p_file,null,null,null); }
	
	public static ImageSource ofTmpFile(File p_file)
		{ return new ImageSource(null,p_file,null,null); }
	
	public static ImageSource ofKmz(StorageFile p_kmzFile, String p_kmzUrl)
		{ return new ImageSource(null,null,p_kmzFile,p_kmzUrl); }
	
	private ImageSource(File p_file, File p_tmpFile, StorageFile p_kmzFile, String p_kmzUrl)
		{
		file = p_file;
		tmpFile = p_tmpFile;
		kmzFile = p_kmzFile;
		kmzEntry = p_kmzUrl;
		}
	
	public void deleteTmp()
		{
		if (tmpFile!=null) tmpFile.delete();
		}
	
	/**
	 * Throws UsageException only when all three origins are null.
	 */
	public InputStream openStream() throws IOException
		{
		if (kmzFile!=null)
			{
			return KmzUtils.openKmlStream(kmzFile.openInput(), kmzEntry);
			}
		else if (file!=null)
			{
			return FileUtil2.openInputUnbuffered(file);
			}
		else if (tmpFile!=null)
			{
			return FileUtil2.openInputUnbuffered(tmpFile);
			}
		else
			{
			throw new UsageException("Didn't find image stream! "
					  +"(kmz_file='"+kmzFile+"', kmz_url='"+kmzEntry+"', "
					  +"local_file='"+file+"', tmp_file='"+tmpFile+"')");
			}
		}
	
	/**
	 * For KMZ entries, backslash separators are turned into slashes before the last path segment
	 * is taken. Without any origin the result is null.
	 */
	public String getImageName()
		{
		return (kmzFile!=null) ? FileUtil2.lastPathSegment(StringUtils.replaceChars(kmzEntry,'\\','/'))
				: ( file!=null ? file.getName()
						: tmpFile!=null ? tmpFile.getName()
								: null );
		}
	}
