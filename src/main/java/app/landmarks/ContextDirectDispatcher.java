/*
 * Runs tasks at once on the calling thread through DirectDispatcher and exposes the Context it was
 * built with.
 */
package app.landmarks;

import android.content.Context;

public class ContextDirectDispatcher extends DirectDispatcher implements ContextDispatcher {
    private final Context context;

    public ContextDirectDispatcher(final Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }
}
