/*
 * One-shot pre-draw listener. On the next pre-draw pass of the given view, it unregisters itself
 * and hands its stored host, action, code and data to PreDrawHost.runDeferred.
 */
package app.landmarks;

import android.view.View;
import android.view.ViewTreeObserver;

class DeferredPreDraw implements ViewTreeObserver.OnPreDrawListener
{
  final PreDrawHost target;
  final View view;
  final ViewHolderState action;
  final int code;
  final Object data;

  DeferredPreDraw(PreDrawHost target, View view, ViewHolderState action, int code, Object data)
  {
    this.target = target;
    this.view = view;
    this.action = action;
    this.code = code;
    this.data = data;
  }

  @Override
  public boolean onPreDraw()
  {
    // Removing itself first keeps the callback from firing again on later frames. Returning true
    // lets the current draw proceed.
    view.getViewTreeObserver().removeOnPreDrawListener(DeferredPreDraw.this);
    PreDrawHost.runDeferred(target, action, code, data);
    return true;
  }
}
