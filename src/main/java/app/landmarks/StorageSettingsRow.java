/*
 * Horizontal row that shows a progress view for the current workspace's path, with a settings
 * button beside it. If that view reports an error, a storage error label takes its place. The
 * button's clicks go to a SettingsClickListener, which opens the workspace menu.
 */
package app.landmarks;

import android.view.Gravity;
import android.widget.LinearLayout;

public class StorageSettingsRow extends LinearLayout
{
    public StorageSettingsRow(Explorer explorer, MapCanvasView mapcanvasview, WorkspaceManager workspacemanager)
    {
        super(explorer.getActivity().getContext());
        // Created first so it can be given to the button; it keeps a reference back to this row.
        SettingsClickListener settingsclicklistener = new SettingsClickListener(this, workspacemanager, explorer, mapcanvasview);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        Services.getRegistry().withPadding(this, 6, 12, 6, 0);
        ProgressBarView progressbarview = new ProgressBarView(getContext(), workspacemanager.getCurrentWorkspace().getValue().getNormalizedPath());
        if(progressbarview.isError())
        {
            // The label or the progress view takes the row's spare width, leaving the button at
            // its fixed size.
            Services.getRegistry().addChild(this, Services.getRegistry().withPadding(Services.getRegistry().createLabel(getContext(), ResourceStrings.getString(StringRes.core_toolkit_error_storage_s)), 18, 6, 6, 6), LayoutRules.weightedWidth);
        } else
        {
            Services.getRegistry().addChild(this, Services.getRegistry().withPadding(progressbarview, 18, 12, 12, 12), LayoutRules.weightedWidth);
        }
        IconButton iconbutton = Services.getRegistry().createIconButton(getContext(), DrawableRes.app_action_settings_24, StringResourceIds.core_button_settings, settingsclicklistener);
        // The button gets square layout params of 36.
        Services.getRegistry().addChild(this, iconbutton, Services.getRegistry().squareParams(36));
    }
}
