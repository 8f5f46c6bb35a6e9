/*
 * Gives a transition the bounds of the owner's view as its epicenter, computed on first use and
 * cached; while the view is null it returns null and tries again on the next call.
 */
package app.landmarks;

import android.graphics.Rect;
import android.transition.Transition;

final class SharedEpicenterCallback extends Transition.EpicenterCallback {
  final ViewHolder2 owner;
  private Rect      cachedRect;

  SharedEpicenterCallback(final ViewHolder2 owner) {
    this.owner = owner;
  }

  @Override
  public Rect onGetEpicenter(final Transition transition) {
    if (cachedRect == null && this.owner.view != null) {
      cachedRect = TransitionUtils.getViewRect(this.owner.view);
    }
    return cachedRect;
  }
}
