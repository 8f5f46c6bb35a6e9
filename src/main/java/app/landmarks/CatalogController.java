/*
 * Builds the grouped module sections of a catalog explorer screen and keeps them in step with that
 * screen's events. The constructor reads three event sources from the screen and the module
 * manager, sets the screen logo and subscribes to all three. A place change whose value is a
 * ModuleLocation runs rebuildSections, which groups the visible modules by their ModuleInfo and
 * hands the groups to the screen in priority order. A module state change sends the screen back.
 * The explorer-destroyed event removes all three subscriptions, which ends the controller's part
 * in the screen.
 */
package app.landmarks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class CatalogController implements EventListener {

    // ----------------------------------------------------------------------
    // Members
    // ----------------------------------------------------------------------

    private final CatalogExplorerPage screen;

    private final ExplorerDestroyedHandler menuEvents;
    private final PlaceEvents moduleEvents;

    private final ModuleManager data;
    private final ModulesStateEvents actionEvents;

    // ----------------------------------------------------------------------
    // Construction
    // ----------------------------------------------------------------------


    public CatalogController(
            CoreBuilder context,
            ModuleManager data,
            CatalogExplorerPage screen
    ) {
        this.screen = screen;
        this.menuEvents = screen.getListeners();
        this.moduleEvents = screen.getContent().getEvents();
        this.data = data;
        this.actionEvents = data.getModulesStateEvents();
        screen.getView().setLogo(DrawableFactory.fromResourceScaled(
                DrawableIds.app_action_add_24, 0.85f));
        // Must run after every event-source field is assigned, because registerListeners
        // dereferences each of them.
        registerListeners();
    }

    private void registerListeners() {
        menuEvents.explorerDestroyedEvent.addListener(this);
        moduleEvents.placeChanged.addListener(this);
        actionEvents.modulesStatesChanged.addListener(this);
    }

    private void unregisterListeners() {
        // Removes exactly the three subscriptions made in registerListeners, so each event reaches
        // this controller only between construction and the destroyed event.
        AppLog.debugDestructor(this);
        actionEvents.modulesStatesChanged.removeListener(this);
        menuEvents.explorerDestroyedEvent.removeListener(this);
        moduleEvents.placeChanged.removeListener(this);
    }

    // ----------------------------------------------------------------------
    // Logic
    // ----------------------------------------------------------------------

    private void rebuildSections() {
        // dispatch
        final ArrayList<ModuleEntry> modules = data.getModules();
        // Keyed by ModuleInfo. HashMap accepts a null key, so all modules without info land in a
        // single shared group.
        final HashMap<ModuleInfo, ModuleGroup> groups = new HashMap<>();
        for (final ModuleEntry module : modules) {
            if (!module.getDescriptor().isHidden()) {
                final ModuleInfo info = module.getInfo();
                ModuleGroup group = groups.get(info);
                if (group == null) {
                    // Modules with no info get a fallback group built from SimpleModuleInfo with
                    // the core_button_more string and 100. ModuleGroup cannot take the null key
                    // directly, because its constructor calls key.getText().
                    if (info == null) {
                        group = new ModuleGroup(new SimpleModuleInfo(
                                StringResources.core_button_more, 100));
                    } else {
                        group = new ModuleGroup(info);
                    }
                    // Stored under the original key, including null, so later modules with the
                    // same info find this group instead of creating another one.
                    groups.put(info, group);
                }
                group.add(module);
            }
        }
        // ModuleGroup is Prioritized with key.getOrder() as its priority, so insertSorted arranges
        // the sections by each group's order value.
        final PriorityList<ModuleGroup> sections = new PriorityList<>();
        for (final ModuleGroup group : groups.values()) {
            sections.insertSorted(group);
        }
        for (final ModuleGroup group : sections) {
            if (group.size() > 0) {
                screen.setGroupOpt(new ModuleSection(
                        screen,
                        data,
                        group));
            }
        }
    }

    // ----------------------------------------------------------------------
    // EventListener
    // ----------------------------------------------------------------------


    @Override
    public void onEvent(EventSource2 source, EventArgs args) {
        // Events are dispatched by the identity of their source object, so each branch matches
        // only the instance captured in the constructor.
        if (source == moduleEvents.placeChanged) {
            // Place changes to any other kind of place leave the sections untouched.
            if (args.getValue() instanceof ModuleLocation) {
                rebuildSections();
            }
        } else if (source == menuEvents.explorerDestroyedEvent) {
            unregisterListeners();
        } else if (source == actionEvents.modulesStatesChanged) {
            // Any change in module states navigates back instead of rebuilding the list in place.
            screen.goBack();
        }
    }
}
