/*
 * Keeps the registered module entries in order and creates, initializes and unloads their
 * instances. initModules runs in two passes. It first creates every missing instance with the
 * loading flag set, so getModuleById calls made during creation create dependencies without
 * initializing them; it then initializes each instance. Outside that window, getModuleById fully
 * loads a missing module through loadModule. The async methods run loads and unloads inside a
 * ProgressDialog, and modulesStatesChanged fires after a load or unload.
 */
package app.landmarks;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

public class ModuleManager {
    /**
     * True only during initModules' creation pass; getModuleById checks it to choose between bare
     * creation and a full load.
     */
    private volatile boolean loading;
    private final ArrayList modules;
    private final ModulesStateEvents modulesStateEvents;

    public ModuleManager(CoreBuilder host) {
        this.modulesStateEvents = new ModulesStateEvents();
        this.modules = new ArrayList();
        this.loading = false;
    }

    public void addModule(ModuleDescriptor descriptor) {
        if (descriptor != null) {
            // Null descriptors are ignored, and a duplicate descriptor gets a second, separate
            // entry.
            this.modules.add(new ModuleEntry(descriptor));
        }
    }

    public ArrayList getModules() {
        // Returns the live list, not a copy.
        return this.modules;
    }

    public ModulesStateEvents getModulesStateEvents() {
        return this.modulesStateEvents;
    }

    public ModuleEntry findEntry(ModuleDescriptor descriptor) {
        Iterator i = this.modules.iterator();
        while (i.hasNext()) {
            ModuleEntry entry = (ModuleEntry) i.next();
            // Matches by identity, not by equals.
            if (entry.getDescriptor() == descriptor) {
                return entry;
            }
        }
        return null;
    }

    public void initModules(ValueStore host) {
        Iterator i;
        this.loading = true;
        Iterator i2 = this.modules.iterator();
        while (i2.hasNext()) {
            ModuleEntry entry = (ModuleEntry) i2.next();
            try {
                if (entry.getInstance() == null) {
                    // Instances that already exist, such as ones getModuleById created earlier in
                    // this pass, are kept.
                    entry.setInstance(entry.getDescriptor().createModule(true));
                }
            } catch (Throwable cause) {
                // A missing dependency is recorded on the entry for display, while other failures
                // are only logged. Either way, the entry stays without an instance and the loop
                // continues.
                if (cause instanceof MissingModuleException) {
                    entry.setError("Cannot load: missing " + ((MissingModuleException) cause).getModuleName() + "!");
                } else {
                    AppLog.logSilentException(this, cause, "failed to load module '" + entry.getName() + "': " + AppLog.describe(cause));
                }
            }
        }
        // Cleared before initialization, so a getModuleById call made from initialize loads
        // missing modules fully.
        this.loading = false;
        i = this.modules.iterator();
        while (i.hasNext()) {
            ModuleEntry entry = (ModuleEntry) i.next();
            try {
                ModuleInstance instance = entry.getInstance();
                if (instance != null) {
                    AppLog.debugValue(this, "initializing '" + entry.getName() + "'...");
                    host.lookup(entry.getName());
                    // Passes false as the restart flag here, whereas loadModule passes the
                    // caller's flag.
                    instance.initialize(host, false);
                }
            } catch (Throwable ex) {
                AppLog.logSilentException(this, ex, "failed to initialize module '" + entry.getName() + "': " + AppLog.describe(ex));
            }
        }
    }

    public final ModuleInstance getModuleById(int moduleId) {
        Iterator i = this.modules.iterator();
        while (i.hasNext()) {
            ModuleEntry entry = (ModuleEntry) i.next();
            if (entry.getDescriptor().getId() == moduleId) {
                ModuleInstance instance = entry.getInstance();
                if (instance == null) {
                    // During the creation pass, the module is created without initialization, and
                    // initModules' second pass initializes it later.
                    if (this.loading) {
                        try {
                            instance = entry.getDescriptor().createModule(false);
                            if (instance == null) {
                                // A null instance or a creation failure breaks out of the loop and
                                // ends in MissingModuleException.
                                break;
                            }
                            entry.setInstance(instance);
                        } catch (Throwable ex) {
                            AppLog.logSilentException(this, ex, "failed to auto-load module '" + entry.getName() + "': " + AppLog.describe(ex));
                            break;
                        }
                    } else {
                        // Outside initModules, the module is loaded and initialized on demand with
                        // a no-op progress dialog.
                        loadModule(entry, ProgressDialog.createNoOp(), true);
                        if (entry.getInstance() == null) {
                            break;
                        }
                        instance = entry.getInstance();
                    }
                }
                return instance;
            }
        }
        // Thrown both when no entry has this id and when the matching module could not be created
        // or loaded.
        throw new MissingModuleException(moduleId);
    }

