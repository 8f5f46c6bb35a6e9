/*
 * Builds and shows the app's standard dialogs: info, warning and error messages, yes/no
 * confirmations, and dialogs with a text body plus details. Public helpers choose a title colored
 * through an HTML font tag, a tinted icon and button string ids, then take one of two paths.
 * buildAndShowDialog puts the message on a DialogBuilder and dispatches a BuilderDialogTask, while
 * logAndShowDialog lays out message and details with createComplexTitle and dispatches a
 * ViewDialogTask. Both tasks end in displayDialog, where a button id of 0 means no negative or
 * neutral button and the positive button is always set.
 */
package app.landmarks;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class Dialogs {

    /**
     * Asks the caller's question with Yes and No buttons. The title is used as given, without
     * color, and the icon is the plain drawable for the resource id. The listener receives the raw
     * button id, so it must check which button was pressed, unlike the confirmAction helpers.
     */
    public static void showConfirmDialog(ContextDispatcher dispatcher, CharSequence title, int icon,
                                         DialogInterface.OnClickListener listener) {
        buildAndShowDialog(dispatcher, title, ResourceHelper.getDrawable(icon),
                ResourceStrings.getString(StringResources.core_toolkit_question_are_you_sure_s),
                StringResources.core_button_yes, StringResources.core_button_no, 0, listener);
    }

    public static void showInfoDialog(ContextDispatcher dispatcher, int title, int message) {
        showSimpleDialog(dispatcher, informationText(title), informationIcon(), ResourceStrings.getString(message));
    }

    public static void showInfoDialogText(ContextDispatcher dispatcher, int title, CharSequence message) {
        showSimpleDialog(dispatcher, informationText(title), informationIcon(), message);
    }

    public static void showInfoDialogTitled(ContextDispatcher dispatcher, CharSequence title, CharSequence message) {
        showSimpleDialog(dispatcher, informationColored(title), informationIcon(), message);
    }

    public static void showWarningDialog(ContextDispatcher dispatcher, int title, int message) {
        showSimpleDialog(dispatcher, warningText(title), warningIcon(), ResourceStrings.getString(message));
    }

    public static void showWarningDialogText(ContextDispatcher dispatcher, int title, CharSequence message) {
        showSimpleDialog(dispatcher, warningText(title), warningIcon(), message);
    }

    public static void showWarningDialogTitled(ContextDispatcher dispatcher, CharSequence title, CharSequence message) {
        showSimpleDialog(dispatcher, warningColored(title), warningIcon(), message);
    }

    public static void showConfirmDialogWithButtons(ContextDispatcher dispatcher, CharSequence title, CharSequence message,
                                                    int positive, int negative, int neutral, DialogInterface.OnClickListener listener) {
        buildAndShowDialog(dispatcher, warningColored(title), warningIcon(), message, positive, negative, neutral, listener);
    }

    /**
     * The title is the error-occurred text in the error color, and the dialog has only an OK
     * button with no listener.
     */
    public static void showErrorDialog(ContextDispatcher dispatcher, CharSequence message) {
        showSimpleDialog(dispatcher, errorText(StringResources.core_toolkit_error_occured_s), errorIcon(), message);
    }

    /**
     * The title is the same error-occurred text, but in the warning color with the warning icon;
     * the body is the action-failed string formatted with the action name.
     */
    public static void showActionFailedDialog(ContextDispatcher dispatcher, String action) {
        showSimpleDialog(dispatcher, warningColored(ResourceStrings.getString(StringResources.core_toolkit_error_occured_s)),
                warningIcon(), ResourceStrings.getString(StringResources.core_toolkit_error_action_failed_s_1p, action));
    }

    /**
     * Here the formatted action-failed string becomes the title and the caller's detail becomes
     * the body, for example the AppLog.describe text passed by
     * ErrorHandler.reportErrorWithMessage.
     */
    public static void showActionFailedDialogDetail(ContextDispatcher dispatcher, String action, CharSequence detail) {
        showSimpleDialog(dispatcher, warningColored(ResourceStrings.getString(StringResources.core_toolkit_error_action_failed_s_1p, action)),
                warningIcon(), detail);
    }

    /**
     * A Yes/No confirmation with the delete icon; the Task runs only if Yes is clicked, through
     * ConfirmActionListener.
     */
    public static void confirmDelete(ContextDispatcher dispatcher, Task callback) {
        confirmActionWithListener(dispatcher, callback, DrawableIds.app_action_delete_24,
                ResourceStrings.getString(StringResources.core_button_delete),
                ResourceStrings.getString(StringResources.core_toolkit_question_are_you_sure_s));
    }

    /**
     * A null name falls back to the plain delete confirmation. Otherwise the title is the delete
     * text, a space, then the name in double quotes, so the name Report gives the delete text
     * followed by "Report".
     */
    public static void confirmDeleteNamed(ContextDispatcher dispatcher, Task callback, CharSequence name) {
        if (name == null) {
            confirmDelete(dispatcher, callback);
            return;
        }
        StringBuilder message = new StringBuilder(String.valueOf(ResourceStrings.getString(StringResources.core_button_delete)));
        message.append(" \"");
        message.append(name);
        message.append("\"");
        confirmActionWithListener(dispatcher, callback, DrawableIds.app_action_delete_24, message.toString(),
                ResourceStrings.getString(StringResources.core_toolkit_question_are_you_sure_s));
    }

    /**
     * The title is the delete text, a space, then the phrase ResourceStrings.getQuantityString
     * builds from the count and the item and items resources.
     */
    public static void confirmDeleteCount(ContextDispatcher dispatcher, Task callback, int count) {
        StringBuilder message = new StringBuilder(String.valueOf(ResourceStrings.getString(StringResources.core_button_delete)));
        message.append(" ");
        message.append(ResourceStrings.getQuantityString(count, StringResources.core_utils_item_1p, StringResources.core_utils_items_1p));
        confirmActionWithListener(dispatcher, callback, DrawableIds.app_action_delete_24, message.toString(),
                ResourceStrings.getString(StringResources.core_toolkit_question_are_you_sure_s));
    }

    /**
     * The actionText resource becomes the dialog message, and the title is shown in the error
     * color.
     */
    public static void confirmAction(ContextDispatcher dispatcher, Task callback, int icon, CharSequence title, int actionText) {
        confirmActionWithListener(dispatcher, callback, icon, title, ResourceStrings.getString(actionText));
    }

    /**
     * Shared by every confirmation helper except showConfirmDialog. It uses an error-colored
     * title, an icon tinted with the error color and Yes/No buttons, and a ConfirmActionListener
     * makes the callback run only on Yes.
     */
    private static void confirmActionWithListener(ContextDispatcher dispatcher, Task callback, int icon, CharSequence title,
                                                  CharSequence actionText) {
        ConfirmActionListener listener = new ConfirmActionListener(Dialogs.class, callback);
        buildAndShowDialog(dispatcher, errorColored(title), DrawableFactory.tint(icon,
                ResourceHelper.getColor(ColorRes.atk_framework_error)),
                actionText, StringResources.core_button_yes, StringResources.core_button_no, 0, listener);
    }

    /**
     * The title comes from the resource id without color, and the icon is null, so displayDialog
     * sets no icon.
     */
    public static void showDialogByTitleResource(ContextDispatcher dispatcher, int title, CharSequence message,
                                                 int positive, int negative, int neutral, DialogInterface.OnClickListener listener) {
        buildAndShowDialog(dispatcher, ResourceStrings.getString(title), null, message, positive, negative, neutral, listener);
    }

    public static void showDialogByResources(ContextDispatcher dispatcher, int title, int message,
                                             int positive, int negative, int neutral, DialogInterface.OnClickListener listener) {
        buildAndShowDialog(dispatcher, ResourceStrings.getString(title), null, ResourceStrings.getString(message),
                positive, negative, neutral, listener);
    }

    /**
     * A message dialog with a single OK button and no listener; negative and neutral ids of 0 keep
     * those buttons off.
     */
    private static void showSimpleDialog(ContextDispatcher dispatcher, CharSequence title, Drawable icon, CharSequence message) {
        buildAndShowDialog(dispatcher, title, icon, message, StringResources.core_button_ok, 0, 0, null);
    }

    private static void buildAndShowDialog(ContextDispatcher dispatcher, CharSequence title, Drawable drawable,
                                           CharSequence message, int positive, int negative, int neutral,
                                           DialogInterface.OnClickListener listener) {
        // Logging is wrapped so that a failure while building or writing the log text cannot stop
        // the dialog from being shown.
        try {
            AppLog.logValue(Dialogs.class, "dialog message to user: \"" + title + "\" - \"" + message + "\"");
        } catch (Throwable th) {
        }
        // The builder is made with the dispatcher's context at call time. Buttons, title and icon
        // are added only later, when the dispatched task runs displayDialog.
        DialogBuilder builder = new DialogBuilder(dispatcher.getContext());
        builder.setMessage(message);
        postBuilderDialog(dispatcher, builder, title, drawable, positive, negative, neutral, listener, false);
    }

    /**
     * Each icon helper returns a fresh tint of a fixed dialog icon in the matching framework
     * color: information, warning or error.
     */
    public static Drawable informationIcon() {
        return DrawableFactory.tint(DrawableIds.atk_dialog_icon_information_24,
                ResourceHelper.getColor(ColorRes.atk_framework_information));
    }

    public static Drawable warningIcon() {
        return DrawableFactory.tint(DrawableIds.atk_dialog_icon_warning_24,
                ResourceHelper.getColor(ColorRes.atk_framework_warning));
    }

    public static Drawable errorIcon() {
        return DrawableFactory.tint(DrawableIds.atk_dialog_icon_error_24,
                ResourceHelper.getColor(ColorRes.atk_framework_error));
    }

    /**
     * Resolves the string resource, then colors it through informationColored; warningText and
     * errorText follow the same pattern.
     */
    public static CharSequence informationText(int text) {
        return informationColored(ResourceStrings.getString(text));
    }

    public static CharSequence warningText(int text) {
        return warningColored(ResourceStrings.getString(text));
    }

    public static CharSequence errorText(int text) {
        return errorColored(ResourceStrings.getString(text));
    }

    /**
     * Wraps the text in an HTML font tag with the warning color as hex RGB and converts it with
     * Compat.fromHtml. The text is inserted without escaping, so any markup in it is parsed too.
     * Null gives null, which displayDialog treats as no title, and then it also shows no icon.
     */
    public static CharSequence warningColored(CharSequence text) {
        if (text != null) {
            return Compat.fromHtml("<font color='"
                    + ColorUtils.toHexRgb(ResourceHelper.getColor(ColorRes.atk_framework_warning))
                    + "'>" + text + "</font>");
        }
        return null;
    }

    /**
     * Same as warningColored, with the information color.
     */
    public static CharSequence informationColored(CharSequence text) {
        if (text != null) {
            return Compat.fromHtml("<font color='"
                    + ColorUtils.toHexRgb(ResourceHelper.getColor(ColorRes.atk_framework_information))
                    + "'>" + text + "</font>");
        }
        return null;
    }

    /**
     * Same as warningColored, with the error color; the confirmation titles also use it.
     */
    public static CharSequence errorColored(CharSequence text) {
        if (text != null) {
            return Compat.fromHtml("<font color='"
                    + ColorUtils.toHexRgb(ResourceHelper.getColor(ColorRes.atk_framework_error))
                    + "'>" + text + "</font>");
        }
        return null;
    }

    /**
     * An OK-only dialog whose body createComplexTitle builds, with the message as the header label
     * and the details below it.
     */
    public static void showOkDialog(ContextDispatcher dispatcher, CharSequence title, CharSequence message, String details) {
        showDrawableDialog(dispatcher, informationColored(title), informationIcon(),
                StringResources.core_button_ok, message, details);
    }

    /**
     * This helper uses the warning color and icon; IntentHelper calls it to report an intent that
     * could not be started.
     */
    public static void showOkMessageDialog(ContextDispatcher dispatcher, CharSequence title, CharSequence message, CharSequence details) {
        showDrawableDialog(dispatcher, warningColored(title), warningIcon(), StringResources.core_button_ok, message, details);
    }

    public static void showErrorOkDialog(ContextDispatcher dispatcher, CharSequence message, CharSequence details) {
        showDrawableDialog(dispatcher, errorText(StringResources.core_toolkit_error_occured_s), errorIcon(),
                StringResources.core_button_ok, message, details);
    }

    /**
     * The details read Throws: and the class name, a newline, then Message: and the exception
     * message, so an IOException with message disk full gives two lines. A null message is
     * appended as the text null, and a null error makes getClass throw.
     */
    public static void showExceptionDialog(ContextDispatcher dispatcher, CharSequence description, Throwable error) {
        StringBuilder text = new StringBuilder();
        text.append("Throws: ");
        text.append(error.getClass().getName());
        text.append('\n');
        text.append("Message: ");
        text.append(error.getMessage());
        showDrawableDialog(dispatcher, errorText(StringResources.core_toolkit_error_occured_s), errorIcon(),
                StringResources.core_button_ok, description, text.toString());
    }

    public static void showDrawableDialog(ContextDispatcher dispatcher, CharSequence title, Drawable icon, int positive,
                                          CharSequence message, CharSequence details) {
        // Negative and neutral ids of 0 and no listener give a plain OK dialog.
        logAndShowDialog(dispatcher, title, icon, positive, 0, 0, message, details, null, false);
    }

    public static void showFullDialog(ContextDispatcher dispatcher, CharSequence title, Drawable icon, int positive,
                                      int negative, int neutral, CharSequence message, CharSequence details,
                                      DialogInterface.OnClickListener listener) {
        logAndShowDialog(dispatcher, title, icon, positive, negative, neutral, message, details, listener, false);
    }

    /**
     * The flag passes through as disableNonPositive, so negative and neutral clicks are routed by
     * displayDialog's rewired button listeners.
     */
    public static void showFullDialogWithFlag(ContextDispatcher dispatcher, CharSequence title, Drawable icon, int positive,
                                              int negative, int neutral, CharSequence message, CharSequence details,
                                              DialogInterface.OnClickListener listener, boolean flag) {
        logAndShowDialog(dispatcher, title, icon, positive, negative, neutral, message, details, listener, flag);
    }

    private static void logAndShowDialog(ContextDispatcher dispatcher, CharSequence title, Drawable icon, int positive,
                                         int negative, int neutral, CharSequence message, CharSequence details,
                                         DialogInterface.OnClickListener listener, boolean flag) {
        // Logs title, message and details; as in buildAndShowDialog, a logging failure is
        // swallowed so the dialog still appears.
        try {
            AppLog.logValue(Dialogs.class, "dialog to user: \"" + title + "\" - \"" + message + "\" (" + details + ")");
        } catch (Throwable th) {
        }
        // The message becomes the header and the details the body of the content view; the dialog
        // gets no separate builder message.
        postViewDialog(dispatcher, createComplexTitle(dispatcher.getContext(), message, details),
                title, icon, positive, negative, neutral, listener, flag);
    }

    /**
     * The public entry for a custom content view; it wraps everything in a ViewDialogTask, which
     * puts the view in a ScrollView before display.
     */
    public static void postViewDialog(Dispatcher dispatcher, View view, CharSequence title, Drawable icon,
                                      int positive, int negative, int neutral, DialogInterface.OnClickListener listener,
                                      boolean disableNonPositive) {
        dispatcher.dispatch(new ViewDialogTask(Dialogs.class, view, title, icon, positive, negative, neutral, listener, disableNonPositive));
    }

    private static void postBuilderDialog(Dispatcher dispatcher, DialogBuilder builder, CharSequence title, Drawable icon,
                                          int positive, int negative, int neutral, DialogInterface.OnClickListener listener,
                                          boolean disableNonPositive) {
        dispatcher.dispatch(new BuilderDialogTask(Dialogs.class, builder, title, icon, positive, negative, neutral, listener, disableNonPositive));
    }

    static void displayDialog(DialogBuilder builder, CharSequence title, Drawable icon, int positive, int negative,
                              int neutral, DialogInterface.OnClickListener listener, boolean disableNonPositive) {
        try {
            // Every dialog is cancelable, and the positive button is added without the zero check
            // that guards the negative and neutral buttons.
            builder.setCancelable(true);
            builder.setPositiveButtonRes(positive, listener);
            if (negative != 0) {
                builder.setNegativeButtonRes(negative, listener);
            }
            if (neutral != 0) {
                builder.setNeutralButtonRes(neutral, listener);
            }
            // The icon depends on the title: with a null title, the icon is dropped as well.
            if (title != null) {
                builder.setTitle(title);
                if (icon != null) {
                    builder.setIcon(icon);
                }
            }
            DialogWrapper dialog = builder.create();
            dialog.show();
            // The buttons are rewired only after show(), and a failure here is logged on its own,
            // so the already shown dialog stays up.
            if (disableNonPositive) {
                // Direct button listeners keep the negative/neutral buttons from closing the dialog
                try {
                    if (negative != 0) {
                        Button btn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                        if (btn != null) {
                            btn.setOnClickListener(new NegativeButtonListener(listener, dialog));
                        }
                    }
                    if (neutral != 0) {
                        Button btn = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
                        if (btn != null) {
                            btn.setOnClickListener(new NeutralButtonListener(listener, dialog));
                        }
                    }
                } catch (Throwable th) {
                    AppLog.logException(Dialogs.class, th, "disableNonPositiveButtons");
                }
            }
        } catch (Throwable th2) {
            // Any failure in building or showing is logged silently and not rethrown, so callers
            // never see it.
            AppLog.logSilentException(Dialogs.class, th2, "dialogDisplay");
        }
    }

    /**
     * Builds the content view used as the dialog body: a registry LinearLayout with 16 padding on
     * each edge, then a header label if header is non-null and a body label with 16 top padding if
     * body is non-null. With both null, the layout is empty.
     */
    public static LinearLayout createComplexTitle(Context context, CharSequence header, CharSequence body) {
        LinearLayout layout = Services.getRegistry().newLinearLayout(context, 1);
        layout = (LinearLayout) Services.getRegistry().setPaddingEdges(layout, 16, 16, 16, 16);
        if (header != null) {
            View headerLabel = Services.getRegistry().newTextResWithText(context, LayoutIds.atk_framework_dialog_complex_title, header);
            layout.addView(headerLabel);
        }
        if (body != null) {
            View bodyLabel = Services.getRegistry().newTextResWithText(context, LayoutIds.atk_framework_dialog_complex_description, body);
            bodyLabel = Services.getRegistry().setPaddingEdges(bodyLabel, 0, 16, 0, 0);
            layout.addView(bodyLabel);
        }
        return layout;
    }
}
