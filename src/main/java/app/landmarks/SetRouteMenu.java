/*
 * Builds the long-press menus for a set route and carries out their actions. populate first looks
 * for a track waypoint inside the touched rectangle. If one is found, it builds edit-details, jump
 * and delete items for the waypoint nearest the touch; otherwise the base menu is built, and its
 * addItems adds point items plus a segment section when the point lies in a segment. Each menu row
 * has a small listener class that calls back into a method here, and deletes go through a
 * confirmation dialog whose task then changes the data.
 */
package app.landmarks;

import android.content.Context;
import android.widget.TextView;

public class SetRouteMenu extends DefaultCellDecorator {
	
	public SetRouteMenu(UiContext context, MapScreenController mapController, LandmarkCreator2 landmarks) {
		super(context, mapController, landmarks);
	}

	@Override
	protected boolean populate(Context context, CellGroupList group, AltitudePoint target, PointRect pr) {
		// Only a Track has a waypoint set; for anything else the base menu is built directly.
		if (landmarks instanceof Track) {
			RouteBase overlay = (RouteBase) landmarkHolder;
			PolygonData nodes = ((Track) landmarks).getWaypointSet();
	        // The loop only decides whether any waypoint lies inside the rectangle. The menu is
	        // then built for the waypoint nearest the target, which need not be the one that
	        // matched.
	        for (Feature node: nodes.getNodes()) {
	        	AltitudePoint point = node.getPosition();
	        	if (pr.containsPoint(point)) {
	        		int idx = NearestPointFinder.indexOfNearest(nodes, target);
	        		point = nodes.featureAt(idx).getPosition();
	            	LocationExplorerItem item = overlay.getItemAt(idx);
			    	CellGroup rows = new CellGroup(group, point);
		    		addWaypointMenu(group, rows, nodes, idx, item);
		            // The group is committed after its cells are added, and the method returns
		            // before the base populate, so only the waypoint menu appears.
		            rows.commit();
		            return true;
	        	}
	        }
		}
		return super.populate(context, group, target, pr);
	}

	/**
	 * Rows appear in this order: edit details, jump, delete.
	 */
	protected void addWaypointMenu(CellGroupList group, CellGroup rows, PolygonData nodes, int idx, MapLayer item) {
		addEditDetailsItem(group, rows, item);
		addJumpItem(group, rows, nodes.featureAt(idx));
        addDeleteWaypointItem(group, rows, nodes, idx);
	}
	
	@Override
	protected void addItems(Context activity, CellGroupList group, CellGroup rows, int idx) {
		// The title is 1-based: idx 0 shows "<location label> 1".
		StringBuilder title = new StringBuilder(ResourceStrings.getString(StringResourceIds.landmarks_explorer_name_location));
		title.append(" ");
		title.append(Integer.toString(idx+1));
        addTitle(rows, title.toString());
        addWaypointItems(group, rows, idx);
        if (landmarks instanceof Track) {
            Track track = (Track) landmarks;
        	AltitudePoint point = track.getPointAt(idx);
            // A point outside any segment gets no segment section. segIdx is the point's position
            // inside its segment, and addSplitItem uses it.
            CategorySegmentData seg = track.getSegmentOf(point);
            if (seg != null) {
                int segIdx = seg.indexOfNode(point);
    			title = new StringBuilder(EntityUtil.getNameOr(seg, ResourceStrings.getString(StringResourceIds.landmarks_explorer_name_segment)));
                addTitle(rows, title.toString());
                addSegmentMenu(group, rows, track, idx, seg, segIdx);
            }
        }
	}
	
	protected void addWaypointItems(CellGroupList group, CellGroup rows, int idx) {
		addInsertItem(group, rows, idx);
		addMoveItem(group, rows, idx);
		StringBuilder title = new StringBuilder(ResourceStrings.getString(StringResourceIds.landmarks_explorer_name_location));
		title.append(" ");
		title.append(Integer.toString(idx+1));
		// The delete item reuses the same 1-based title as the header; e.g. idx 4 gives the label
		// plus 5.
		addDeleteItem(group, rows, idx, title.toString());
	}

	protected void addSegmentMenu(CellGroupList group, CellGroup rows, Track track, int idx, CategorySegmentData seg, int segIdx) {
		addColorItem(group, rows, track, idx, seg, segIdx);
		addSplitItem(group, rows, track, idx, seg, segIdx);
		CharSequence segName = EntityUtil.getNameOr(seg, ResourceStrings.getString(StringResourceIds.landmarks_explorer_name_segment));
		addDeleteSegmentItem(group, rows, track, idx, seg, segIdx, segName);
	}
	
	protected void addTitle(CellGroup rows, String title) {
		// The header text is upper-cased using the locale, then padded and limited to one line
		// before it is added as a cell.
		TextView header = Services.getRegistry().createLabel(context.getActivity(), LayoutRes.atk_context_menu_group_title, StringUtils.upperCaseLocale((CharSequence) title));
        Services.getRegistry().padView(header, 4, 8, 4, 2);
        header.setSingleLine();
        rows.addCell(new ContentCell(header));
	}
	
