/*
 * WebView whose Action.perform logs and calls WebView.destroy; the view must not be used after
 * perform.
 */
package app.landmarks;

import android.content.Context;
import android.webkit.WebView;

public class DestroyableWebView extends WebView implements Action
{	
    public DestroyableWebView(Context context)
    {
        super(context);
    }
	
    @Override public void perform()
    {
        AppLog.debugValue(this, "auto-destroying WebView...");
        super.destroy();
	}
}
