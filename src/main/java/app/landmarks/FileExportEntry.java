package app.landmarks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class FileExportEntry implements ExportEntry {
	
	private final File file;
	private final String entryName;
	
	/**
	 * 
	 * @param file the file to export
	 * @param entryName the file name in the ZIP archive
	 */
	public FileExportEntry( File file, String entryName ) {
		this.file = file;
		this.entryName = entryName;
	}
	
	@Override
	public String getEntryName() {
		return this.entryName;
	}

	@Override
	public InputStream openStream() throws FileNotFoundException {
		return FileUtil2.openInputUnbuffered( this.file );
	}
}
