package app.landmarks;

import java.io.IOException;
import java.io.InputStream;

/**
 * Export entry that reads its contents from an icon source.
 */
public class IconExportEntry implements ExportEntry {
	
	private final IconSource icon;
	private final String entryName;
	
	/**
	 * 
	 * @param icon the icon to export
	 * @param entryName the file name in the ZIP archive
	 */
	public IconExportEntry( IconSource icon, String entryName ) {
		this.icon = icon;
		this.entryName = entryName;
	}
	
	@Override
	public String getEntryName() {
		return this.entryName;
	}

	@Override
	public InputStream openStream() throws IOException {
		return this.icon.openStream();
	}
}
