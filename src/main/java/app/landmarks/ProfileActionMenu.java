/*
 * Item menu opened from a profile view. It keeps a reduced set of entries, without details,
 * browse, display or split entries. exportAs registers an image exporter for the details builder
 * and, when the profile graphic holds table data, a table exporter. It then runs the item's export
 * callback and closes both. openDefault runs the item's callback and then steps back in the
 * explorer or refreshes it.
 */
package app.landmarks;

public class ProfileActionMenu extends LandmarkActionMenu {
    private final DetailsBuilder2 profileHost;

    public ProfileActionMenu(LandmarksPlugin explorer, OverlayRequest item, ItemState target, DetailsBuilder2 host) {
        super(explorer, item, target);
        // Called after the base constructor, which has already called setSelectFirst.
        this.setClearSelection();
        this.profileHost = host;
    }

    @Override
    protected void buildActions(ActionDialog dialog, ItemState target) {
        if(target.isEditable() && AppEnvironment.uniqueSet.contains("Landmarks.Features.DynamicProfile"))
            dialog.addItem(StringResourceIds.landmarks_context_menu_profile,DrawableRes.app_action_landmarks_profile_view_24);

        if(target.isResizable())
            dialog.addItem(StringResourceIds.core_button_open_url,DrawableRes.app_action_open_link_24);
        if(target.canOpenWith())
            dialog.addItem(StringResourceIds.core_button_open_with, ResourceStrings.getStringWithEllipsis(StringResourceIds.core_button_open_with), DrawableRes.app_action_share_24);

        if(target.isRotatable())
            dialog.addItem(StringResourceIds.core_button_share,DrawableRes.app_action_share_24);
        if(target.isShadowed())
            dialog.addItem(StringResourceIds.core_button_export_as, ResourceStrings.getStringWithEllipsis(StringResourceIds.core_button_export_as), DrawableRes.app_action_export_24, 99);

        if (item.getMap() != null) {
            if(target.isCopyable())
                clipboardGroup.addItem(StringResourceIds.core_button_copy, DrawableRes.app_action_copy_24);
            if(target.isReady())
                clipboardGroup.addItem(StringResourceIds.core_button_cut, DrawableRes.app_action_cut_24);

        }

        if(target.isAnimated())
            editGroup.addItem(StringResourceIds.core_button_rename, DrawableRes.app_action_rename_24);
        if(target.isAttached())
            editGroup.addItem(StringResourceIds.core_button_edit_details,DrawableRes.app_action_details_edit_24);

        if(target.isDirty())
            editGroup.addItem(StringResourceIds.core_button_delete, DrawableRes.app_action_delete_24).setColor(IdRes.atk_framework_group_delete).setWeight(100);
    }

    @Override
    protected void exportAs(ItemState target) {
        // A table exporter exists only when the tag is an Entity and the profile graphic holds
        // table data.
        ProfileDataExporter exporter = findProfileLocation(target);
        if(exporter != null) {
            ExportRegistration registration = new ExportRegistration(explorer, new ImageExportAction(profileHost));
            registration.register();

            ExportRegistration tableExport = new ExportRegistration(explorer, exporter);
            tableExport.register();

            // The exporters are registered only around this call and closed right after it.
            target.onFocus(item);

            registration.close();
            tableExport.close();
        }
        else {
            ExportRegistration registration = new ExportRegistration(explorer, new ImageExportAction(profileHost));
            registration.register();

            target.onFocus(item);

            registration.close();
        }
    }

    @Override
    protected void openDefault(ItemState target) {
        target.onLeave(item);

        // This local shadows the plugin field and is the request's source, which may be null.
        Explorer explorer = item.getSource();
        if(explorer != null) {
            // At a top-level box this fires the view's back action; inside a nested box it only
            // refreshes.
            if(!explorer.getCurrentBox().hasParent())
                EventDispatcher.fireForAction(explorer.getView().getContentViewEventsHandler().back);
            else
                explorer.refresh();
        }
    }

    /**
     * Returns null unless the tag is an Entity, the builder has a GraphicView, and that view's
     * graphic returns a table.
     */
    private ProfileDataExporter findProfileLocation(ItemState target) {
        ProfileDataExporter result = null;

        if(target.getTag() instanceof Entity) {
            GraphicView view = (GraphicView) profileHost.getView(GraphicView.class);
            if(view != null) {
                TableView table = view.getGraphic().getData();
                if(table != null) {
                    result = new ProfileDataExporter((Entity) target.getTag(), table);
                }
            }
        }
        return result;
    }
}
