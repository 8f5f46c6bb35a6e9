/*
 * Builds the context-menu cells for a landmark when the user clicks a map location over one.
 * release() registers for locationClicked events, and finish() unregisters and notifies the last
 * menu. onEvent hands each click to populate, which picks a landmark index and lets the subclass's
 * addItems call the add*Item helpers. Each helper wraps a ClickListener in a LandmarkActionView
 * cell. Those listeners call back into this decorator or its creator to edit, insert, move or
 * delete.
 */
package app.landmarks;

import android.content.Context;

import java.util.Objects;

/**
 * Adds menu items to context menus of a landmark set editor.
 */
public abstract class CellDecorator
	implements Finishable, Releasable, EventListener
	{
	protected final UiContext context;

	protected final LandmarkCreator2 creator;

	protected final WaypointItem2 landmarkHolder;

	protected final LandmarkNode landmarks;

	protected final MapCanvasView mapController;

	protected final LocationEvents2 eventBus;

	/**
	 * Menu most recently filled by populate. Each click event resets it first, and finish()
	 * notifies it and then clears it.
	 */
	protected CellGroupList currentMenu = null;

	/**
	 * InsertHereClick passes this as cursorDrivenMove, so when true the map recenters on the
	 * chosen landmark.
	 */
	protected boolean editable = true;

	/**
	 * Instantiates a new cell menu builder.
	 * @param context UI context.
	 * @param appComponents Map session.
	 * @param creator Creator managing landmark set.
	 */
	public CellDecorator(UiContext context,
		MapScreenController appComponents,
		LandmarkCreator2 creator)
		{
		this.context = context;
		this.creator = creator;
		this.landmarkHolder = creator.getLandmarkHolder();
		this.landmarks = landmarkHolder.getWaypoints();
		mapController = appComponents.getMapNavigation();
		eventBus = appComponents.getCameraController().getEvents();
		}
	
	@Override
	public void release()
		{
		eventBus.locationClicked.addListener(this, 0);
		}
	
	@Override
	public void finish()
		{
		eventBus.locationClicked.removeListener(this);
		if (currentMenu != null)
			currentMenu.notifyChanged();
		currentMenu = null;
		}

	public void setEditable(boolean editable)
		{
		this.editable = editable;
		}

	protected void addEditItem(CellGroupList menu, CellGroup group, int index,
		LocationExplorerItem descriptor)
		{
		// The edit item is offered only when the descriptor's track data is valid.
		if (EntityUtil.isValid(descriptor.getTrackData()))
			{
			ClickListener action = new EditDetailsClick(this, descriptor);
			group.addCell(new ContentCell(new LandmarkActionView(
				context.getContext(), menu,
				StringResourceIds.core_button_edit_details,
				DrawableRes.app_action_details_edit_24,
				StyleRes.atk_framework_group_edit, action)));
			}
		}

	protected void applyMetadata(LocationExplorerItem descriptor)
		{
		// requireNonNull fails at once with a NullPointerException when mapController is null,
		// before the overlay request is built.
		descriptor.onHover(OverlayRequest.of(context).setSecondaryStyle(
			new InvalidateTask(Objects.requireNonNull(mapController), this)));
		}

	protected void addDeleteItem(CellGroupList menu, CellGroup group, int index,
		CharSequence promptItem)
		{
		ClickListener action = new DeleteCellClick(this, index, promptItem);
		group.addCell(new ContentCell(new LandmarkActionView(
			context.getContext(), menu, StringResourceIds.core_button_delete,
			DrawableRes.app_action_delete_24,
			StyleRes.atk_framework_group_delete, action)));
		}

	protected void confirmDelete(int index, CharSequence promptItem)
		{
		// DeleteTask carries the index to creator.deleteLandmark and is given to the named
		// confirmation dialog as its callback.
		SafeTask callback = new DeleteTask(this, this, index);
		// Shows a prompt dialog to confirm deleting the landmark.
		Dialogs.confirmDeleteNamed(context, callback, promptItem);
		}

	protected void addInsertItem(CellGroupList menu, CellGroup group, int index)
		{
		// Offered only for Track2 collections and never for the selected landmark.
		// getSelectedIndex maps an end selection to the last index, so with no inner selection the
		// last landmark gets no insert item.
		if (landmarks instanceof Track2 && index != creator.getSelectedIndex())
			{
			ClickListener action = new InsertHereClick(this, index);
			group.addCell(new ContentCell(new LandmarkActionView(
				context.getContext(), menu, StringResourceIds.core_button_insert_here,
				DrawableRes.app_action_create_24,
				StyleRes.atk_framework_group_default, action)));
			}
		}

	protected void addMoveItem(CellGroupList menu, CellGroup group, int index)
		{
		ClickListener action = new MoveToCenterClick(this, index);
		group.addCell(new ContentCell(new LandmarkActionView(
			context.getContext(), menu,
			StringResourceIds.landmarks_create_side_move_to_center,
			DrawableRes.app_action_jump_to_24,
			StyleRes.atk_framework_group_edit, action)));
		}

	protected abstract void addItems(Context context, CellGroupList menu,
		CellGroup group, int index);

	protected boolean populate(Context context, CellGroupList menu,
		AltitudePoint where, PointRect bounds)
		{
		// The first member inside bounds decides that the click hit a landmark. The index used is
		// the landmark nearest the clicked point, found by NearestPointFinder, which need not be
		// that member.
		for (AltitudePoint point: landmarks.getMembers())
			{
			if (bounds.containsPoint(point))
				{
				int index = NearestPointFinder.indexOfNearest(
					landmarks, (GeoPoint) where);
				// Stored so finish() can notify this menu. group.commit() runs only after addItems
				// has added all cells.
				currentMenu = menu;
				CellGroup group = new CellGroup(menu, landmarks.getPoint(index));
				addItems(context, menu, group, index);
				group.commit();
				return true; // menu created - can stop
				}
			}
		return false; // location not on any landmark
		}
	
	@Override
	public void onEvent(EventSource2 sender, EventArgs args)
		{
		if (sender == eventBus.locationClicked)
			{
			currentMenu = null;
			// Arguments are read by position: context, menu, clicked point, then bounds at index
			// 4. When a menu was filled, the event is marked consumed.
			if (populate((Context)args.getFirst(), (CellGroupList)args.getSecond(),
				(AltitudePoint)args.getThird(), (PointRect)args.get(4)))
				args.consume();
			}
		}
	}
