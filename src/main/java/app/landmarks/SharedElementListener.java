/*
 * Pre-draw hook that runs once and retargets a transition. If the presenter has a view, it renames
 * matching views in it to the shared transition names, then makes the transition target the
 * visible views plus the shared view.
 */
package app.landmarks;

import android.transition.Transition;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

final class SharedElementListener implements ViewTreeObserver.OnPreDrawListener {
  final View           sourceView;
  final Transition     t;
  final View           sharedView;
  final HasView        presenter;
  final Map            nameMap;
  final Map            viewMap;
  final ArrayList      sharedElements;

  SharedElementListener(final View sourceView, final Transition t, final View sharedView, final HasView presenter, final Map nameMap, final Map viewMap, final ArrayList sharedElements) {
    this.sourceView = sourceView;
    this.t = t;
    this.sharedView = sharedView;
    this.presenter = presenter;
    this.nameMap = nameMap;
    this.viewMap = viewMap;
    this.sharedElements = sharedElements;
  }

  @Override
  public boolean onPreDraw() {
    // Removing itself first makes this run for a single frame only, even when the presenter has no
    // view yet.
    sourceView.getViewTreeObserver().removeOnPreDrawListener(this);

    if (t != null) {
      t.removeTarget(sharedView);
    }

    final View view = presenter.getView();
    if (view != null) {
      if (!nameMap.isEmpty()) {
        // Collect the views that have transition names
        TransitionUtils.collectTransitionNames(viewMap, view);
        // Only keep the transition names that are being shared
        viewMap.keySet().retainAll(nameMap.values());
        // Each nameMap value is a name found in the view and its key the name to assign; e.g. an
        // entry "hero" to "photo" renames the view named photo to hero.
        for (final Map.Entry entry : (Set<Map.Entry>) nameMap.entrySet()) {
          final String name = (String) entry.getValue();
          final View sharedView = (View) viewMap.get(name);
          if (sharedView != null) {
            sharedView.setTransitionName((String) entry.getKey());
          }
        }
      }
      if (t != null) {
        TransitionUtils.collectVisibleViews(sharedElements, view);
        // Views already renamed are left out before the field sharedView, not the loop's local, is
        // added back.
        sharedElements.removeAll(viewMap.values());
        sharedElements.add(sharedView);
        TransitionUtils.addTargets(t, sharedElements);
      }
    }
    // Returning true lets the frame draw.
    return true;
  }
}
