/*
 * Builds a submenu header that shows the title, optionally followed by the submenu's anchor view
 * and an online-help button.
 */
package app.landmarks;

import android.content.Context;

public class HelpRowView extends GroupHeader {
    public HelpRowView(Context context, SubMenuItem subMenuItem, boolean topLevel) {
        super(context, subMenuItem.getTitle());

        if (subMenuItem.getAnchorView() != null) {
            Services.getRegistry().addChildWithParams(this, subMenuItem.getAnchorView(), LayoutRules.WRAP_END);
        }

        // A help button needs the global showHelpButtons switch and a non-null help key; when
        // either is missing, no button is added.
        if (MenuPanel.showHelpButtons) {
            String helpKey = subMenuItem.getHelpKey();
            if (helpKey != null) {
                HelpRowClickAction helpClickAction = new HelpRowClickAction(this, this, context, helpKey);
                IconButton button = Services.getRegistry().newActionButtonSized(context, DrawableRes.app_action_help_online_24,
                        ActionDrawables.scale(ActionDrawables.getDrawable(DrawableRes.app_action_help_online_24), 1.1f),
                        StringResourceIds.core_button_online_help, 2, helpClickAction);

                Services.getRegistry().addChildWithParams(this, Services.getRegistry().wrapInFrame(button, 3, 0, 4, 0), Services.getRegistry().sizeParams(35, 28));
            }
        }

        // topLevel is true when the container is the first child of its layout, and it then gets 0
        // instead of 8 as the second padding value.
        if (topLevel)
        {
            Services.getRegistry().setPaddingEdges(this, 8, 0, 0, 0);
        }
        else
        {
            Services.getRegistry().setPaddingEdges(this, 8, 8, 0, 0);
        }
    }
}
