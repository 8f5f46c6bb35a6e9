/*
 * Opens the help key as a URL through the anchor view's context when clicked; the popup view it is
 * given is only stored.
 */
package app.landmarks;

import android.view.View;

class HelpClickAction extends ClickHandler
{
    private final String helpKey;
    private final View anchorView;

    final PopupView popupView;

    HelpClickAction(final PopupView pv, Object owner, View view, String helpKey)
    {
        super(owner);
        popupView = pv;
        anchorView = view;
        this.helpKey = helpKey;
    }

    @Override
    public void handleClick(Object sender, int actionId)
    {
        IntentHelper.openUrl(anchorView.getContext(), helpKey);
    }
}
