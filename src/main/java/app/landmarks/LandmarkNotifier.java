/*
 * Keeps cached folder contents, visibility controllers and listeners in step with landmark and
 * folder-storage changes, all through static methods around one shared LandmarkEvents3 instance.
 * Each add or remove finds the cached parent and changes its members under that parent's lock. It
 * then fires a modified event for the parent and shows or drops the landmark in the parent's
 * visibility controller. Deletion notices update parents before the before-deleted event fires,
 * while creation fires its event before the parent is updated.
 */
package app.landmarks;

public class LandmarkNotifier
{
	// fields -------------------------------

	private static final LandmarkEvents3 events = new LandmarkEvents3();


	// services -------------------------------

	public static LandmarkEvents3 getEvents() { return events; }


	// implementation -------------------------------

	public static void notifyAfterLandmarkCreated(Entity landmark)
	{
		AppLog.debugProperty(LandmarkNotifier.class, "doNotifyAfterLandmarkCreated_AT('" + landmark + "')");
		EventSet.fireEvent(events.afterCreated, landmark);
		// Runs after the event, so creation listeners see the landmark before it appears among its
		// parent folder's members.
		updateTransientParentAfterLandmarkAdded(landmark);
	}

	public static void notifyAfterLandmarkModified(Entity landmark)
	{
		AppLog.debugProperty(LandmarkNotifier.class, "doNotifyAfterLandmarkModified_AT('" + landmark + "')");
		EventSet.fireEvent(events.afterModified, landmark);
	}

	public static void notifyBeforeLandmarkDeleted(Entity landmark)
	{
		AppLog.debugProperty(LandmarkNotifier.class, "doNotifyBeforeLandmarkDeleted_AT('" + landmark + "')");
		// The landmark leaves its parent folders before the deletion event fires, so listeners
		// already see the updated parents.
		notifyBeforeLandmarkRemoved(landmark);
		EventSet.fireEvent(events.beforeDeleted, landmark);
	}


	public static void notifyAfterFolderStorageCreated(StorageFolder folder)
	{
		AppLog.debugProperty(LandmarkNotifier.class, "doNotifyAfterFolderStorageCreated_AT('" + folder + "')");
		StorageFolder parent = folder.getParent();
		if (parent != null)
		{
			CachedPrimitive parentLandmarksFolder = CachedPrimitive.find(parent);
			// Only a parent that is already cached and flagged is updated; an uncached or
			// unflagged parent is not touched.
			if ((parentLandmarksFolder != null)&&(parentLandmarksFolder.isFlagged()))
			{
				// getOrCreate gives the new folder a cached entity even if none existed yet, so it
				// can be added as a member.
				CachedPrimitive entity = CachedPrimitive.getOrCreate(folder);
				AppLog.debugValue(LandmarkNotifier.class, "  adding landmark folder '" + entity + "' to '" + parentLandmarksFolder + "'");
				// Only the member change runs under the parent's lock; the modified event and the
				// controller update run after the lock is released.
				synchronized (parentLandmarksFolder.getLock()) {
					parentLandmarksFolder.addMember(entity);
				}
				notifyAfterLandmarkModified(parentLandmarksFolder);
				updateMultiLandmarkDecoratorAfterAddition(parentLandmarksFolder, entity);
			}
		}
	}

	public static void notifyBeforeFolderStorageDeleted(StorageFolder folder)
	{
		AppLog.debugProperty(LandmarkNotifier.class, "doNotifyBeforeFolderStorageDeleted_AT('" + folder + "')");
		// remove from parent
		StorageFolder parent = folder.getParent();
		if (parent != null)
		{
			CachedPrimitive parentLandmarksFolder = CachedPrimitive.find(parent);
			if ((parentLandmarksFolder != null)&&(parentLandmarksFolder.isFlagged()))
			{
				CachedPrimitive entity = CachedPrimitive.getOrCreate(folder);
				AppLog.debugValue(LandmarkNotifier.class, "  removing landmark folder '" + entity + "' from '" + parentLandmarksFolder + "'");
				synchronized (parentLandmarksFolder.getLock()) {
					parentLandmarksFolder.removeMember(entity);
				}
				notifyAfterLandmarkModified(parentLandmarksFolder);
				updateMultiLandmarkDecoratorAfterRemoval(parentLandmarksFolder, entity);
			}
		}
		// send deletion event; a folder only browsed is loaded for it, so that its listeners reach
		// the landmarks displayed from it, and is left marked unloaded as before
		CachedPrimitive landmarksFolder = CachedPrimitive.find(folder);
		if (landmarksFolder != null)
		{
			// Read before loadIfNeeded, since that call may change the loaded state that is
			// restored afterwards.
			boolean loaded = FolderLoader.isLoaded(landmarksFolder);
			FolderLoader.loadIfNeeded(null, landmarksFolder);
			EventSet.fireEvent(events.beforeDeleted, landmarksFolder);
			landmarksFolder.setFlagged(loaded);
		}
	}

