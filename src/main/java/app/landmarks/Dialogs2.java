/*
 * Every toast path ends in post, which logs the text and hands a ToastTask to the dispatcher. The
 * toast itself is built only when the dispatcher runs that task, with the dispatcher's context.
 * Resource ids are turned into strings before posting. Warnings and errors are shown long and the
 * rest short, and info and success share the information colour. The dialog methods bypass post
 * and open a dialog through Dialogs.
 */
package app.landmarks;

import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Short messages to the user: a toast posted through the dispatcher, coloured like the dialogs of
 * {@link Dialogs} for information, warnings and errors. The few that need an answer open a dialog
 * through {@link Dialogs}.
 */
public class Dialogs2 {

    /**
     * Plain text, no icon, short duration; show and showText follow the same path.
     */
    public static void showMessage(ContextDispatcher dispatcher, CharSequence text) {
        post(dispatcher, text, 0, false);
    }

    public static void showMessage(ContextDispatcher dispatcher, int text) {
        post(dispatcher, ResourceStrings.getString(text), 0, false);
    }

    /**
     * An icon of 0 gives a plain toast; any other value is a drawable id placed left of the text.
     */
    public static void showMessage(ContextDispatcher dispatcher, CharSequence text, int icon, boolean longDuration) {
        post(dispatcher, text, icon, longDuration);
    }

    public static void show(ContextDispatcher dispatcher, CharSequence text) {
        post(dispatcher, text, 0, false);
    }

    public static void show(ContextDispatcher dispatcher, CharSequence text, int icon, boolean longDuration) {
        post(dispatcher, text, icon, longDuration);
    }

    public static void showText(ContextDispatcher dispatcher, CharSequence text) {
        post(dispatcher, text, 0, false);
    }

    public static void showToast(ContextDispatcher dispatcher, int text) {
        post(dispatcher, ResourceStrings.getString(text), 0, false);
    }

    public static void showToast(ContextDispatcher dispatcher, int text, boolean longDuration) {
        post(dispatcher, ResourceStrings.getString(text), 0, longDuration);
    }

    public static void showInfo(ContextDispatcher dispatcher, int text) {
        showInfo(dispatcher, ResourceStrings.getString(text));
    }

    public static void showInfo(ContextDispatcher dispatcher, CharSequence text) {
        post(dispatcher, Dialogs.informationColored(text), 0, false);
    }

    public static void showSuccess(ContextDispatcher dispatcher, int text) {
        showSuccess(dispatcher, ResourceStrings.getString(text));
    }

    public static void showSuccess(ContextDispatcher dispatcher, CharSequence text) {
        post(dispatcher, Dialogs.informationColored(text), 0, false);
    }

    /**
     * The long duration gives a warning more time on screen than the short messages.
     */
    public static void showWarning(ContextDispatcher dispatcher, CharSequence text) {
        post(dispatcher, Dialogs.warningColored(text), 0, true);
    }

    public static void showError(ContextDispatcher dispatcher, int text) {
        showError(dispatcher, ResourceStrings.getString(text));
    }

    public static void showError(ContextDispatcher dispatcher, CharSequence text) {
        post(dispatcher, Dialogs.errorColored(text), 0, true);
    }

    /**
     * These are aliases of showError: each colours the text as an error and shows it long.
     */
    public static void showErrorMessage(ContextDispatcher dispatcher, CharSequence text) {
        showError(dispatcher, text);
    }

    public static void showFailure(ContextDispatcher dispatcher, CharSequence text) {
        showError(dispatcher, text);
    }

    public static void showErrorToast(ContextDispatcher dispatcher, int text) {
        showError(dispatcher, ResourceStrings.getString(text));
    }

    public static void showErrorText(ContextDispatcher dispatcher, int text) {
        showError(dispatcher, ResourceStrings.getString(text));
    }

    public static void showInfoDialog(ContextDispatcher dispatcher, int text) {
        showInfoDialog(dispatcher, ResourceStrings.getString(text));
    }

    public static void showInfoDialog(ContextDispatcher dispatcher, CharSequence text) {
        // The title and the last argument are left null, giving a dialog with the text and an OK
        // button.
        Dialogs.showOkDialog(dispatcher, null, text, null);
    }

    public static void showOkMessageDialog(ContextDispatcher dispatcher, int text) {
        Dialogs.showOkDialog(dispatcher, null, ResourceStrings.getString(text), null);
    }

    /**
     * An error dialog naming where the exception was caught: class, function and exception type
     * go into the details below the message.
     */
    public static void showErrorDetails(ContextDispatcher dispatcher, String className, String functionName,
                                        String exceptionName, String message) {
        // The details read as class and function joined by a dot, a line break, then the exception
        // name, e.g. "Loader.read", a new line, then "IOException".
        Dialogs.showErrorOkDialog(dispatcher, message, className + "." + functionName + "\n" + exceptionName);
    }

    private static void post(final ContextDispatcher dispatcher, final CharSequence text, final int icon,
                             final boolean longDuration) {
        // Logging is wrapped so that a failure there, for instance while turning the text into a
        // string, never stops the message from being posted.
        try {
            AppLog.logValue(Dialogs2.class, "message to user: \"" + text + "\"");
        } catch (Throwable th) {
        }
        // Nothing is shown here: building and showing the toast are deferred to the task, which
        // runs when the dispatcher executes it.
        dispatcher.dispatch(new ToastTask(dispatcher, text, icon, longDuration));
    }

    private static class ToastTask implements Task {
        private final ContextDispatcher dispatcher;
        private final CharSequence text;
        private final int icon;
        private final boolean longDuration;

        ToastTask(ContextDispatcher dispatcher, CharSequence text, int icon, boolean longDuration) {
            this.dispatcher = dispatcher;
            this.text = text;
            this.icon = icon;
            this.longDuration = longDuration;
        }

        @Override
        public void execute() {
            // LENGTH_LONG and LENGTH_SHORT are the platform's two toast durations.
            final int duration = longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
            final Toast toast = Toast.makeText(dispatcher.getContext(), text, duration);
            // With no icon, the platform's default toast view is kept.
            if (icon != 0) {
                // The icon stands left of the text, as in the dialogs' titles.
                final LinearLayout layout = new LinearLayout(dispatcher.getContext());
                layout.setGravity(Gravity.CENTER_VERTICAL);
                // These paddings are raw pixels, not scaled for the display density.
                layout.setPadding(16, 16, 16, 16);
                final ImageView image = new ImageView(dispatcher.getContext());
                image.setImageDrawable(ResourceHelper.getDrawable(icon));
                layout.addView(image);
                final TextView label = new TextView(dispatcher.getContext());
                label.setText(text);
                label.setPadding(16, 0, 0, 0);
                layout.addView(label);
                // The custom row replaces the default view, so the text is shown through the label
                // set above.
                toast.setView(layout);
            }
            toast.show();
        }
    }
}
