package app.landmarks;

import java.io.File;
import java.io.IOException;

/**
 * Picks the reader of a custom maps file by its name: AQX files are read by ConfigParser. Any
 * other file gives null.
 */
public class DocumentFormats
{
	public static DocumentSource detect(File file, CreatorInfo creator) throws IOException
	{
		return StringUtils.upperCase(file.getName()).endsWith(".AQX") ? new ConfigParser(creator, file) : null;
	}
}
