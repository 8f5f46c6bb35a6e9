/*
 * Turns map layers and landmark explorer places into '|'-separated strings and back, for the save
 * and restore events it joins at priority 90. Landmark layers are written under the type "Ldk"
 * through the inherited writeLandmarkToString, and are rebuilt with a layer chosen by the class of
 * the parsed entity. Archive folders are stored as "LdkArc" plus the archive path and found again
 * by that path. This holds both for folders shown on the map and for explorer places.
 */
package app.landmarks;

import java.io.File;
import java.io.IOException;

/**
 * Saves and restores the file and .ldk landmarks shown on the map (marked "Ldk"), the archive
 * folders shown on the map and the landmarks explorer's archive places (marked "LdkArc") as
 * '|'-separated strings.
 */
public class ObjectStringCodec extends LandmarkPersistence {
	private final UiContext context;
	private final LdkFileActions actions;
	private final FolderNavigator navigator;

	public ObjectStringCodec(UiContext context, LandmarksPlugin plugin, LdkFileActions actions, FolderNavigator navigator) {
		super(plugin);
		this.context = context;
		this.actions = actions;
		this.navigator = navigator;
		this.manager.saved.addListener(this, 90);
		this.manager.restored.addListener(this, 90);
		this.storage.placeSaved.addListener(this, 90);
		this.storage.placeRestored.addListener(this, 90);
	}

	@Override
	protected String saveLandmark(MapLayer layer) {
		// Each of these five layer kinds is written as its track data under "Ldk". restoreLandmark
		// turns the entity back into one of them by its class.
		if ((layer instanceof LandmarkDecorator) || (layer instanceof SegmentDecorator) || (layer instanceof CategoryDecorator)
				|| (layer instanceof LandmarkOverlay) || (layer instanceof LandmarkGroupDecorator)) {
			return writeLandmarkToString("Ldk", layer.getTrackData());
		}
		if (layer instanceof FolderDecorator) {
			// A displayed archive folder is kept by its path, as an archive place is.
			return "LdkArc|" + ((ArchiveNode2)((CachedPrimitive)layer.getTrackData()).getKey()).getPath();
		}
		// Any other layer kind gets null, so this codec writes no string for it.
		return null;
	}

	@Override
	protected MapLayer restoreLandmark(String type, String path, ValueStore sink) throws IOException {
		// When the saved archive path no longer resolves, the result is null rather than an error.
		// A CoreException from decorating is rethrown as IOException, the checked exception this
		// hook declares.
		if ("LdkArc".equals(type)) {
			ArchiveNode2 folder = ArchiveFiles.findItem(path);
			try {
				return (folder != null) ? FolderDecorator.decorate(this.context, this.actions, folder.getArchive()) : null;
			}
			catch (CoreException ex) {
				throw new IOException(ex);
			}
		}
		if (!"Ldk".equals(type)) {
			return null;
		}
		// The entity's class picks the decorator. Feature is tested last, so an entity that
		// matches an earlier class never becomes a plain LandmarkOverlay.
		Entity entity = landmarkFromString(path, sink);
		try {
			if (entity instanceof LandmarkData) {
				return LandmarkDecorator.decorate(this.context, this.actions, (LandmarkData)entity);
			}
			if (entity instanceof PolygonData) {
				return SegmentDecorator.decorate(this.context, this.actions, (PolygonData)entity);
			}
			if (entity instanceof Track) {
				return CategoryDecorator.decorate(this.context, this.actions, (Track)entity);
			}
			if (entity instanceof AreData) {
				return LandmarkGroupDecorator.decorate(this.context, this.actions, (AreData)entity);
			}
			if (entity instanceof Feature) {
				return LandmarkOverlay.create(this.actions, (Feature)entity);
			}
		}
		catch (CoreException ex) {
			throw new IOException(ex);
		}
		// Also reached when the entity is null or matches none of the five classes.
		return null;
	}

	/**
	 * The path is an archive entry ("file>uid", as EntryHandle writes it) or a plain file.
	 */
	@Override
	protected Entries findFile(String path, ValueStore sink) throws IOException {
		// An archive entry is tried first. An existing plain file is used only when no entry
		// matches, and with neither the result is null.
		StorageFile file = ArchiveFiles.findEntry(path);
		if ((file == null) && new File(path).exists()) {
			file = LocalFile.forFile(new File(path));
		}
		// The storage is loaded in the format that FormatRegistry detects for this file.
		return (file != null) ? FormatRegistry.loadStorage(file, FormatRegistry.formatOf(file)) : null;
	}

	@Override
	protected String saveExplorerPlace(ExplorerPlace place) {
		// Only FileLandmarkItem places are kept. They use the same "LdkArc" form as a shown
		// archive folder, so both restore through ArchiveFiles.findItem.
		if (place instanceof FileLandmarkItem) {
			ArchiveNode2 folder = (ArchiveNode2)place.adaptTo(ArchiveNode2.class);
			return "LdkArc|" + folder.getPath();
		}
		return null;
	}

	@Override
	protected ExplorerPlace restoreExplorerPlace(String type, String path, ValueStore sink) throws IOException {
		// A saved archive path that no longer resolves restores nothing.
		if ("LdkArc".equals(type)) {
			ArchiveNode2 folder = ArchiveFiles.findItem(path);
			if (folder != null) {
				return new FileLandmarkItem(folder, this.navigator);
			}
		}
		return null;
	}
}
