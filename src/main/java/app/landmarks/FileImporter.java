/*
 * Contract for an importer: test whether a file applies, report a name, and append the file's
 * contents to a list.
 */
package app.landmarks;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public interface FileImporter
	{
	boolean accepts(File p_filePath, String p_lowerCaseName);
	
	String getName();
	
	boolean importInto(ArrayList p_list, File p_filePath, String p_lowerCaseName) throws IOException;
	}
