/*
 * Keeps the list of workspace folders, tracks which one is current, and performs moves between
 * them. destroy sets up the default workspace on the app folder, rebuilds the list from the
 * workspaces directory through restoreState, and can install the switch submenu; saveState stores
 * the current path. Creating, deleting and switching run through the listener and callback
 * classes. switchTo fires the saving and restoring events and keeps each workspace's metadata in a
 * ".ws-meta" file beside its folder. Folders outside the workspaces directory are linked through
 * small pointer files, which fileByName tracks so a delete can remove them.
 */
package app.landmarks;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class WorkspaceManager implements Destroyable {
    // lock shared with the progress callbacks
    final Object lock = this;
    private final WorkspaceEvents events = new WorkspaceEvents();
    /**
     * Maps a folder's normalised path to the pointer file in the workspaces directory. It holds
     * entries only for folders linked from outside that directory.
     */
    private final HashMap fileByName = new HashMap();
    /**
     * Non-default workspaces. The default workspace is held separately and is listed first by
     * populateMenu.
     */
    private final ArrayList workspaces = new ArrayList();
    private NamedValue2 defaultWorkspace = null;
    NamedValue2 currentWorkspace = null;
    private final CoreBuilder host;
    
    public WorkspaceManager(CoreBuilder host) {
        this.host = host;
    }

    /**
     * The default must exist before restoreState runs, because restoreState replaces
     * currentWorkspace only when the stored path matches a listed folder. The submenu controller
     * reads the current workspace, so it is set up after the restore.
     */
    @Override
    public void destroy() {
        defaultWorkspace = new NamedValue2(ResourceStrings.getString(StringResourceIds.core_workspace_default), new FileEntry(AppEnvironment.paths.getAppFolder()));
        currentWorkspace = defaultWorkspace;
        restoreState(host.getSettings().getPrefStore());
        
        if (AppEnvironment.registry.getBoolean("core.submenu.display_workspaces_chooser", true)) {
            (new WorkspaceSubmenuController(this.host, this)).destroy();
        }
        
        AppLog.logValue(this, "current workspace is '" + this.currentWorkspace + "'"); 
    }

    public WorkspaceEvents getEvents() {
        return events;
    }

    /**
     * For the default workspace the key is removed, so the next restore falls back to the default.
     * Otherwise the path is stored with the app folder replaced, and expandPath reverses that in
     * restoreState.
     */
    public void saveState(PrefStore prefs) {
        try {
            final NamedValue2 current = this.currentWorkspace;
            if (current == defaultWorkspace) {
                prefs.remove("Maps_CurrWs");
            }
            else {
                prefs.putString("Maps_CurrWs", AppEnvironment.paths.replaceAppFolder(current.getValue().getNormalizedPath()));
            }
        } catch (Throwable e) {
            AppLog.logSilentException(this, e, "doSaveTo_AT");
        }
    }

    /**
     * Scans the workspaces directory: each subfolder becomes a workspace, and each file of 1 to
     * 1024 bytes is read as a UTF-8 path to a folder stored elsewhere. Empty or larger files are
     * ignored, as are pointers whose target no longer exists. Any failure is logged, and the
     * workspaces already added stay in the list.
     */
    public void restoreState(PrefStore prefs) {
        try {
            final FileEntry root = new FileEntry(AppEnvironment.paths.getAppFolder() + "workspaces/");
            if (root.exists()) {
                for (File file : root.listFiles()) {
                    if ((file != null) && file.exists()) {
                        if (file.isDirectory()) {
                            findOrCreate(new FileEntry(file));
                        }
                        else if (file.isFile() && file.length() > 0 && file.length() <= 1024) {
                            // a small file holds the path of a workspace folder stored elsewhere
                            try {
                                final String path = (new String(FileUtil2.readFileBytes(file), "UTF-8"));
                                final FileEntry dir = new FileEntry(AppEnvironment.paths.expandPath(path));
                                if (dir.exists()) {
                                    fileByName.put(dir.getNormalizedPath(), file);
                                    findOrCreate(dir);
                                }
                            } catch (Throwable e) {
                                AppLog.logSilentException(this, e, "doReadFileContent");
                            }
                        }
                    }
                }
            }
            // The stored path is matched against the listed folders ignoring case. With no match,
            // the current workspace stays the default.
            final String prefWorkspacePath = AppEnvironment.paths.expandPath(prefs.getStringOr("Maps_CurrWs", (String)null));
            if (prefWorkspacePath != null) {
                for (Iterator iterator = this.workspaces.iterator(); iterator.hasNext(); ) {
                    final NamedValue2 v = (NamedValue2) (iterator.next());
                    if (v.getValue().getNormalizedPath().equalsIgnoreCase(prefWorkspacePath)) {
                        currentWorkspace = v;
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            AppLog.logSilentException(this, e, "doRestoreFrom_BT");
        }
    }

    /**
     * Searches the list with FileEntry.equals, so adding the same folder twice returns the
     * existing entry. A new entry is named after the folder's own name.
     */
    private NamedValue2 findOrCreate(FileEntry folder) {
        for (Iterator iterator = this.workspaces.iterator(); iterator.hasNext(); ) {
            final NamedValue2 v = (NamedValue2) (iterator.next());
            if (v.getValue().equals(folder)) {
                return v;
            }
        }
        final NamedValue2 result = new NamedValue2(folder.getName(), folder);
        this.workspaces.add(result);
        return result;
    }
    
    public NamedValue2 getCurrentWorkspace() {
        return currentWorkspace;
    }

    public NamedValue2 getDefaultWorkspace() {
        return defaultWorkspace;
    }

    public boolean isDefaultWorkspace(NamedValue2 ws) {
        return ws == defaultWorkspace;
    }

    public boolean isDefaultActive() {
        return currentWorkspace == defaultWorkspace;
    }

    /**
     * Counts only the listed workspaces, not the default.
     */
    public boolean hasWorkspaces() {
        return this.workspaces.size() > 0;
    }
  
    void showCreateDialog(final ContextDispatcher host, final MapCanvasView mapView, final Task task) {
        final CreateWorkspaceListener listener = new CreateWorkspaceListener(this, host, mapView, task);
        (new NewWorkspaceDialog(host.getContext(), listener)).show();
    }

    /**
     * A name starting with "/" is an absolute path; any other name becomes a subfolder of the
     * workspaces directory. In both cases the folder must exist and be writable before it is
     * listed. On failure, ErrorHandler is tried first, then logging, and no workspace is added.
     */
    void createWorkspace(final ContextDispatcher host, final MapCanvasView mapView, final String name, final Task task) {
        try {
            final FileEntry root = new FileEntry(AppEnvironment.paths.getAppFolder() + "workspaces/");
            FileEntry folder;
            if (StringUtils.startsWith(name, "/")) {
                folder = new FileEntry(name);
                FileUtil2.ensureFolderExists(folder);
                FileUtil2.checkWritable(folder);
                // Example: "/storage/maps/trip" lies outside the workspaces directory, so a
                // pointer file named after "trip", made unique by uniqueFile, receives the path
                // with the app folder replaced. An absolute path directly inside the directory
                // needs no pointer because the scan finds it.
                if (!root.equals(folder.getParentEntry())) {
                    // folders outside the workspaces root are referenced by a small file holding their path
                    final File file = new File(root.getNormalizedPath() + folder.getName());
                    final String contents = AppEnvironment.paths.replaceAppFolder(folder.getNormalizedPath());
                    final File pointer = FileUtil2.uniqueFile(file);
                    FileUtil2.writeFileBytes(pointer, contents.getBytes("UTF-8"));
                    fileByName.put(folder.getNormalizedPath(), pointer);
                }
            }
            else {
                folder = FileUtil2.ensureSubFolder(root, name);
                FileUtil2.checkWritable(folder);
            }
            // A newly created or already listed folder is switched to straight away through the
            // progress dialog.
            final NamedValue2 workspace = findOrCreate(folder);
            showSwitchMenu(host, workspace, mapView, task);
        } catch (Throwable e) {
            if (!ErrorHandler.handleError(host, e)) {
                AppLog.logSilentException(this, e, "_doCreateWorkspace_UIT");
            }
        }
    }

    void confirmDelete(final ContextDispatcher host, final NamedValue2 workspace, final MapCanvasView mapView, final Task task) {
        final DeleteWorkspaceCallback callback = new DeleteWorkspaceCallback(this, workspace, mapView);
        (new ProgressDialog(host, ResourceStrings.getString(StringResourceIds.core_button_delete), "WorkspaceDeleter")).runAction(callback, task);
    }

    /**
     * The default workspace is skipped. The manager first switches to the default, which writes
     * the outgoing workspace's ".ws-meta" file, then removes the workspace from the list.
     * Listeners are told before any files are deleted.
     */
    void deleteWorkspace(final ProgressDialog dialog, final NamedValue2 workspace, final MapCanvasView mapView) {
        try {
            if (workspace != this.defaultWorkspace) {
                AppLog.logValue(this, "deleting workspace '" + this.currentWorkspace + "'...");
                this.switchTo(dialog, this.defaultWorkspace, mapView);
                this.workspaces.remove(workspace);
                EventDispatcher.fireEvent(events.deletingEvent, workspace);
                FileUtil2.deleteFile(new File(workspace.getValue() + ".ws-meta"));
                // The pointer file exists only for folders linked from outside the workspaces
                // directory; for the others the lookup gives null and nothing is deleted.
                final File vfile = (File)this.fileByName.remove(workspace.getValue().getNormalizedPath());
                if ((vfile != null) && vfile.exists()) {
                    FileUtil2.deleteFile(vfile);
                }
                // The folder is removed only when the refreshed entry count is 0, so files left
                // inside it are kept and the count is logged.
                if (workspace.getValue().refresh().getEntryCount() == 0) {
                    FileUtil2.deleteEmptyFolder(workspace.getValue());
                }
                else {
                    AppLog.logInfo(this, "_doDeleteWorkspace_BT", "did not delete workspace folder, it was not empty (still " + workspace.getValue().getEntryCount() + " items)...");
                }
            }
        } catch (final Throwable e) {
            if (!ErrorHandler.handleError(dialog.getHost(), e)) {
                AppLog.logSilentException(this, e, "_doDeleteWorkspace_BT");
            }
        }
    }
    
    final void showSwitchMenu(final ContextDispatcher host, final NamedValue2 workspace, final MapCanvasView mapView,
            final Task task) {
        final SwitchWorkspaceCallback callback = new SwitchWorkspaceCallback(this, workspace, mapView);
        (new ProgressDialog(host, ResourceStrings.getString(StringResourceIds.core_workspace_switch), "WorkspaceSelector")).runAction(callback, task);
    }

    /**
     * The saving event fills prevMeta while the old workspace is still current. Only then does the
     * current workspace change and the new one's metadata load. The restoring event receives both
     * stores, and prevMeta is written to the old folder last, after the restore listeners have
     * run.
     */
    final void switchTo(final ProgressDialog dialog, final NamedValue2 workspace, final MapCanvasView mapView) {
        AppLog.logValue(this, "restoring workspace '" + workspace + "'...");
        final NamedValue2 oldWorkspace = this.currentWorkspace;
        final PrefStore prevMeta = new PrefStore();
        EventDispatcher.fireEvent(events.savingEvent, oldWorkspace, prevMeta, dialog);
        this.currentWorkspace = workspace;
        final PrefStore newMeta = this.readWorkspaceMeta(workspace);
        EventDispatcher.fireEvent(events.restoringEvent, workspace, newMeta, dialog, oldWorkspace, prevMeta);
        this.writeWorkspaceMeta(oldWorkspace, prevMeta);
    }

    /**
     * Returns an empty store when the file is missing or cannot be loaded, so the restore
     * listeners always get a store.
     */
    private PrefStore readWorkspaceMeta(final NamedValue2 workspace) {
        try {
            final File file = new File(workspace.getValue().getNormalizedPath() + ".ws-meta");
            if (file.exists()) {
                return PrefStore.load(file, new PrefStore());
            }
        } catch (final Throwable e) {
            AppLog.logSilentException(this, e, "_doReadWorkspaceMeta_BTS");
        }
        return new PrefStore();
    }

    /**
     * Failures are logged and not passed on, so a switch completes even if the metadata cannot be
     * written.
     */
    private void writeWorkspaceMeta(NamedValue2 workspace, PrefStore prevMeta) {
        try {
            final File file = new File(workspace.getValue().getNormalizedPath() + ".ws-meta");
            PrefStore.save(file, prevMeta); 
        } catch (final Throwable e) {
            AppLog.logSilentException(this, e, "_doWriteWorkspaceMeta_BTS");
        }
    }

    /**
     * Example: if the current folder's normalised path is P, then P followed by "tiles" becomes
     * "{$workspace-folder}tiles", and the app folder is then replaced in what remains. A null
     * input returns null.
     */
    public String insertPlaceholders(String metaPath) {
        if (metaPath == null) {
            return null;
        }
        metaPath = StringUtils.replaceText(metaPath, this.currentWorkspace.getValue().getNormalizedPath(), "{$workspace-folder}");
        return AppEnvironment.paths.replaceAppFolder(metaPath);
    }

    /**
     * The reverse of insertPlaceholders. The token resolves to whichever workspace is current at
     * call time.
     */
    public String resolvePlaceholders(String metaPath) {
        if (metaPath == null) {
            return null;
        }
        metaPath = StringUtils.replaceText(metaPath, "{$workspace-folder}", this.currentWorkspace.getValue().getNormalizedPath());
        // The token is replaced before expandPath runs, the reverse of the order used in
        // insertPlaceholders.
        return AppEnvironment.paths.expandPath(metaPath);
    }
    
    /**
     * Lists the default workspace first, then the listed workspaces, and shows the current one in
     * bold. Each item is bound to its workspace so that WorkspaceSelectListener can get it back.
     */
    public void populateMenu(final UiContext uiContext, final MapCanvasView mapView, final Task task) {
        final CreateButtonListener addWsListener = new CreateButtonListener(this, uiContext, mapView, task);
        final DeleteButtonListener deleteWsListener = new DeleteButtonListener(this, uiContext, mapView, task);
        final WorkspaceSelectListener selectWsListener = new WorkspaceSelectListener(this, uiContext, mapView, task);
        
        final ActionDialog menu = new WorkspaceMenu(this, uiContext.getContext());
        menu.setSelectFirst();
        menu.setCancelButton();
        
        menu.addItem((ListItem)new TitledItem(0, this.defaultWorkspace.getName(), this.defaultWorkspace.getValue().getNormalizedPath()).setBold(this.currentWorkspace == this.defaultWorkspace).bind(TitledItem.class, this.defaultWorkspace));
        for (Iterator iterator = this.workspaces.iterator(); iterator.hasNext(); ) {
            final NamedValue2 workspace = (NamedValue2) (iterator.next());
            menu.addItem((ListItem)new TitledItem(0, workspace.getName(), workspace.getValue().getNormalizedPath()).setBold(this.currentWorkspace == workspace).bind(TitledItem.class, workspace));
        }
        
        menu.setPositiveButton(StringResourceIds.core_button_create, addWsListener);
        // Delete is offered only while a non-default workspace is current, which keeps the default
        // out of deleteWorkspace's reach from this menu.
        if (currentWorkspace != defaultWorkspace) {
            menu.setNeutralButton(StringResourceIds.core_button_delete, deleteWsListener);
        }
        
        menu.show(selectWsListener, StringResourceIds.core_workspace_switch);
    }
}