	public static void notifyAfterFolderStorageModified(StorageFolder folder)
	{
		AppLog.debugProperty(LandmarkNotifier.class, "doNotifyAfterFolderStorageModified_AT('" + folder + "')");
		// Only a folder that is already cached gets a modified event; for an uncached one nothing
		// happens.
		CachedPrimitive landmarksFolder = CachedPrimitive.find(folder);
		if (landmarksFolder != null)
			notifyAfterLandmarkModified(landmarksFolder);
	}


	public static void updateTransientParentAfterLandmarkAdded(Entity landmark)
	{
		AppLog.debugProperty(LandmarkNotifier.class, "doUpdateTransientParentAfterLandmarkAdded_AT('" + landmark + "')");
		Key parentStorage = landmark.getParent();
		// Only landmarks stored in a file have a parent folder to update; any other kind of parent
		// key is ignored.
		if (parentStorage instanceof FileData)
		{
			StorageFolder parentFolder = ((FileData) parentStorage).getFile().getParent();
			if (parentFolder != null)
			{
				// A Feature can sit in two cached views of the same folder, the typed waypoint
				// list and the generic landmark folder, and each view that is found gets updated
				// on its own.
				if (landmark instanceof Feature)
				{
					// The typed view is updated whenever it is cached, without the flag check that
					// the generic folder below requires.
					CachedTypedPrimitive filesFolder = CachedTypedPrimitive.find(parentFolder, WptEntry.class);
					if (filesFolder != null)
					{
						AppLog.debugValue(LandmarkNotifier.class, "  adding waypoint '" + landmark + "' to '" + filesFolder + "'");
						synchronized (filesFolder.getLock()) {
							filesFolder.addMember((Feature) landmark);
						}
						notifyAfterLandmarkModified(filesFolder);
						updateMultiLandmarkDecoratorAfterAddition(filesFolder, landmark);
					}
				}
				CachedPrimitive landmarksFolder = CachedPrimitive.find(parentFolder);
				if ((landmarksFolder != null)&&(landmarksFolder.isFlagged()))
				{
					AppLog.debugValue(LandmarkNotifier.class, "  adding landmark '" + landmark + "' to '" + landmarksFolder + "'");
					synchronized (landmarksFolder.getLock())
					{
						landmarksFolder.addMember(landmark);
					}
					// Only logs a concern when the added landmark is an unflagged cached folder;
					// the addition itself still goes ahead.
					if ((landmark instanceof CachedPrimitive)&&(!((CachedPrimitive) landmark).isFlagged()))
						AppLog.logSilentConcern(LandmarkNotifier.class, "doUpdateTransientParentAfterLandmarkAdded_AT", "added landmarks folder is not completely loaded!");
					notifyAfterLandmarkModified(landmarksFolder);
					updateMultiLandmarkDecoratorAfterAddition(landmarksFolder, landmark);
				}
			}
		}
	}

	public static void notifyBeforeLandmarkRemoved(Entity landmark)
	{
		// Uses the landmark's current parent; the two-argument method accepts any parent key,
		// including one the landmark no longer reports.
		Key parentStorage = landmark.getParent();
		updateTransientParentBeforeLandmarkRemoved(landmark, parentStorage);
	}