    public final <T> T getModuleByClass(Class<T> moduleClass) {
        Iterator i = this.modules.iterator();
        while (i.hasNext()) {
            ModuleInstance instance = ((ModuleEntry) i.next()).getInstance();
            // Exact class match only, so a subclass or interface type does not match, and entries
            // that are not loaded are skipped.
            if (instance != null && instance.getClass().equals(moduleClass)) {
                return (T) instance;
            }
        }
        throw new MissingModuleException(moduleClass);
    }

    /**
     * Same search as getModuleByClass, but returns null instead of throwing.
     */
    public final <T> T findModuleByClass(Class<T> moduleClass) {
        Iterator i = this.modules.iterator();
        while (i.hasNext()) {
            ModuleEntry module = (ModuleEntry) i.next();
            ModuleInstance instance = module.getInstance();
            if (instance != null && instance.getClass().equals(moduleClass)) {
                return (T) instance;
            }
        }
        return null;
    }

    public final boolean isModuleLoaded(int id) {
        Iterator i = this.modules.iterator();
        while (i.hasNext()) {
            ModuleEntry entry = (ModuleEntry) i.next();
            if (entry.getDescriptor().getId() == id) {
                // Answers for the first entry with this id, and returns false when no entry has
                // it.
                return entry.getInstance() != null;
            }
        }
        return false;
    }

    final void loadModule(ModuleEntry moduleEntry, ValueStore host, boolean restart) {
        try {
            // Entries that are already loaded are left untouched, so repeated calls do nothing
            // more.
            if (moduleEntry.getInstance() == null) {
                AppLog.logValue(this, "loading and initializing '" + moduleEntry.getName() + "'...");
                host.lookup(moduleEntry.getName());
                ModuleInstance instance = moduleEntry.getDescriptor().createModule(false);
                if (instance != null) {
                    // initialize runs before setInstance, so a failure in initialize leaves the
                    // entry unloaded and is only logged.
                    instance.initialize(host, restart);
                    moduleEntry.setInstance(instance);
                    // The state event fires only when a new instance was created and initialized.
                    EventDispatcher.fireEvent(this.modulesStateEvents.modulesStatesChanged);
                }
            }
        } catch (Throwable ex) {
            AppLog.logSilentException(this, ex, "failed to load module '" + moduleEntry.getName() + "': " + AppLog.describe(ex));
        }
    }

    void unloadModule(ModuleEntry moduleEntry, ProgressDialog host) {
        try {
            // Non-optional modules, those with id 0 or below, are refused; the exception is caught
            // below and only logged.
            if (!moduleEntry.getDescriptor().isOptional()) {
                throw new RuntimeException("Cannot unload non-optional module!");
            }
            ModuleInstance instance = moduleEntry.getInstance();
            if (instance != null) {
                // A module that cannot uninitialize stays loaded, and the user is told to restart
                // the application instead.
                if (instance instanceof UnloadableModule) {
                    AppLog.logValue(this, "unloading '" + moduleEntry.getName() + "'...");
                    host.lookup(moduleEntry.getName());
                    ((UnloadableModule) instance).uninitialize(host);
                    moduleEntry.setInstance(null);
                } else {
                    Dialogs.showInfoDialog(host.getHost(), StringResources.core_toolkit_success, StringResources.core_toolkit_message_restart_application_s);
                }
                // Fires in both branches, including when the instance stays loaded.
                EventDispatcher.fireEvent(this.modulesStateEvents.modulesStatesChanged);
            }
        } catch (Throwable ex) {
            AppLog.logSilentException(this, ex, "failed to unload module '" + moduleEntry.getName() + "': " + AppLog.describe(ex));
        }
    }

    public void loadModuleAsync(Context context, ModuleEntry moduleEntry) {
        // Does nothing if the entry is already loaded, just as unloadModuleAsync does nothing if
        // it is not loaded.
        if (!moduleEntry.isLoaded()) {
            new ProgressDialog(context, moduleEntry.getName(), "ModuleLoader").runAction(new ModuleLoadCallback(this, moduleEntry));
        }
    }

    public void unloadModuleAsync(Context context, ModuleEntry moduleEntry) {
        if (moduleEntry.isLoaded()) {
            new ProgressDialog(context, moduleEntry.getName(), "ModuleUnloader").runAction(new ModuleUnloadCallback(this, moduleEntry));
        }
    }
}
