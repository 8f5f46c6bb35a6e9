/*
 * Shows a dialog whose content is a given view. When run, it puts the view inside a new ScrollView
 * so long content can scroll, sets that as the builder's view and hands the rest to
 * Dialogs.displayDialog. Dialogs.postViewDialog creates and dispatches this task, and the field
 * named message carries the dialog title.
 */
package app.landmarks;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ScrollView;

class ViewDialogTask extends SafeTask {
    private final View view;
    private final CharSequence message;
    private final Drawable icon;
    private final int positiveButton;
    private final int negativeButton;
    private final int neutralButton;
    private final DialogInterface.OnClickListener listener;
    private final boolean disableNonPositive;

    ViewDialogTask(Object owner, View view, CharSequence message, Drawable icon,
                   int positiveButton, int negativeButton, int neutralButton,
                   DialogInterface.OnClickListener listener, boolean disableNonPositive) {
        super(owner);
        this.view = view;
        this.message = message;
        this.icon = icon;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.neutralButton = neutralButton;
        this.listener = listener;
        this.disableNonPositive = disableNonPositive;
    }

    @Override
    public void runTask() {
        // The view must not already have a parent, or addView throws; the layouts from
        // createComplexTitle are newly built.
        ScrollView scrollView = Services.getRegistry().newScrollView(view.getContext());
        scrollView.addView(view, LayoutRules.DEFAULT_PARAMS);
        DialogBuilder builder = new DialogBuilder(view.getContext());
        builder.setView(scrollView);
        Dialogs.displayDialog(builder, message, icon, positiveButton, negativeButton, neutralButton, listener, disableNonPositive);
    }
}