	public static void updateTransientParentBeforeLandmarkRemoved(Entity landmark, Key parentStorage)
	{
		AppLog.debugProperty(LandmarkNotifier.class, "doUpdateTransientParentBeforeLandmarkRemoved_AT('" + landmark + "')");
		// Mirrors the addition path, with the same two cached views and the same flag rule, but
		// members are removed and the controller gets onRemoved.
		if (parentStorage instanceof FileData)
		{
			StorageFolder parentFolder = ((FileData) parentStorage).getFile().getParent();
			if (parentFolder != null)
			{
				if (landmark instanceof Feature)
				{
					CachedTypedPrimitive filesFolder = CachedTypedPrimitive.find(parentFolder, WptEntry.class);
					if (filesFolder != null)
					{
						AppLog.debugValue(LandmarkNotifier.class, "  removing waypoint '" + landmark + "' from '" + filesFolder + "'");
						synchronized (filesFolder.getLock()) {
							filesFolder.removeMember((Feature) landmark);
						}
						notifyAfterLandmarkModified(filesFolder);
						updateMultiLandmarkDecoratorAfterRemoval(filesFolder, landmark);
					}
				}
				CachedPrimitive landmarksFolder = CachedPrimitive.find(parentFolder);
				if ((landmarksFolder != null)&&(landmarksFolder.isFlagged()))
				{
					AppLog.debugValue(LandmarkNotifier.class, "  removing landmark '" + landmark + "' from '" + landmarksFolder + "'");
					synchronized (landmarksFolder.getLock())
					{
						landmarksFolder.removeMember(landmark);
					}
					notifyAfterLandmarkModified(landmarksFolder);
					updateMultiLandmarkDecoratorAfterRemoval(landmarksFolder, landmark);
				}
			}
		}
	}


	/**
	 * Chooses the controller by the parent's kind. A typed list uses the visibility of its cached
	 * StateOverlay decorator, and a cached folder backed by an ArchiveNode2 uses the archive's
	 * controller tree. Any other combination is only logged, and the landmark's visibility is left
	 * as it was.
	 */
	private static void updateMultiLandmarkDecoratorAfterAddition(ArchiveObject landmarksObject, Entity landmark)
	{
		AppLog.debugProperty(LandmarkNotifier.class, "_doUpdateMultiLandmarkDecoratorAfterAddition('" + landmarksObject + "', '" + landmark + "')");
		// An object matching the typed check takes this branch even if it would also match the
		// folder branch below.
		if (landmarksObject instanceof CachedTypedPrimitive)
		{
			MapLayer decorator = DecoratorCache2.get(landmarksObject);
			// With no cached decorator the update is skipped, and nothing is logged.
			if (decorator != null)
			{
				if (decorator instanceof StateOverlay)
				{
					LandmarkVisibility controller = ((StateOverlay) decorator).getVisibility();
					AppLog.debugValue(LandmarkNotifier.class, " updating visibility controler of '" + landmarksObject + "'");
					controller.show(landmark);
				}
				else
					AppLog.logSilentConcern(LandmarkNotifier.class, "_doUpdateMultiLandmarkDecoratorAfterAddition", "misatching decorator type '" + decorator.getClass().getSimpleName() + "'");
			}
		}
		else if (landmarksObject instanceof CachedPrimitive)
		{
			CachedPrimitive folder = (CachedPrimitive) landmarksObject;
			StorageFolder folderStorage = folder.getKey();
			if (folderStorage instanceof ArchiveNode2)
			{
				ArchiveNode node = ((ArchiveNode2) folderStorage).getArchive();
				// The node may lie deep in the archive; findVisibilityController walks down to it
				// from the archive's root controller.
				LandmarkVisibility controller = findVisibilityController(node, folder);
				AppLog.debugValue(LandmarkNotifier.class, " updating visibility controler of '" + landmarksObject + "'");
				controller.show(landmark);
			}
			else
				AppLog.logSilentConcern(LandmarkNotifier.class, "_doUpdateMultiLandmarkDecoratorAfterAddition", "misatching folder storage type '" + folderStorage.getClass().getSimpleName() + "'");
		}
		else
			AppLog.logSilentConcern(LandmarkNotifier.class, "_doUpdateMultiLandmarkDecoratorAfterAddition", "failed to update the visibility controler of landmark type '" + landmarksObject.getClass().getSimpleName() + "'");
	}

