/*
 * Offers a contact menu in an action dialog with a cancel button and two entries, the support
 * forum and email, and acts as that dialog's selection listener. Each item is added under a string
 * resource id. onItemSelected_UIT matches the returned id against those same ids, then either
 * opens the forum link or starts an email carrying the agent's name and version.
 */
package app.landmarks;

import android.content.Context;

public class HelpMenu implements ItemSelectListener {
    private final Context context;

    public HelpMenu(Context context) {
        this.context = context;
    }

    public void show() {
        ActionDialog actionDialog = new ActionDialog(context);
        actionDialog.setCancelButton();
        actionDialog.setDefaultFlags(StyleRes.atk_framework_group_default);
        actionDialog.addItem(StringResourceIds.core_button_support_forum, RResourceIds.app_action_help_online_24);
        actionDialog.addItem(StringResourceIds.atk_metadata_email, RResourceIds.app_action_contact_us_24);
        actionDialog.show(this, StringResourceIds.core_button_contact_us);
    }

    @Override
    public void onItemSelected_UIT(ActionDialog dialog, ListItem item, int id) {
        // Any id other than the two entries does nothing.
        if (id == StringResourceIds.core_button_support_forum) {
            IntentHelper.openUrl(context, AppEnvironment.agent.getForum());
        } else if (id == StringResourceIds.atk_metadata_email) {
            IntentHelper.sendEmail(context, StringResourceIds.core_button_contact_us, AppEnvironment.agent.getEmail(), AppEnvironment.agent.getNameAndVersion());
        }
    }
}
