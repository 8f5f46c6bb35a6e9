package app.landmarks;

import android.content.Context;
import android.content.Intent;

/**
 * Starts a stack of activities on HONEYCOMB, where there are no options to pass.
 */
class ActivityStarterHoneycomb
{
    public static void startActivities(final Context context, final Intent[] intents)
    {
        context.startActivities(intents);
    }
}
