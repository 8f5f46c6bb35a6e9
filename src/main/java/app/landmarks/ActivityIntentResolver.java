/*
 * Delegates intent resolution, handling, capability checks and label lookup to IntentHelper, and
 * falls back to the ActivityHandler superclass whenever IntentHelper yields null for an intent or
 * a label.
 */
package app.landmarks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

class ActivityIntentResolver extends ActivityHandler {

    @Override
    public Intent resolveIntent(Activity activity) {
        Intent intent = IntentHelper.resolveIntent(activity);
        // A null from IntentHelper means it found no specific intent, so the superclass default is
        // used instead.
        if (intent == null) {
            intent = resolveDefaultIntent(activity);
        }
        return intent;
    }

    /**
     * Calls the superclass resolution directly and skips IntentHelper; resolveIntent uses it only
     * as the fallback.
     */
    Intent resolveDefaultIntent(Activity activity) {
        return super.resolveIntent(activity);
    }

    @Override
    public boolean canHandle(Activity activity, Intent intent) {
        return IntentHelper.canHandle(activity, intent);
    }

    @Override
    public void handleIntent(Activity activity, Intent intent) {
        IntentHelper.handleIntent(activity, intent);
    }

    @Override
    public String resolveLabel(Context context, ActivityInfo ai) {
        String intentLabel = IntentHelper.resolveLabel(ai);
        if (intentLabel == null) {
            intentLabel = super.resolveLabel(context, ai);
        }
        return intentLabel;
    }
    
}
