/*
 * Ties a landmark source and the landmark project to the actions a folder view offers: rendering
 * entries for each item kind, opening editors, and running long deletes, groupings, splits and GPS
 * week fixes. Each long operation builds a ProgressAction task plus a cancel handler and gives
 * both to a ProgressDialog. The task then calls back into a package-private do… method here, which
 * does the work and returns false as soon as the dialog's isReady check is true. Folder paths come
 * from the source's folder model, while created, changed or deleted landmarks go through the
 * project and LandmarkNotifier.
 */
package app.landmarks;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public class LdkFileActions {

	private final CoreBuilder context;
	private final FolderNavigator catalog;
	private final OfflineLandmarkSource source;
	/**
	 * Package-private so the task classes in this package can reach the project, as
	 * ArchiveDisplayTask does for the item store.
	 */
	final LandmarkActions project;

	private final PlaceDescriptor primaryView;
	private final PlaceDescriptor secondaryView;

	public LdkFileActions(final CoreBuilder root, final LandmarkActions main, final OfflineLandmarkSource ldk) {
		super();
		context = root;
		source = ldk;
		project = main;

		catalog = ldk.getFolderModel();
		// Both views are built once, over the landmark root and the unsorted folder, and the
		// getters return these same instances.
		primaryView = new FileItem(ldk.getFolderModel(), ldk.getLandmarkRoot());
		secondaryView = new FileItem(ldk.getFolderModel(), ldk.getUnsortedFolder());
	}

	public FolderNavigator getCatalog()
	{
		// Reads the folder model from the source on each call, whereas the add… methods use the
		// catalog field fetched once at construction.
		return source.getFolderModel();
	}

	public FileEntry getSourceRoot()
	{
		// Returns the source's search folder, not the landmark root used for the primary view.
		return source.getSearchFolder();
	}

	public FileEntry getTargetRoot()
	{
		return source.getUnsortedFolder();
	}

	public PlaceDescriptor getPrimaryView()
	{
		return primaryView;
	}

	public PlaceDescriptor getSecondaryView()
	{
		return secondaryView;
	}

	public PlaceDescriptor createRootView()
	{
		// Builds a new wrapper on each call around the layer trees' current place.
		return new PlaceWrapper(project.getLayerTrees().getPlace());
	}

	public PlaceDescriptor getProjectView()
	{
		return project.getSelectionModel().getAddress();
	}

	public void setProjectView(final PlaceDescriptor fi)
	{
		project.getSelectionModel().setAddress(fi);
	}

	public void setParentWindow(final UiContext opt) throws CoreException
	{
		// Registers the window as the project's selection listener, the same call the
		// long-operation methods make before opening their dialogs.
		project.setSelectionListener(opt);
	}

	public boolean isModified()
	{
		// Answers from the project's selection state alone.
		return project.hasSelection();
	}

	public LandmarkActions getProject()
	{
		return project;
	}

	public LandmarkDisplayer getProjectModel()
	{
		return project.getItemStoreRoot();
	}

	/**
	 * Each add… method wraps the item's data in a landmark item bound to the catalog and renders
	 * it on the request; Standard variants use ContainerLandmarkItem and Alternate ones
	 * WaypointLandmarkItem.
	 */
	public void addFolderEntry(final OverlayRequest ctx, final ArchiveNode dir)
	{
		ctx.render(new FileLandmarkItem(ArchiveNode2.of(dir), catalog));
	}

	public void addWaypointEntry(final OverlayRequest ctx, final Feature w)
	{
		ctx.render(WaypointLandmarkItem.createWaypoint(w, catalog));
	}

	public void addWaypointSetEntry(final OverlayRequest ctx, final SegmentDecorator fdi)
	{
		// The cast assumes the decorator holds set data; any other type throws ClassCastException,
		// as do the matching casts in the methods below.
		ctx.render(SetTrackItem.createSet((PolygonData)fdi.getTrackData(), catalog));
	}

	public void addStandardEntry(final OverlayRequest ctx, final LandmarkDecorator fdi)
	{
		ctx.render(ContainerLandmarkItem.createRoute((LandmarkData)fdi.getTrackData(), catalog));
	}

	public void addAlternateEntry(final OverlayRequest ctx, final LandmarkDecorator fdi)
	{
		ctx.render(WaypointLandmarkItem.createRoute((LandmarkData)fdi.getTrackData(), catalog));
	}

	public void addStandardRouteEntry(final OverlayRequest ctx, final LandmarkGroupDecorator csd)
	{
		ctx.render(ContainerLandmarkItem.createArea((AreData)csd.getTrackData(), catalog));
	}

	public void addAlternateRouteEntry(final OverlayRequest ctx, final LandmarkGroupDecorator csd)
	{
		ctx.render(WaypointLandmarkItem.createArea((AreData)csd.getTrackData(), catalog));
	}

	public void addGroupEntry(final OverlayRequest ctx, final CategoryDecorator csd)
	{
		ctx.render(SetTrackItem.createTrack((Track)csd.getTrackData(), catalog));
	}

	public void addStandardFolderEntry(final OverlayRequest ctx, final SegmentOverlay csd)
	{
		ctx.render(ContainerLandmarkItem.createSegment((CategorySegmentData)csd.getTrackData(), catalog));
	}

	public void addAlternateFolderEntry(final OverlayRequest ctx, final SegmentOverlay csd)
	{
		ctx.render(WaypointLandmarkItem.createSegment((CategorySegmentData)csd.getTrackData(), catalog));
	}

	public void showEntryMenu(final OverlayRequest ctx, final Entity fda)
	{
		// The paint list is built with the track manager's default display colour.
		ArrayList l = OverlayPaints.paintsFor(fda, project.getTrackManager().getDefaultDisplayColor());
		if (fda instanceof Feature) {
			// Inserted at index 1, just after the first paint entry, so the list from paintsFor
			// must hold at least one element.
			l.add(1, SubMenuBuilder.createLocationMenu(context, fda.getLocation(), false));
		}

		new SingleItemEditor(ctx.getTarget(), project, fda, l, ActionClickListener.create(ctx.getSecondaryStyle())).show();
	}

	public void showMergeDialog(final OverlayRequest ctx, final TypedItemList  fds)
	{
		// An empty selection yields null without filtering; both null and a selection with no
		// Entity items end the method without a dialog.
		ArrayList l = fds.size() > 0 ? fds.filterByType(Entity.class) : null;
		if (l == null || l.isEmpty()) return;

		// A single entity gets the single-item menu rather than the merge editor.
		if (l.size() == 1) {
			Entity fda = (Entity)l.get(0);
			showEntryMenu(ctx, fda);
			return;
		}

		// The first entity is the reference: only its tags are candidates for the shared values.
		Entity fda = (Entity)l.get(0);
		Extensions st = fda.getTagMap();

		PrefStore mst = new PrefStore();
		// With no tag map on the first entity, the merge editor opens with no shared tags.
		if (st != null) {
			final Set<String> keys = st.keys();
			for (String k : keys) {
				Object v = st.getRaw(k);
				// Non-string values on the first entity are never carried into the shared tags.
				if (v instanceof String) {
					String s = st.getString(k);
					boolean ok = true;
					// A key is kept only if every selected entity has it as a String equal to the
					// first's value ignoring case. Example: first "Park", second "park" keeps
					// "Park"; a third without the key drops it.
					for (Iterator it=l.iterator(); it.hasNext(); ) {
						Extensions pm = ((Entity)it.next()).getTagMap();
						if (!pm.hasKey(k))  { ok = false; break; }

						Object ov = pm.getRaw(k);
						if (!(ov instanceof String)) { ok = false; break; }
						String os = pm.getString(k);
						if (!os.equalsIgnoreCase(s)) { ok = false; break; }
					}
					if (ok) mst.putString(k, s);
				}
			}
		}

		// Paints for the merge dialog are taken from the first entity only.
		final ArrayList c = OverlayPaints.paintsFor(fda, project.getTrackManager().getDefaultDisplayColor());
		MergeEditor dlg = new MergeEditor(ctx.getTarget(), project, l, mst, c, ActionClickListener.create(ctx.getSecondaryStyle()));
		dlg.show();
	}

	public void ensureFileLoaded(final BaseEntry fds)
	{
		// An entry whose isVisible2 check is already true needs no work.
		if (fds.isVisible2()) return;
		try {
			AppLog.debugValue(this, "loading file '" + fds + "'");
			FormatRegistry.save(fds);
		} catch (Throwable t) {
			AppLog.logWarning(this, "doEnsureFileLoaded", "Failed to load '" + fds.getFileName() + "': " + AppLog.describe(t));
			// On failure the entry is still marked visible and the throwable is stored on it;
			// nothing is rethrown to the caller.
			fds.setVisible(true);
			fds.setError(t);
		}
	}

	// ================= Archives =================

	public void showArchivesDisplay(final OverlayRequest ctx, final TypedItemList fds)
	{
		// Non-archive items in the selection are dropped before the display task runs.
		ArrayList l = fds.filterByType(Archive.class);
		runArchivesDisplay(ctx.getTarget(), l);
		ctx.dispatch();
	}

	private void runArchivesDisplay(final UiContext opt, final ArrayList l)
	{
		final ArchiveDisplayTask action = new ArchiveDisplayTask(this, l, opt);
		final String text = ResourceStrings.getString(StringResourceIds.core_button_display);
		final ProgressDialog d = new ProgressDialog(opt, text, "PsyLdkAllArchivesDisplayer");
		// The display dialog gets a cancel button and a loading message with an ellipsis.
		d.addCancelButton();
		d.runAction(action, ResourceStrings.getStringWithEllipsis(StringResourceIds.core_toolkit_loading));
	}

	// ================= Folders =================

	public void editFolderDetails(final OverlayRequest ctx, final ArchiveNode fde)
	{
		new TrackEditor(ctx.getTarget(), fde, OverlayPaints.selectionPaints(), StringResourceIds.core_button_edit_details, ActionClickListener.create(ctx.getSecondaryStyle())).show();
	}

	void removeFolder(final ArchiveNode fde) throws IOException
	{
		// Listeners are told before anything is removed, in both the root and the sub-folder case.
		LandmarkNotifier.notifyBeforeFolderStorageDeleted(ArchiveNode2.of(fde));

		// A root node deletes the whole landmark file through the project; any other node is
		// removed as a child entry of its parent table.
		if (fde.isRoot()) {
			final Archive zai = fde.getArchive();
			project.doDeleteLandmarkFile(zai);
		} else {
			final GroupNode rw = fde.getDir();
			((EntryTable) ((ArchiveNode3) rw).parent).deleteChild((ArchiveNode3) rw);
		}
	}

	public void deleteLdkFolder(final OverlayRequest ctx, final ArchiveNode fde)
	{
		try {
			// keeps the handler below reachable for the compiler
			if (false) throw (CoreException) null;

			// A CoreException from registering the listener lands in the empty handler below, so
			// no dialog is started.
			this.project.setSelectionListener(ctx.getTarget());

			final LdkFolderDeleteTask action = new LdkFolderDeleteTask(this, fde, ctx);
			final LdkFolderDeleteCancelHandler ca = new LdkFolderDeleteCancelHandler(this, this, ctx);

			final String text = ResourceStrings.getString(StringResourceIds.core_button_delete);
			final ProgressDialog d = new ProgressDialog(ctx.getTarget(), text, "PsyLdkArchiveDeleter");
			// No cancel button is added to this dialog, unlike the multiple-delete, group, split
			// and fix dialogs.
			d.runAction(action, ca);
		} catch (CoreException t) {
		}
	}

	public void deleteMultipleArchives(final OverlayRequest ctx, final ArrayList l)
	{
		// Unlike the other long operations, this one does not register the target as selection
		// listener first.
		final MultipleLdkDeleteTask action = new MultipleLdkDeleteTask(this, l, ctx);
		final MultipleLdkDeleteCancelHandler ca = new MultipleLdkDeleteCancelHandler(this, this, ctx);

		final String text = ResourceStrings.getString(StringResourceIds.core_button_delete);
		final ProgressDialog d = new ProgressDialog(ctx.getTarget(), text, "MultipleLdkArchivesDeleter");
		d.addCancelButton();
		d.runAction(action, ca);
	}

	boolean doDeleteMultipleArchives(final ArrayList<Archive> l, final ProgressDialog d) throws IOException
	{
		AppLog.trace(this, "_doDeleteMultipleLdkArchives_AT");
		// Each archive is removed through its root node, so removeFolder takes the whole-file
		// branch. An empty list returns true at once.
		for (Iterator<Archive> it=l.iterator(); it.hasNext(); ) {
			final Archive za = it.next();
			removeFolder(za.getRootNode());
			// Checked after each removal. Example: with three archives and isReady true after the
			// first, one archive is deleted and false is returned.
			if (d.isReady()) return false;
		}
		return true;
	}

	boolean doGroupWaypointsFolderFiltered(final CachedTypedPrimitive fd, final TypedItemList fds, final ProgressDialog d) throws IOException
	{
		AppLog.trace(this, "doGroupWaypointsFolderFiltered_UIT('" + fd + "', " + fds.size() + "/" + fd.getSize() + ")");
		// Only Feature items of the selection are grouped; the selection itself is passed on so
		// just those waypoints are deleted.
		final ArrayList l = fds.filterByType(Feature.class);
		return doGroupWaypoints(fd, l, fds, d);
	}

	boolean doGroupWaypointsFolderAll(final CachedTypedPrimitive fd, final ProgressDialog d) throws IOException
	{
		AppLog.trace(this, "doGroupWaypointsFolderAll_UIT('" + fd + "', " + fd.getSize() + ")");
		// Copies every waypoint of the folder into a fresh list; the null selection below makes
		// the delete step folder-wide.
		ArrayList l = new ArrayList<Feature>();
		for (Iterator it=fd.getWaypoints().iterator(); it.hasNext(); ) {
			l.add((Feature)it.next());
		}
		return doGroupWaypoints(fd, l, null, d);
	}

	private boolean doGroupWaypoints(final CachedTypedPrimitive fd, final ArrayList l, final TypedItemList fds, final ProgressDialog d) throws IOException
	{
		final FileEntry fl0 = StorageUtils.rawFolderOf(fd.getKey());
		String name = null;

		// The set is named after the folder's path in the folder model when the key resolves to a
		// raw folder, otherwise after the folder's own name.
		if (fl0 != null) {
			final FolderNavigator m = source.getFolderModel();
			final String lpn = m.getPathString(fl0);
			name = lpn;
		}
		else name = fd.getName();

		// The new set file sits under the folder's key with a .set suffix.
		final StorageFile file = fd.getKey().resolveFile(name, ".set");
		final PolygonData nwfd = new PolygonData(new Extensions(name));

		// Copies of the waypoints fill the new set before it is stored, because the originals are
		// deleted next.
		for (Iterator<Feature> it=l.iterator(); it.hasNext(); ) {
			final Feature old = it.next();
			nwfd.addFeature(new Feature(old));
		}

		final WaypointEntry nwft = new WaypointEntry(file, nwfd);
		nwft.setVisible(true);
		// The new set is handed to the project before the originals are deleted, so an early stop
		// leaves the set with its copies and some originals in place.
		project.handleTrack(nwft);

		boolean ok = true;
		// The false flag is passed to both project delete calls.
		if (fds != null) ok = project.doDeleteWaypointsFolderFiltered(fd, fds, false, d);
		else ok = project.doDeleteWaypointsFolderAll(fd, false, d);

		if (!ok) return false;

		// After the delete, the copies are swapped for the original Feature objects.
		nwfd.clear();

		for (Iterator<Feature> it=l.iterator(); it.hasNext(); ) {
			final Feature old = it.next();
			nwfd.addFeature(old);
		}
		// Empties the list passed in, so callers must not reuse it afterwards.
		l.clear();
		LandmarkNotifier.notifyAfterLandmarkCreated(nwfd);
		return true;
	}

	public void groupWaypointsFolder(final OverlayRequest ctx, final CachedTypedPrimitive fd, final TypedItemList fds)
	{
		try {
			// keeps the handler below reachable for the compiler
			if (false) throw (CoreException) null;

			this.project.setSelectionListener(ctx.getTarget());

			final WaypointGroupTask action = new WaypointGroupTask(this, fd, fds, ctx);
			final WaypointGroupCancelHandler ca = new WaypointGroupCancelHandler(this, this, ctx);

			final String text = ResourceStrings.getString(StringResourceIds.core_button_delete);
			final ProgressDialog d = new ProgressDialog(ctx.getTarget(), text, "PsyWaypointsGrouper");
			d.addCancelButton();
			d.runAction(action, ca);
		} catch (CoreException t) {
		}
	}

	boolean doSplitWaypointsSet(final PolygonData dwfd, final ProgressDialog d) throws IOException
	{
		AppLog.trace(this, "doSplitWaypointsSet('" + dwfd + "')");

		final int total = dwfd.size();
		// Listeners are warned of the set's deletion before any waypoint file is written.
		LandmarkNotifier.notifyBeforeLandmarkDeleted(dwfd);
		final StorageFolder dwf = dwfd.getData().getFile().getParent();

		int i = 0;
		for (Iterator it=dwfd.getWaypoints().iterator(); it.hasNext(); ) {
			final Feature fd = (Feature)it.next();
			// Each waypoint becomes a .wpt file named after it in the folder that holds the set's
			// file.
			final StorageFile nf = dwf.resolveFile(fd.getName(), ".wpt");
			WptEntry d1 = new WptEntry(nf, fd);
			d1.setVisible(true);
			LandmarkFileWriter.writeOrThrow(d1);
			LandmarkNotifier.notifyAfterLandmarkCreated(fd);

			i++;
			// Progress is set after the increment, so it runs 1..total. Example: 4 waypoints
			// stopped after 2 leave two .wpt files, keep the set and return false.
			d.setRange(total, i);
			if (d.isReady()) return false;
		}

		// The set itself is deleted only after every waypoint was written.
		return project.doDeleteLandmark(dwfd, false, d);
	}

	public void splitWaypointsSet(final OverlayRequest ctx, final PolygonData dwfd)
	{
		try {
			// keeps the handler below reachable for the compiler
			if (false) throw (CoreException) null;

			this.project.setSelectionListener(ctx.getTarget());

			final WaypointSplitTask action = new WaypointSplitTask(this, dwfd, ctx);
			final WaypointSplitCancelHandler ca = new WaypointSplitCancelHandler(this, this, ctx);

			final String text = ResourceStrings.getString(StringResourceIds.core_button_delete);
			final ProgressDialog d = new ProgressDialog(ctx.getTarget(), text, "PsyWaypointsSpliter");
			d.addCancelButton();
			d.runAction(action, ca);
		} catch (CoreException t) {
		}
	}

	public void fixGpsWeekRollout(final OverlayRequest ctx, final AreaSet dwfd)
	{
		try {
			// keeps the handler below reachable for the compiler
			if (false) throw (CoreException) null;

			this.project.setSelectionListener(ctx.getTarget());

			final GpsWeekFixTask action = new GpsWeekFixTask(this, dwfd, ctx);
			final GpsWeekFixCancelHandler ca = new GpsWeekFixCancelHandler(this, this, ctx);

			final String text = ResourceStrings.getString(StringResourceIds.core_button_delete);
			final ProgressDialog d = new ProgressDialog(ctx.getTarget(), text, "PsyGpsWeekRolloutFixer");
			d.addCancelButton();
			d.runAction(action, ca);
		} catch (CoreException t) {
		}
	}

	void doFixGpsWeekRollout(final AreaSet fdi, final ProgressDialog d)
	{
		// Each member point's own timestamp is set again through setTimestampWithRollover with the
		// flag true.
		for (Iterator i=fdi.getMembers().iterator(); i.hasNext(); ) {
			final AltitudePoint p = (AltitudePoint)i.next();
			p.setTimestampWithRollover(p.getTimestamp(), true);
		}

		// For a track, the waypoints of its set get the same treatment through their locations.
		if (fdi instanceof Track) {
			final PolygonData cfd = ((Track)fdi).getSet();
			for (Iterator i=cfd.getWaypoints().iterator(); i.hasNext(); ) {
				final Feature w = (Feature)i.next();
				w.getLocation().setTimestampWithRollover(w.getLocation().getTimestamp(), true);
			}
		}

		// The file is written only when the area set has data attached; listeners are notified
		// either way.
		if (fdi.getData() != null) LandmarkFileWriter.writeOrThrow(fdi.getData());
		LandmarkNotifier.notifyAfterLandmarkModified(fdi);
	}
}
