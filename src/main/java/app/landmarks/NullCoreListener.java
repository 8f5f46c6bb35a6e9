/*
 * A CoreListener whose callbacks do nothing and never throw CoreException, and whose isEnabled
 * returns true.
 */
package app.landmarks;

import android.content.Context;

public class NullCoreListener implements CoreListener
{
    @Override
    public void onCoreCreated(final CoreBuilder coreBuilder, final ValueStore valueStore) {
    }

    @Override
    public void onContextReady(final Context context) {
    }

    @Override
    public void onPageLoaded(final ContextDispatcher contextDispatcher) {
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
