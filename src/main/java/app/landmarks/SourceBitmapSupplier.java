/*
 * Base for bitmap suppliers that keep the map source given at construction.
 */
package app.landmarks;

public abstract class SourceBitmapSupplier implements BitmapSupplier {
	
	protected final MapSource source;
	
	
	public SourceBitmapSupplier(final MapSource source) {
		this.source = source;
	}
}