	protected void addEditDetailsItem(CellGroupList group, CellGroup rows, MapLayer item) {
		EditDetailsClickListener onClick = new EditDetailsClickListener(this, item);
        rows.addCell(new ContentCell(new LandmarkActionView(context.getActivity(), group, StringResourceIds.core_button_edit_details, DrawableRes.app_action_details_edit_24, StyleRes.atk_framework_group_edit, onClick)));
	}

	protected void addDeleteWaypointItem(CellGroupList group, CellGroup rows, PolygonData nodes, int idx) {
		DeleteWaypointClickListener onDelete =  new DeleteWaypointClickListener(this, nodes, idx);
        rows.addCell(new ContentCell(new LandmarkActionView(context.getActivity(), group, StringResourceIds.core_button_delete, DrawableRes.app_action_delete_24, StyleRes.atk_framework_group_delete, onDelete)));
	}

    /**
     * The delete does not happen here: the task runs only if the user confirms. The dialog names
     * the node by calling resolve with the localized waypoint label.
     */
    protected void confirmDeleteWaypoint(PolygonData nodes, int idx) {
    	DeleteWaypointTask task = new DeleteWaypointTask(this, this, nodes, idx);
		Dialogs.confirmDeleteNamed(context, task, nodes.featureAt(idx).resolve(ResourceStrings.getString(StringResourceIds.landmarks_explorer_name_waypoint)));
    }

	protected void addJumpItem(CellGroupList group, CellGroup rows, Feature target) {
		JumpToWaypointClickListener onJump = new JumpToWaypointClickListener(this, target);
		rows.addCell(new ContentCell(new LandmarkActionView(context.getActivity(), group, StringResourceIds.landmarks_create_side_move_to_center, DrawableRes.app_action_jump_to_24, StyleRes.atk_framework_group_edit, onJump)));
	}
	
	/**
	 * Moves the waypoint rather than the map: the waypoint's position is set to the creator's
	 * current location. The landmarks cache is then cleared before the UI refresh.
	 */
	protected void centerOnWaypoint(Feature target) {
		AltitudePoint loc = creator.getCurrentLocation();
		AltitudePoint point = target.getPosition(); 
		point.setLonLatDegrees(loc.getLongitude(), loc.getLatitude());
		landmarks.clearCache();
		creator.refreshUi();
	}
	
	protected void addSplitItem(CellGroupList group, CellGroup rows, Track track, int idx, CategorySegmentData seg, int segIdx) {
		// A split is offered only when the point is a favorite in the holder and lies strictly
		// inside its segment; e.g. in a 5-node segment, segIdx 1 to 3 qualify and 0 and 4 do not.
		if (landmarkHolder.isFavorite(idx) && (segIdx > 0) && (segIdx < seg.size() - 1)) {
			SplitSegmentClickListener onSplit = new SplitSegmentClickListener(this, group, track, idx);
			rows.addCell(new ContentCell(new LandmarkActionView(context.getActivity(), group, StringResourceIds.landmarks_context_menu_split_here, DrawableRes.app_action_cut_24, StyleRes.atk_framework_group_edit, onSplit)));
		}
	}

	protected void splitSegmentHere(CellGroupList group, Track track, int idx) {
		// A split runs without confirmation; any throwable is reported, and the UI is refreshed
		// either way.
		try {
			creator.getLayers().doSplitTrack(track, idx);
		} catch (Throwable t) {
			ErrorHandler.reportError(context, this, t, "onSegmentSplitHere");
		}
		creator.refreshUi();
	}
	
	protected void addColorItem(CellGroupList group, CellGroup rows, Track track, int idx, CategorySegmentData seg, int segIdx) {
        // The color item is offered only for a valid segment entity.
        if (EntityUtil.isValid((Entity) seg)) {
            EditColorClickListener onEditColor = new EditColorClickListener(this, group, seg);
            rows.addCell(new ContentCell(new LandmarkActionView(context.getActivity(), group, StringResourceIds.core_button_edit_color, DrawableRes.app_action_color_24, StyleRes.atk_framework_group_edit, onEditColor)));
        }
	}

	protected void chooseSegmentColor(CellGroupList group, CategorySegmentData seg) {
        ColorChosenCallback onColorChosen = new ColorChosenCallback(this, seg);
    	// The picker is given the holder's z-order, and ColorChosenCallback applies the chosen
    	// color to the segment.
    	new ColorPickerDialog(context.getActivity(), onColorChosen, StringResourceIds.core_button_edit_color, landmarkHolder.getZOrder()).show();
	}
	
	protected void addDeleteSegmentItem(CellGroupList group, CellGroup rows, Track track, int idx, CategorySegmentData seg, int segIdx, CharSequence segName) {
        DeleteSegmentClickListener onDeleteSeg = new DeleteSegmentClickListener(this, group, seg, segName);
        rows.addCell(new ContentCell(new LandmarkActionView(context.getActivity(), group, StringResourceIds.core_button_delete, DrawableRes.app_action_delete_24, StyleRes.atk_framework_group_delete, onDeleteSeg)));
	}

    protected void confirmDeleteSegment(CellGroupList group, CategorySegmentData seg, CharSequence segName) {
        // Same confirm-then-run pattern as waypoint deletion, with segName from addSegmentMenu as
        // the dialog label.
        DeleteSegmentTask task = new DeleteSegmentTask(this, this, seg);
        Dialogs.confirmDeleteNamed(context, task, segName);
    }

}
