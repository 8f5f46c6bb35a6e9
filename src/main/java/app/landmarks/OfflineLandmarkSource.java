package app.landmarks;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The offline landmark store (module 40): the landmarks folder with its import, unsorted and
 * export subfolders, the folder model that browses it, and the export files named after the
 * landmarks they hold.
 */
public class OfflineLandmarkSource implements ModuleInstance, EventListener {

	private final CoreBuilder core;
	private FolderNavigator folderModel = null;

	public OfflineLandmarkSource(CoreBuilder core) {
		this.core = core;
	}

	@Override
	public void initialize(ValueStore bundle, boolean later) {
		getFolderModel();
		// Each new landmarks explorer browses the landmarks folder, as the maps explorer browses
		// the maps folder.
		ExplorerEvents events = getPlugin().getSelector().getEvents();
		events.explorerCreated.addListener(this, 10);
		// Its folders are kept (favourites, the shown place) as the maps explorer keeps its own.
		events.placeSaved.addListener(this);
		events.placeRestored.addListener(this);
	}

	@Override
	public void onEvent(EventSource2 source, EventArgs args) {
		ExplorerEvents events = getPlugin().getSelector().getEvents();
		if (source == events.placeSaved) {
			if (args.getFirst().getClass() == FolderPlace.class)
				args.setResult(new FolderItemFactory().favoriteKey("Fld", (Place) args.getFirst()));
		} else if (source == events.placeRestored) {
			if ("Fld".equals(args.getFirst()))
				args.setResult(new FolderItemFactory().createFolderItem((String) args.getSecond(), getFolderModel()));
		} else {
			Explorer explorer = (Explorer) args.getValue();
			FolderExplorer files = new FolderExplorer(explorer, getFolderModel());
			explorer.addListener(new FavoriteFolders(explorer, events, "landmarks", files));
			explorer.addListener(new FolderPlaces(explorer, getFolderModel()));
		}
	}

	/** The landmarks folder as the explorer's root place, and the storage drawer to move it. */
	private static final class FolderPlaces implements PlaceProvider, ItemSelectionHandler {
		private final Explorer explorer;
		private final FolderNavigator folders;

		FolderPlaces(Explorer explorer, FolderNavigator folders) {
			this.explorer = explorer;
			this.folders = folders;
		}

		@Override
		public int getPriority() {
			return 50;
		}

		@Override
		public Place getRootPlace() {
			return folders.getCurrentPlace();
		}

		@Override
		public ViewSource[] getSources(ExplorerHost host) {
			return new DrawerItemFactory(explorer.getActivity().getContext(), folders.getProvider(), false)
					.buildItems(host, this, folders.getName());
		}

		@Override
		public boolean canHandle(FileEntry folder) {
			return explorer.getCurrentBox() instanceof FolderPlace && folders.isRoot(folder);
		}

		@Override
		public void onItemSelected(FileEntry folder) {
			folders.setRoot(folder);
			explorer.showPlace(folders.getCurrentPlace());
		}
	}

	/** The landmarks plugin (module 2), which holds the landmark settings. */
	public LandmarksPlugin getPlugin() {
		return (LandmarksPlugin) core.getNavigator().getModuleById(2);
	}

	public LandmarksPlugin getSettings() {
		return getPlugin();
	}

	public synchronized FolderNavigator getFolderModel() {
		if (folderModel == null)
			folderModel = new FolderNavigator(new StorageIndex(AppEnvironment.paths.getCacheManager()),
					ResourceStrings.getString(StringResourceIds.landmarks_offline_provider_title), getLandmarkRoot());
		return folderModel;
	}

	/** The landmarks folder of the app, created when missing. */
	public FileEntry getLandmarkRoot() {
		return new FileEntry(AppEnvironment.paths.getSubPath("landmarks", true));
	}

	/** Where imported files and archives are put. */
	public FileEntry getImportFolder() {
		return subfolder(StringResourceIds.landmarks_offline_folder_import);
	}

	/** Where landmarks created without a chosen file go. */
	public FileEntry getUnsortedFolder() {
		return subfolder(StringResourceIds.landmarks_offline_folder_unsorted);
	}

	/** The folder that landmark searches look through: the whole landmarks folder. */
	public FileEntry getSearchFolder() {
		return getLandmarkRoot();
	}

	public FileEntry getExportFolder() {
		return subfolder(StringResourceIds.landmarks_offline_folder_export);
	}

	private FileEntry subfolder(int nameId) {
		FileEntry folder = new FileEntry(getLandmarkRoot().getNormalizedPath() + ResourceStrings.getString(nameId));
		folder.makeDirectories();
		return folder;
	}

	/** A new file in the export folder, named after the landmark. */
	public File resolveFileFor(Entity landmark, String ext) throws IOException {
		return FileUtil2.resolveFileInFolder(getExportFolder(), landmark.resolve(ResourceStrings.getString(StringResourceIds.landmarks_offline_folder_export)), ext);
	}

	/** A new file in the export folder, named after the archive's file. */
	public File resolveFileForArchive(Archive archive, String ext) throws IOException {
		return FileUtil2.resolveFileInFolder(getExportFolder(), FileUtil2.baseName(archive.getArchiveFile()), ext);
	}

	/** A new file in the export folder for several landmarks, named after the first. */
	public File resolveExportFile(ArrayList items, String ext) throws IOException {
		Object first = items.isEmpty() ? null : items.get(0);
		String name = first instanceof Entity ? ((Entity) first).resolve(null) : null;
		return FileUtil2.resolveFileInFolder(getExportFolder(), FileUtil2.timestampName(name != null ? name : "landmarks"), ext);
	}
}
