/*
 * Presents a MapLayer as a PlaceDescriptor keyed by the layer's tag, so two items are equal when
 * their tags are equal.
 */
package app.landmarks;

public class MapLayerItem implements PlaceDescriptor {
	private final MapLayer source;

	public MapLayerItem(MapLayer source) {
		this.source = source;
	}
	
	@Override
	public boolean equals(Object place) {
		return place instanceof PlaceDescriptor ? this.getKey().equals(((PlaceDescriptor) place).getKey()) : false;
	}

	@Override
	public int hashCode() {
		return this.getKey().hashCode();
	}

	@Override
	public CharSequence getTitle() {
		return this.source.getLabel();
	}

	@Override
	public CharSequence getPath() {
		return FileUtil.getPath(this.source.getTrackData());
	}

	public MapLayer getSource() {
		return this.source;
	}
	
	@Override
	public Object getKey() {
		return this.source.getTag();
	}

	@Override
	public Object adaptTo(Class type) {
		// Delegates to the layer, so the result depends on the type requested.
		return this.source.adaptTo(type);
	}
	
}
