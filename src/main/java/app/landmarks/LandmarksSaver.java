/*
 * Writes the highlighted entries of an explorer data source into a .ldk archive. save wraps the
 * work in a DisplayedLandmarksSaver run by a progress dialog. writeLandmarks resolves the file
 * under the landmarks path, writes each highlighted item according to its type, and then shows a
 * saved-file dialog. Category items go through writeDisplayedSegment, and folders recurse through
 * writeFolderLandmarks.
 */
package app.landmarks;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

public class LandmarksSaver {
	public void save(UiContext context, final ExplorerDataSource landmarks, final String fileName) {
		DisplayedLandmarksSaver action = new DisplayedLandmarksSaver(this, context, landmarks, fileName);
		final ProgressDialog dialog = new ProgressDialog(context, ResourceStrings.getSelectedOf(StringResourceIds.core_button_save), "LandmarksDecoratorSaver");
		dialog.runAction(action);
	}
	final void writeLandmarks(final UiContext context, final ExplorerDataSource decorators, final String fileName) throws IOException, CoreException {
		// An empty file name falls back to the localized displayed-landmarks label as the file's
		// base name.
		String description = fileName;
		if (StringUtils.isEmpty((CharSequence) description)) {
			description = ResourceStrings.getString(StringResourceIds.landmarks_submenu_displayed_landmarks);
		}
		// The file is resolved in the "landmarks" sub path and gets the .ldk extension.
		File file = FileUtil2.resolveFileInFolder(AppEnvironment.paths.getSubPath("landmarks", true), description, ".ldk");
		final ArchiveEditor archive = new ArchiveEditor(file, AppEnvironment.agent.getCreatorInfo());
		for (int idx = 0; idx < decorators.getCount(); ++idx) {
			// Entries that are not highlighted are skipped.
			if (decorators.isHighlighted(idx)) {
				final ItemState item = decorators.createLayer(context, idx);
				// Each highlighted entry is turned into a layer; category items, map layers and
				// anything else each take a separate branch.
				if (item instanceof CategoryExplorerItem) {
					writeDisplayedSegment((CategoryExplorerItem) item, archive);
				} else if (item instanceof MapLayer) {
					final MapLayer decorator = (MapLayer) item;
					Entity landmark = decorator.getTrackData();
					// The branch is chosen by the type of the layer's entity, but the object
					// written comes from getFeature for that type.
					if (landmark instanceof Feature) {
						archive.addWaypoint((Feature) decorator.getFeature(Feature.class));
					} else if (landmark instanceof AreData) {
						archive.addAre((AreData) decorator.getFeature(AreData.class));
					} else if (landmark instanceof LandmarkData) {
						archive.addRoute((LandmarkData) decorator.getFeature(LandmarkData.class));
					} else if (landmark instanceof Track) {
						archive.addTrack((Track) decorator.getFeature(Track.class));
					} else if (landmark instanceof LabelSet) {
						archive.addWaypointList((LabelSet) decorator.getFeature(LabelSet.class));
					} else if (landmark instanceof ArchiveObject) {
						// A folder layer is used as a tree adapter so the visibility of each
						// member can be checked, and its display label becomes the folder's
						// description.
						writeFolderLandmarks(context, (ExplorerTreeAdapter) decorator, (ArchiveObject) decorator.getFeature(ArchiveObject.class), StringUtils.asString(decorator.getDisplayLabel()), archive);
					} else {
						// An unsupported entity type is logged and skipped, and the save carries
						// on with the next entry.
						AppLog.logValue(this, "failed to save displayed landmark '" + landmark.resolve("?") + "' (" + landmark.getClass().getSimpleName() + ")");
					}
				} else {
					AppLog.logValue(this, "failed to save displayed item '" + item.getTitle3() + "' (" + item.getClass().getSimpleName() + ")");
				}
			}
		}
		// The saved dialog is shown once, after all entries have been written.
		SavedPictureDialogs.showSavedDialog(context, file, ResourceStrings.getAllOf(StringResourceIds.core_button_save));
	}
	/**
	 * Gathers the highlighted entries of a category item into one inactive PolygonData named after
	 * the item's title and writes it as a waypoint list. Example: with 5 entries in the tag and
	 * entries 1 and 3 highlighted, the polygon gets two icons. If no entry is highlighted, nothing
	 * is written.
	 */
	private void writeDisplayedSegment(CategoryExplorerItem segment, ArchiveEditor archive) {
		final CachedTypedPrimitive tracks = (CachedTypedPrimitive) segment.getTag();
		final PolygonData polygon = new PolygonData(new Extensions(StringUtils.asString(segment.getTitle())));
		polygon.setActive(false);
		for (int i = 0; i < tracks.size(); ++i) {
			if (segment.isHighlighted(i)) {
				polygon.add(segment.cachedIcon(i));
			}
		}
		if (polygon.size() > 0) {
			archive.addWaypointList(polygon);
			polygon.clear();
		}
	}
	/**
	 * Sets the archive description, writes each visible member according to its type, recursing
	 * into nested folders, and ends with goUp. A nested call therefore runs its goUp before the
	 * parent's.
	 */
	private void writeFolderLandmarks(UiContext context, ExplorerTreeAdapter folder, ArchiveObject folderEntity, final String description, ArchiveEditor archive) throws IOException {
		archive.setDescription(description);
		for (final Iterator it2 = folderEntity.members().iterator(); it2.hasNext(); ) {
			final Entity folderMember = (Entity) it2.next();
			// Members that are hidden in the folder's layer are skipped.
			if (!folder.isVisibleEntry(folderMember)) {
				continue;
			}
			if (folderMember instanceof Feature) {
				archive.addWaypoint((Feature) folderMember);
			} else if (folderMember instanceof AreData) {
				archive.addAre((AreData) folderMember);
			} else if (folderMember instanceof LandmarkData) {
				archive.addRoute((LandmarkData) folderMember);
			} else if (folderMember instanceof Track) {
				archive.addTrack((Track) folderMember);
			} else if (folderMember instanceof LabelSet) {
				archive.addWaypointList((LabelSet) folderMember);
			} else if (folderMember instanceof ArchiveObject) {
				// A nested folder is named through CellPresenter, with the folder-name resource as
				// the fallback.
				final String name = CellPresenter.labelFor(folderMember, StringResourceIds.core_explorer_name_folder);
				writeFolderLandmarks(context, (ExplorerTreeAdapter) folder.createEntryLayer(context, folderMember), (ArchiveObject) folderMember, name, archive);
			} else {
				AppLog.logSilentConcern(this, "_saveMultiLandmarkToFile", "failed to save displayed landmark '" + folderMember.resolve("?") + "' (" + folderMember.getClass().getSimpleName() + ")");
			}
		}
		archive.goUp();
	}
}
