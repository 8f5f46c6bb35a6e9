/*
 * Starts other apps from this one: opening URLs and files, sharing files or text, composing email
 * and opening the app's system settings page. Each path builds an Intent and ends in startIntent,
 * which adds FLAG_ACTIVITY_NEW_TASK so a non-activity context can launch it, wraps it in a chooser
 * when asked, and on failure logs and shows a warning dialog. canResolveIntent and resolveIntent
 * use the static appContext, so setContext must be called first; until then they fail inside their
 * try and return false or null.
 */
package app.landmarks;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.io.File;

public class IntentHelper {
    private static Context appContext = null;

    public static void setContext(Context context) {
        appContext = context;
    }

    public static Intent createIntent(String action) {
        return new Intent(action);
    }

    public static Intent createIntentWithUri(String action, Uri uri) {
        return new Intent(action, uri);
    }

    public static void openUrl(Context context, String url) {
        String targetUrl = StringUtils.trimToNull(url);
        if (targetUrl != null) {
            // Relative paths resolve against the app's base path; a missing scheme defaults to http
            String lower = StringUtils.lowerCase(targetUrl);
            if (lower.startsWith("file://./")) {
                targetUrl = "file://" + AppEnvironment.paths.getAppFolder() + targetUrl.substring(9);
            } else if (lower.startsWith("./")) {
                targetUrl = "file://" + AppEnvironment.paths.getAppFolder() + targetUrl.substring(2);
            } else if (lower.startsWith("/")) {
                targetUrl = "file://" + targetUrl;
            } else {
                int schemeEnd = lower.indexOf("://");
                if (schemeEnd > 0) {
                    targetUrl = lower.substring(0, schemeEnd) + targetUrl.substring(schemeEnd);
                } else {
                    targetUrl = "http://" + targetUrl;
                }
            }
            if (targetUrl.startsWith("file://")) {
                Uri fileUri = Compat.getFileUri(context.getApplicationContext(), new File(targetUrl.substring(7)));
                if (fileUri != null) {
                    openUri(context, StringResources.core_button_open_url, fileUri, false);
                }
            } else {
                openUri(context, StringResources.core_button_open_url, Uri.parse(targetUrl), false);
            }
        }
    }

    /**
     * Opens the URL as given, without the normalization that openUrl does.
     */
    public static void openUrlTitled(Context context, int title, String url) {
        openUri(context, title, Uri.parse(url), false);
    }

    public static void openUrlTitledChooser(Context context, int title, String url, boolean chooser) {
        openUri(context, title, Uri.parse(url), chooser);
    }

    /**
     * Returns null if no URI can be made for the file or no activity on the device handles the
     * VIEW intent; the read grant lets the receiving app open the URI.
     */
    public static Intent createViewFileIntent(Context context, File file) {
        Uri uri = Compat.getFileUri(context, file);
        if (uri != null) {
            Intent intent = createIntent("android.intent.action.VIEW");
            intent.setDataAndType(uri, FileUtil2.guessMimeType(file));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (canResolveIntent(intent)) {
                return intent;
            }
        }
        return null;
    }

    /**
     * Uses the same checks as createViewFileIntent; the file goes in the stream extra with its
     * guessed MIME type.
     */
    public static Intent createShareFileIntent(Context context, File file) {
        Uri uri = Compat.getFileUri(context, file);
        if (uri != null) {
            Intent intent = createIntent("android.intent.action.SEND");
            intent.setType(FileUtil2.guessMimeType(file));
            intent.putExtra("android.intent.extra.STREAM", uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (canResolveIntent(intent)) {
                return intent;
            }
        }
        return null;
    }

    /**
     * Builds a mailto URI for the recipient and always shows a chooser titled by the title
     * resource.
     */
    public static void sendEmail(Context context, int title, String recipient, String subject) {
        Intent intent = createIntentWithUri("android.intent.action.SENDTO", Uri.fromParts("mailto", recipient, null));
        intent.putExtra("android.intent.extra.SUBJECT", subject);
        startIntent(context, title, intent, true);
    }

    public static void shareText(Context context, int title, String text) {
        Intent intent = createIntent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.TEXT", text);
        startIntent(context, title, intent, true);
    }

    public static boolean hasAppSettings() {
        return Compat.getApplicationSettingsAction() != null;
    }

    /**
     * Does nothing when Compat reports no settings action; otherwise it targets this app's package
     * through a package: URI.
     */
    public static void openAppSettings(Context context) {
        String action = Compat.getApplicationSettingsAction();
        if (action != null) {
            Intent intent = createIntentWithUri(action, Uri.parse("package:" + Compat.getAppPackageName(context)));
            intent.addCategory("android.intent.category.DEFAULT");
            startIntent(context, StringResources.core_button_settings, intent, false);
        }
    }

    public static void startIntentChooser(Context context, Intent intent, int title) {
        startIntent(context, title, intent, true);
    }

    private static void openUri(Context context, int title, Uri uri, boolean chooser) {
        startIntent(context, title, createIntentWithUri("android.intent.action.VIEW", uri), chooser);
    }

    /**
     * The intent passed in is changed in place by the flag added below.
     */
    private static void startIntent(Context context, int title, Intent intent, boolean chooser) {
        try {
            // addFlags keeps every flag already on the intent and adds to it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (chooser) {
                context.startActivity(Intent.createChooser(intent, ResourceStrings.getString(title)));
            } else {
                context.startActivity(intent);
            }
        } catch (Throwable err) {
            // Failures such as a missing matching activity are logged, then reported with a
            // warning dialog shown directly on the given context and titled by the same resource
            // as the chooser.
            AppLog.logSilentConcern(IntentHelper.class, "_doOpenIntent", AppLog.describe(err));
            Dialogs.showOkMessageDialog(new ContextDirectDispatcher(context),
                    ResourceStrings.getString(title),
                    ResourceStrings.getString(StringResources.core_toolkit_error_intent),
                    null);
        }
    }

    /**
     * Returns true when at least one activity matches; a null appContext or any other failure is
     * logged and gives false.
     */
    public static boolean canResolveIntent(Intent intent) {
        try {
            return appContext.getPackageManager().queryIntentActivities(intent, 0).size() > 0;
        } catch (Throwable err) {
            AppLog.logException(IntentHelper.class, err, "doTestIntent");
            return false;
        }
    }

    /**
     * Returns the best matching activity or null, and also null on any failure.
     */
    public static ResolveInfo resolveIntent(Intent intent) {
        try {
            return appContext.getPackageManager().resolveActivity(intent, 65536);
        } catch (Throwable err) {
            AppLog.logException(IntentHelper.class, err, "doResolveIntentOpt");
            return null;
        }
    }
}
