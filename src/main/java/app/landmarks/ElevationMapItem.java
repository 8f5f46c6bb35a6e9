/*
 * Base elevation map item, returning its stored id, title and icon. It is restricted to zoom
 * levels 2 to 20 and names its data source in a fixed string. By default it is disabled and its
 * download does nothing. DemMapItem overrides both to follow its store.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

public class ElevationMapItem extends BaseMapSource implements ElevationMap {
	private final String name;
	private final String title;
	private final Drawable icon;
	
	public ElevationMapItem(final String name, final String title, final Drawable icon) {
		this.name = name;
		this.title = title;
		this.icon = icon;
	}
	
	@Override
	protected int getMinZoom() {
		return 2;
	}

	@Override
	protected int getMaxZoom() {
		return 20;
	}
	
	@Override
	public boolean isRestricted() { return true; }
	
	@Override
	public String getId() {
		return name;
	}

	@Override
	public String getDisplayName() {
		return title;
	}

	@Override
	public String getCopyright() {
		return ResourceStrings.getString(StringResources.core_button_none);
	}

	@Override
	public Drawable getIcon() {
		return icon;
	}

	public String getSourceText() {
       return "SRTM (NASA/NGA), ASTER (NASA/METI)";
	}
	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	public void download() throws ParseIoException {
		/* do nothing */
	}	
}
