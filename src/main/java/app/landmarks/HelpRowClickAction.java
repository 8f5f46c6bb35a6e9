/*
 * Opens the help key as a URL through the stored context when clicked; the header row it is given
 * is only kept in rowView.
 */
package app.landmarks;

import android.content.Context;

class HelpRowClickAction extends ClickHandler {
    private final String helpKey;
    private final Context context;

    final HelpRowView rowView;

    HelpRowClickAction(final HelpRowView rowView, Object owner, Context context, String helpKey) {
        super(owner);

        this.rowView = rowView;
        this.context = context;
        this.helpKey = helpKey;
    }

    @Override
    public void handleClick(Object sender, int actionId) {
        IntentHelper.openUrl(context, helpKey);
    }
}
