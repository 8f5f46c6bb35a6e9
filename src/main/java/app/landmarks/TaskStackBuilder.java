package app.landmarks;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Turns intents into a sequence of intents for starting an activity deeply
 * inside the application while preserving the up navigation stack.
 */
public class TaskStackBuilder implements Iterable<Intent> {
    private static DemTag sStackBuilderImpl;

    static {
        // The implementation is chosen once, when the class loads, from the running API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            sStackBuilderImpl = new FallbackImpl();
        } else {
            sStackBuilderImpl = new FallbackImpl();
        }
    }

    private final ArrayList<Intent> mIntents = new ArrayList<Intent>();
    private final Context mSourceContext;

    private TaskStackBuilder(Context context) {
        mSourceContext = context;
    }

    /**
     * @param context [non-null] Context used to launch activities for this TaskStackBuilder.
     * @return a new TaskStackBuilder
     */
    public static TaskStackBuilder create(Context context) {
        return new TaskStackBuilder(context);
    }

    /**
     * Add a new Intent to the task stack. The most recently added Intent will invoke
     * the Activity at the top of the final task stack.
     *
     * @param nextIntent [non-null] the Intent to add to the task stack
     * @return This TaskStackBuilder for method chaining
     */
    public TaskStackBuilder addNextIntent(Intent nextIntent) {
        mIntents.add(nextIntent);
        return this;
    }

    /**
     * Add the parent chain of the specified activity, followed by its parent
     * intent, to this TaskStackBuilder.
     *
     * @param sourceActivity Source activity
     * @return This TaskStackBuilder for method chaining
     * @see #addParentStack(ComponentName)
     */
    public TaskStackBuilder addParentStack(Activity sourceActivity) {
        // An intent supplied by the activity itself takes precedence; the lookup runs only when it
        // yields null.
        Intent parent = sourceActivity instanceof IntentProvider ? ((IntentProvider) sourceActivity).buildIntent() : null;
        if (parent == null) parent = NavUtils.getParentActivityIntent(sourceActivity);
        
        if (parent != null) {
            ComponentName target = parent.getComponent();
            // An implicit parent intent is resolved to a component so its own parent chain can be
            // looked up.
            if (target == null) target = parent.resolveActivity(mSourceContext.getPackageManager());
            // The parent's ancestors are added before the parent, so the parent ends up directly
            // below anything added later.
            addParentStack(target);
            addNextIntent(parent);
        }
        return this;
    }

    /**
     * Add the activity parent chain as specified by manifest &lt;meta-data&gt; elements
     * to this TaskStackBuilder. Each activity named will have a corresponding Intent
     * added to this builder, with the last activity's Intent added last.
     *
     * @param componentName Source activity
     * @return This TaskStackBuilder for method chaining
     * @see #addParentStack(Activity)
     */
    public TaskStackBuilder addParentStack(ComponentName componentName) {
        // Every ancestor is inserted at this same index, so each one pushes the previous ones
        // back. For C→B→A, starting from C this gives [A, B] after the existing intents.
        final int insertAt = mIntents.size();
        try {
            Intent parent = NavUtils.getParentActivityIntent(mSourceContext, componentName);
            while (parent != null) {
                mIntents.add(insertAt, parent);
                parent = NavUtils.getParentActivityIntent(mSourceContext, parent.getComponent());
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("TaskStackBuilder", "Bad ComponentName while traversing activity parent metadata");
            // A bad component name in the chain becomes an unchecked exception.
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    /**
     * Allows a TaskStackBuilder instance to be used as an Iterable parameter in
     * a for-each loop.
     *
     * @return an iterator over the Intents that will be launched by this TaskStackBuilder
     */
    @Override
    public Iterator<Intent> iterator() {
        // The iterator walks the live internal list, so removing through it changes what gets
        // started.
        return mIntents.iterator();
    }

    /**
     * Start the task stack constructed by this builder.
     */
    public void startActivities() {
        startActivities(null);
    }

    /**
     * Start the task stack constructed by this builder.
     *
     * @param options Additional options for how the Activity should be started.
     *          May be null if there are no options.
     */
    public void startActivities(Bundle options) {
        // Starting needs at least one intent.
        if (mIntents.isEmpty()) throw new IllegalStateException("No intents added to TaskStackBuilder; cannot startActivities");
        
        Intent[] intents = mIntents.toArray(new Intent[mIntents.size()]);
        // Only the root intent gets the new-task flags. It is copied so the caller's Intent object
        // stays unchanged.
        intents[0] = new Intent(intents[0]).
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);

        // When the compat start fails, only the top intent is launched and the back stack is lost.
        // NEW_TASK is needed when the context is not an activity.
        if (!CompatHelper.startActivitiesCompat(mSourceContext, intents, options)) {
            // Fall back to starting the last intent only
            final Intent lastIntent = new Intent(intents[intents.length - 1]);
            lastIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mSourceContext.startActivity(lastIntent);
        }
    }

}
