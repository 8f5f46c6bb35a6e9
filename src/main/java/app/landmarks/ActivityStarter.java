/*
 * Forwards the intents and options to Context.startActivities, which starts them together as one
 * back stack.
 */
package app.landmarks;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class ActivityStarter
{
    public static void startActivities(final Context context, final Intent[] intents, 
            Bundle options)
    {
        context.startActivities(intents, options);
    }
}
