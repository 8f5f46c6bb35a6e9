/*
 * Lists AreData landmark groups as explorer items whose texts, sort value, icon and id depend on
 * the BaseEntry behind each item. When the entry reports isVisible2, the superclass values are
 * used. Otherwise the values come from the entry's own speed, length, location and time. Layers
 * are LandmarkGroupDecorators, and the batch operations are handed to the host or to the file
 * actions.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class LandmarkExplorerAdapter extends AreaAdapter {
	private final LdkFileActions manager;

	public LandmarkExplorerAdapter(LdkFileActions actions) {
		// The list starts empty, and this class never adds items to it itself.
		super(actions.getProject(), new ArrayList());
		this.manager = actions;
	}

	public LandmarkGroupDecorator createItem(UiContext context, int position) throws CoreException {
		return LandmarkGroupDecorator.decorate(context, this.manager, (AreData)this.items.get(position));
	}

	public AreData getLandmarkAt(int position) {
		AreData localAreData = (AreData)this.items.get(position);
		// Reading an item through this getter first makes sure its file is loaded; the other
		// getters read the list directly and do not load it.
		this.manager.ensureFileLoaded((BaseEntry)localAreData.getHandler(BaseEntry.class));
		return localAreData;
	}

	@Override
	public ItemState createLayer(UiContext context, int position) throws CoreException {
		return createItem(context, position);
	}

	@Override
	public MapLayer getView(UiContext context, int position) throws CoreException {
		return createItem(context, position);
	}

	@Override
	public CharSequence getItemDescription(int position) {
		return getName3(position);
	}

	@Override
	public String getName3(int position) {
		BaseEntry localJLandmarks = (BaseEntry)((AreData)this.items.get(position)).getHandler(BaseEntry.class);
		if (localJLandmarks.isVisible2()) {
			return super.getName3(position);
		}
		// Example of the fallback path: an entry with isVisible2 false shows its average speed and
		// length, formatted by formatBearing, instead of the superclass text.
		return formatBearing(localJLandmarks.getAvgSpeed(), localJLandmarks.getLength());
	}

	@Override
	public String getName(int position) {
		BaseEntry localJLandmarks = (BaseEntry)((AreData)this.items.get(position)).getHandler(BaseEntry.class);
		if (localJLandmarks.isVisible2()) {
			return super.getName(position);
		}
		// Without a location, the name is null rather than a distance.
		return localJLandmarks.getLocation() != null ? distanceFromHere(localJLandmarks.getLocation()) : null;
	}

	@Override
	public CharSequence getTitle(int position) {
		return getName(position);
	}

	@Override
	public double getValue(int position) {
		BaseEntry localJLandmarks = (BaseEntry)((AreData)this.items.get(position)).getHandler(BaseEntry.class);
		if (localJLandmarks.isVisible2()) {
			return super.getValue(position);
		}
		// An entry without a location gets the largest double value in place of a distance.
		return localJLandmarks.getLocation() != null ? distanceToTarget(localJLandmarks.getLocation()) : 1.7976931348623157E+308D;
	}

	@Override
	public Drawable getDirectionIcon(int position) {
		BaseEntry localJLandmarks = (BaseEntry)((AreData)this.items.get(position)).getHandler(BaseEntry.class);
		if (localJLandmarks.isVisible2()) {
			return super.getDirectionIcon(position);
		}
		return localJLandmarks.getLocation() != null ? directionIconFromHere(localJLandmarks.getLocation()) : null;
	}

	@Override
	public long getId(int position) {
		BaseEntry localJLandmarks = (BaseEntry)((AreData)this.items.get(position)).getHandler(BaseEntry.class);
		if (localJLandmarks.isVisible2()) {
			return super.getId(position);
		}
		// The id falls back to effectiveTime of the item's data, with a null first argument.
		return effectiveTime(null, ((AreData)this.items.get(position)).getData());
	}

	@Override
	public LandmarkNode getItemAt(int position) {
		// Goes through getLandmarkAt, so fetching an item by position also loads its file.
		return getLandmarkAt(position);
	}

	@Override
	public boolean isGrouped() {
		return true;
	}

	@Override
	public boolean hasLayers() {
		return true;
	}

	@Override
	public void renderItem(OverlayRequest request, TypedItemList model) {
		this.host.deleteMultipleLandmarks(request, model);
	}

	@Override
	public void unbindItem(OverlayRequest request, TypedItemList model) {
		new LandmarkChangePublisher(request.getMap()).publishChangesWithMapper(this, model, LandmarkMoveCallback.createFactory(request.getTarget(), this.host));
	}

	@Override
	public void clearItem(OverlayRequest request, TypedItemList model) {
		this.manager.showMergeDialog(request, model);
	}

	@Override
	public boolean hasSubtitle() {
		return true;
	}
}
