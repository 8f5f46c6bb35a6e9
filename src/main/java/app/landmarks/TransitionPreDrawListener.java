/*
 * One-shot pre-draw callback that, just before the scene root is drawn, retargets an enter
 * transition onto the current shared element views and then hands the results to its host.
 */
package app.landmarks;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;

class TransitionPreDrawListener implements ViewTreeObserver.OnPreDrawListener
{
    final View sceneRoot;

    final Object enterTransition;

    final ArrayList sharedElementBackStack;

    final ViewHolderState viewHolder;

    final boolean lastOp;

    final HostCallbacks lastInFragment;

    final HostCallbacks firstOutFragment;

    final PreDrawHost host;

    TransitionPreDrawListener(PreDrawHost host, View sceneRoot, Object enterTransition, ArrayList sharedElementBackStack,
                              ViewHolderState viewHolder, boolean lastOp, HostCallbacks lastInFragment,
                              HostCallbacks firstOutFragment)
    {
        this.host = host;
        this.sceneRoot = sceneRoot;
        this.enterTransition = enterTransition;
        this.sharedElementBackStack = sharedElementBackStack;
        this.viewHolder = viewHolder;
        this.lastOp = lastOp;
        this.lastInFragment = lastInFragment;
        this.firstOutFragment = firstOutFragment;
    }

    @Override
    public boolean onPreDraw()
    {
        // Unregistering first makes the work run on the first pre-draw only.
        sceneRoot.getViewTreeObserver().removeOnPreDrawListener(this);
        if (enterTransition != null)
        {
            TransitionUtils.removeTargets(enterTransition, sharedElementBackStack);
            // Old targets are removed and the list is cleared before assignTargets refills it with
            // the new views.
            sharedElementBackStack.clear();
            // The same named-view map is passed to both later host calls, so it must be built
            // before them.
            SharedElementMap namedViews = PreDrawHost.access$200(host, viewHolder, lastOp, lastInFragment);
            TransitionUtils.assignTargets(enterTransition, viewHolder.view, namedViews, sharedElementBackStack);
            PreDrawHost.access$700(host, namedViews, viewHolder);
            PreDrawHost.access$600(host, viewHolder, lastInFragment, firstOutFragment, lastOp, namedViews);
        }
        // Returning true lets the pending draw proceed.
        return true;
    }
}
