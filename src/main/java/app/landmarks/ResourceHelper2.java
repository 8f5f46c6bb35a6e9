package app.landmarks;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;

import java.io.File;
import java.util.Locale;

@TargetApi(17) public class ResourceHelper2 {
    /**
     * Index 0 of the configuration's locale list is its highest-priority locale.
     */
    public static Locale getResourcePrimaryLocale(Configuration conf) {
        return conf.getLocales().get(0);
    }
    
    /**
     * FROM_HTML_MODE_LEGACY keeps the block spacing of the older single-argument fromHtml.
     */
    public static Spanned stringFromHtml(String text) {
        return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
    }

    /**
     * URI creation is delegated entirely to CompatFileProvider.
     */
    public static Uri getUriForFile(Context context, File file) {
        return CompatFileProvider.getUriForFile(context, file);
    }
}
