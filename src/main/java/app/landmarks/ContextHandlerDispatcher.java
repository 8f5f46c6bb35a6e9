/*
 * Queues tasks through HandlerDispatcher's message handling and exposes the Context it was built
 * with; the Handler binds to the constructing thread's Looper.
 */
package app.landmarks;

import android.content.Context;

public class ContextHandlerDispatcher extends HandlerDispatcher implements ContextDispatcher {
    private final Context context;

    public ContextHandlerDispatcher(final Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }
}
