/*
 * Wraps a view in a frame layout that takes over the view's layout parameters and lets the child
 * fill it. Saving and restoring instance state stop at the wrapper itself, so the wrapped view's
 * state is not dispatched through the hierarchy.
 */
package app.landmarks;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

class ViewWrapper extends FrameLayout
{
  static ViewGroup wrap (View view)
  {
    ViewGroup parent = new ViewWrapper (view.getContext());
    ViewGroup.LayoutParams params = view.getLayoutParams();
    if (params != null)
    {
      parent.setLayoutParams (params);
    }
    view.setLayoutParams (new FrameLayout.LayoutParams (LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    parent.addView (view);
    return parent;
  }

  public ViewWrapper (Context context)
  {
    super (context);
  }

  @Override
  protected void dispatchSaveInstanceState (SparseArray container)
  {
    dispatchFreezeSelfOnly (container);
  }

  @Override
  protected void dispatchRestoreInstanceState (SparseArray container)
  {
    dispatchThawSelfOnly (container);
  }
}
