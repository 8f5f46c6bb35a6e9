package app.landmarks;

import android.graphics.drawable.Drawable;

public class DemMapItem extends ElevationMapItem {
	private DemStoreManager demSource;
	
	public DemMapItem(final String name, final String title, final Drawable icon, final DemStoreManager demSource) {
		super(name, title, icon);
		this.demSource = demSource;
	}

	@Override
	public String getCopyright() {
		final long size = demSource.getStoredDataSize();
		// A positive stored size is shown as a formatted file size. A size of zero or less shows
		// the "none" string instead.
		return size > 0 ? FileSizeFormatter.formatFileSize(size) : ResourceStrings.getString(StringResources.core_button_none);
	}

	public String getSourceName() {
		return demSource.getDirectory();
	}
	
	@Override
	public boolean isEnabled() {
		return demSource.hasStoredData();
	}
	
	@Override
	public void download() throws ParseIoException {
		demSource.clearStoredData();
	}	
}
