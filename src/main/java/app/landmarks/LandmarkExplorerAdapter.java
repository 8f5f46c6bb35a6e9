package app.landmarks;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class LandmarkExplorerAdapter extends AreaAdapter {
	private final LdkFileActions manager;

	public LandmarkExplorerAdapter(LdkFileActions paramLandmarkManager) {
		super(paramLandmarkManager.getProject(), new ArrayList());
		this.manager = paramLandmarkManager;
	}

	public LandmarkGroupDecorator createItem(UiContext paramColorProvider, int paramInt) throws CoreException {
		AreData localAreData = (AreData)this.items.get(paramInt);
		return LandmarkGroupDecorator.decorate(paramColorProvider, this.manager, localAreData);
	}

	public AreData getLandmarkAt(int paramInt) {
		AreData localAreData = (AreData)this.items.get(paramInt);
		BaseEntry localJLandmarks = (BaseEntry)localAreData.getHandler(BaseEntry.class);
		this.manager.ensureFileLoaded(localJLandmarks);
		return localAreData;
	}

	@Override
	public ItemState createLayer(UiContext paramColorProvider, int paramInt) throws CoreException {
		return createItem(paramColorProvider, paramInt);
	}

	@Override
	public MapLayer getView(UiContext paramColorProvider, int paramInt) throws CoreException {
		return createItem(paramColorProvider, paramInt);
	}

	@Override
	public CharSequence getItemDescription(int paramInt) {
		return getName3(paramInt);
	}

	@Override
	public String getName3(int paramInt) {
		BaseEntry localJLandmarks = (BaseEntry)((AreData)this.items.get(paramInt)).getHandler(BaseEntry.class);
		if (localJLandmarks.isVisible2()) {
			return super.getName3(paramInt);
		}
		return formatBearing(localJLandmarks.getAvgSpeed(), localJLandmarks.getLength());
	}

	@Override
	public String getName(int paramInt) {
		BaseEntry localJLandmarks = (BaseEntry)((AreData)this.items.get(paramInt)).getHandler(BaseEntry.class);
		if (localJLandmarks.isVisible2()) {
			return super.getName(paramInt);
		}
		return localJLandmarks.getLocation() != null ? distanceFromHere(localJLandmarks.getLocation()) : null;
	}

	@Override
	public CharSequence getTitle(int paramInt) {
		return getName(paramInt);
	}

	@Override
	public double getValue(int paramInt) {
		BaseEntry localJLandmarks = (BaseEntry)((AreData)this.items.get(paramInt)).getHandler(BaseEntry.class);
		if (localJLandmarks.isVisible2()) {
			return super.getValue(paramInt);
		}
		return localJLandmarks.getLocation() != null ? distanceToTarget(localJLandmarks.getLocation()) : 1.7976931348623157E+308D;
	}

	@Override
	public Drawable getIcon2(int paramInt) {
		BaseEntry localJLandmarks = (BaseEntry)((AreData)this.items.get(paramInt)).getHandler(BaseEntry.class);
		if (localJLandmarks.isVisible2()) {
			return super.getIcon2(paramInt);
		}
		return localJLandmarks.getLocation() != null ? directionIconFromHere(localJLandmarks.getLocation()) : null;
	}

	@Override
	public long getId(int paramInt) {
		BaseEntry localJLandmarks = (BaseEntry)((AreData)this.items.get(paramInt)).getHandler(BaseEntry.class);
		if (localJLandmarks.isVisible2()) {
			return super.getId(paramInt);
		}
		return effectiveTime(null, ((AreData)this.items.get(paramInt)).getData());
	}

	@Override
	public LandmarkNode getItemAt(int paramInt) {
		return getLandmarkAt(paramInt);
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
	public void renderItem(OverlayRequest paramRenderSession, TypedItemList paramCollectionFetch) {
		this.host.deleteMultipleLandmarks(paramRenderSession, paramCollectionFetch);
	}

	@Override
	public void unbindItem(OverlayRequest paramRenderSession, TypedItemList paramCollectionFetch) {
		LandmarkChangePublisher localLandmarkChangeProcessor = new LandmarkChangePublisher(paramRenderSession.getMap());
		localLandmarkChangeProcessor.publishChangesWithMapper(this, paramCollectionFetch, LandmarkMoveCallback.createFactory(paramRenderSession.getTarget(), this.host));
	}

	@Override
	public void clearItem(OverlayRequest paramRenderSession, TypedItemList paramCollectionFetch) {
		this.manager.showMergeDialog(paramRenderSession, paramCollectionFetch);
	}

	@Override
	public boolean hasSubtitle() {
		return true;
	}
}
