/*
 * Callbacks for the CoreBuilder's owner. attachTo calls onCoreCreated first, before the preference
 * cache is loaded and before any event listener is registered.
 */
package app.landmarks;

import android.content.Context;

public interface CoreListener
{
    void onContextReady(final Context p0) throws CoreException;

    void onPageLoaded(final ContextDispatcher p0) throws CoreException;

    void onCoreCreated(final CoreBuilder p0, final ValueStore p1);

    boolean isEnabled();
}
