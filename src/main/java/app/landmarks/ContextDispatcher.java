/*
 * A Dispatcher that also exposes an Android Context alongside task dispatch.
 */
package app.landmarks;

import android.content.Context;

public interface ContextDispatcher extends Dispatcher {
    Context getContext();
}