	/**
	 * Same dispatch as the addition path, calling onRemoved instead of show.
	 */
	private static void updateMultiLandmarkDecoratorAfterRemoval(ArchiveObject landmarksObject, Entity landmark)
	{
		AppLog.debugProperty(LandmarkNotifier.class, "_doUpdateMultiLandmarkDecoratorAfterRemoval('" + landmarksObject + "', '" + landmark + "')");
		if (landmarksObject instanceof CachedTypedPrimitive)
		{
			MapLayer decorator = DecoratorCache2.get(landmarksObject);
			if (decorator != null)
			{
				if (decorator instanceof StateOverlay)
				{
					LandmarkVisibility controller = ((StateOverlay) decorator).getVisibility();
					AppLog.debugValue(LandmarkNotifier.class, " updating visibility controler of '" + landmarksObject + "'");
					controller.onRemoved(landmark);
				}
				else
					AppLog.logSilentConcern(LandmarkNotifier.class, "_doUpdateMultiLandmarkDecoratorAfterRemoval", "mismatching decorator type '" + decorator.getClass().getSimpleName() + "'");
			}
		}
		else if (landmarksObject instanceof CachedPrimitive)
		{
			CachedPrimitive folder = (CachedPrimitive) landmarksObject;
			StorageFolder folderStorage = folder.getKey();
			if (folderStorage instanceof ArchiveNode2)
			{
				ArchiveNode node = ((ArchiveNode2) folderStorage).getArchive();
				LandmarkVisibility controller = findVisibilityController(node, folder);
				AppLog.debugValue(LandmarkNotifier.class, " updating visibility controler of '" + landmarksObject + "'");
				controller.onRemoved(landmark);
			}
			else
				AppLog.logSilentConcern(LandmarkNotifier.class, "_doUpdateMultiLandmarkDecoratorAfterRemoval", "mismatching folder storage type '" + folderStorage.getClass().getSimpleName() + "'");
		}
		else
			AppLog.logSilentConcern(LandmarkNotifier.class, "_doUpdateMultiLandmarkDecoratorAfterRemoval", "failed to update the visibility controler of landmark type '" + landmarksObject.getClass().getSimpleName() + "'");
	}


	/**
	 * Returns the visibility controller of the given archive node, creating and caching
	 * the archive's root controller when none exists yet.
	 */
	public static LandmarkVisibility findVisibilityController(ArchiveNode entity, CachedPrimitive landmarkEntity)
	{
		LandmarkVisibility retval;
		
		Archive archive = entity.getArchive();
		// Controllers are cached per archive, so all nodes of one archive share one root
		// controller tree.
		LandmarkVisibility controller = ObjectCache.get(archive);
		if (controller == null)
		{
			// When the node is the root, the caller's entity already stands for it; otherwise the
			// root's cached entity is looked up or created.
			CachedPrimitive root = entity.isRoot() ? landmarkEntity : CachedPrimitive.getOrCreate(ArchiveNode2.of(archive.getRootNode())); 
			controller = LandmarkVisibility.of(root);
			// Keeps whatever the cache returns from put rather than the controller that was just
			// built.
			controller = ObjectCache.put(archive, controller);
		}
		
		retval = resolveVisibilityController(controller, entity, landmarkEntity);
		return retval;
	}

	/**
	 * Recurses up to the root first, then descends, asking each level for the child controller of
	 * the node's entity and creating it when missing. For a chain root, A, B, resolving B resolves
	 * A, which resolves the root and returns the cached controller; the walk then takes child A,
	 * then child B.
	 */
	private static LandmarkVisibility resolveVisibilityController(LandmarkVisibility controller, ArchiveNode entity, CachedPrimitive landmarkEntity)
	{
		if (!entity.isRoot())
		{
			ArchiveNode parent = entity.getParent();
			// The walk ends only at a node reporting isRoot, so a chain that runs out of parents
			// before that throws.
			if (parent == null)
				throw new RuntimeException("Encountered empty parent");
			controller = resolveVisibilityController(controller, parent, CachedPrimitive.getOrCreate(ArchiveNode2.of(parent)));
			controller = controller.getChild(landmarkEntity, true);
		}
		
		return controller;
	}
}
