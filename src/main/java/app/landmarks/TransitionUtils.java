/*
 * Static helpers for framework transitions that take and return plain Objects and cast them to
 * Transition or TransitionSet inside. filterTargets and assignTargets gather views into lists the
 * caller owns and pass them to addTargets. mergeTransitions combines enter, shared-element and
 * return transitions into one. setupTransition and setupPreDraw register pre-draw listeners on
 * decor views. Several ArrayList and Map arguments are filled or cleared in place, and callers
 * read results from them.
 */
package app.landmarks;

import android.graphics.Rect;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Helpers for framework transitions, working on untyped transition objects.
 */
class TransitionUtils
{
  public static String getTransitionName(View view)
  {
    return view.getTransitionName();
  }

  /**
   * A null transition comes back as null; otherwise a clone is returned.
   */
  public static Object cloneTransition(Object transition)
  {
    if (transition != null)
    {
      transition = ((Transition) transition).clone();
    }
    return transition;
  }

  /**
   * Appends the visible views under decor to mExitTransitionCoordinatorsKey and drops every view
   * that is a value in mAllSharedElementNames. It returns null when nothing is left, meaning no
   * exit transition. Otherwise mDecor is appended and the list becomes the targets. Example:
   * visible leaves A, B and C, with B shared, give targets A, C and mDecor.
   */
  public static Object filterTargets(Object transitionObj, View decor, ArrayList mExitTransitionCoordinatorsKey, Map mAllSharedElementNames, View mDecor)
  {
    Transition transition = (Transition) transitionObj;
    if (transition != null)
    {
      collectVisibleViews(mExitTransitionCoordinatorsKey, decor);
      if (mAllSharedElementNames != null)
      {
        mExitTransitionCoordinatorsKey.removeAll(mAllSharedElementNames.values());
      }

      if (mExitTransitionCoordinatorsKey.isEmpty())
      {
        transition = null;
      }
      else
      {
        mExitTransitionCoordinatorsKey.add(mDecor);
        addTargets(transition, mExitTransitionCoordinatorsKey);
      }
    }

    return transition;
  }

  public static void excludeTarget(Object transition, View decor, boolean b)
  {
    ((Transition) transition).excludeTarget(decor, b);
  }

  public static void beginDelayedTransition(ViewGroup mDecor, Object transition)
  {
    TransitionManager.beginDelayedTransition(mDecor, (Transition) transition);
  }

  /**
   * The bounds are read on screen at call time, so later movement of the view does not move the
   * epicenter.
   */
  public static void setEpicenterFromView(Object transitionObj, View create)
  {
    Transition transition = (Transition) transitionObj;
    Rect bounds = getViewRect(create);
    transition.setEpicenterCallback(new RectEpicenterCallback(bounds));
  }

  public static Object wrapInSet(Object transition)
  {
    if (transition != null)
    {
      Transition wrapped = (Transition) transition;
      if (wrapped != null)
      {
        TransitionSet set = new TransitionSet();
        set.addTransition(wrapped);
        return set;
      }
    }
    return null;
  }

  /**
   * Does nothing when both transitions are null. transitionObj gets mDecor as a target and its
   * epicenter from mCallback, and transitionSetObj gets its targets through assignTargets. The
   * pre-draw listener on decor is registered only when adapter is non-null.
   */
  public static void setupTransition(Object transitionObj, Object transitionSetObj, View decor, HasView adapter, View mDecor,
      ViewHolder2 mCallback, Map mAlphas, ArrayList mEnteringNames, Map mSharedElementsCallback, Map mAllSharedElementNames, ArrayList mSharedElementNamesArray)
  {
    if (transitionObj != null || transitionSetObj != null)
    {
      Transition transition = (Transition) transitionObj;
      if (transition != null)
      {
        transition.addTarget(mDecor);
      }

      if (transitionSetObj != null)
      {
        TransitionUtils.assignTargets(transitionSetObj, mDecor, mSharedElementsCallback, mSharedElementNamesArray);
      }

      if (adapter != null)
      {
        decor.getViewTreeObserver().addOnPreDrawListener(
            new SharedElementListener(decor, transition, mDecor, adapter,
                mAlphas, mAllSharedElementNames, mEnteringNames));
      }

      TransitionUtils.setEpicenterCallback(transition, mCallback);
    }
  }

  /**
   * When the enter or shared-element transition is missing, or overlap is allowed, every non-null
   * transition runs in parallel in one set, which may have no children. Otherwise the
   * shared-element transition runs before the enter one in a sequential set, and the return
   * transition runs alongside that sequence. Example: with enter E, shared S and return R, overlap
   * off gives {sequential(S, E), R}, and overlap on gives {E, S, R}.
   */
  public static Object mergeTransitions(Object enterTransitionObj, Object sharedElementTransitionObj, Object returnTransitionObj,
      boolean mAllowOverlap)
  {
    Transition enterTransition = (Transition) enterTransitionObj;
    Transition sharedElementTransition = (Transition) sharedElementTransitionObj;
    Transition returnTransition = (Transition) returnTransitionObj;

    Transition overallTransition;
    if (enterTransition == null || sharedElementTransition == null ||
        mAllowOverlap)
    {
      // All transitions play in parallel.
      TransitionSet transitionSet = new TransitionSet();
      if (enterTransition != null)
      {
        transitionSet.addTransition(enterTransition);
      }
      if (sharedElementTransition != null)
      {
        transitionSet.addTransition(sharedElementTransition);
      }
      if (returnTransition != null)
      {
        transitionSet.addTransition(returnTransition);
      }
      overallTransition = transitionSet;
    }
    else
    {
      // Play the shared element transition before the enter transition
      Transition ordering = null;
      if (sharedElementTransition != null && enterTransition != null)
      {
        ordering = new TransitionSet()
            .addTransition(sharedElementTransition)
            .addTransition(enterTransition)
            .setOrdering(TransitionSet.ORDERING_SEQUENTIAL);
      }
      else if (sharedElementTransition != null)
      {
        ordering = sharedElementTransition;
      }
      else if (enterTransition != null)
      {
        ordering = enterTransition;
      }

      if (returnTransition != null)
      {
        TransitionSet together = new TransitionSet();
        if (ordering != null)
        {
          together.addTransition(ordering);
        }
        together.addTransition(returnTransition);
        overallTransition = together;
      }
      else
      {
        overallTransition = ordering;
      }
    }

    return overallTransition;
  }

  /**
   * Refills mSharedElementNamesArray with the map's values, which must be Views. It clears the
   * list returned by the set's getTargets and refills it with each such view and all of that
   * view's descendants. mDecor is then appended and the array passed to addTargets, so child
   * transitions that qualify target the shared views and the decor.
   */
  public static void assignTargets(Object transitionObj, View mDecor, Map mSharedElementsCallback, ArrayList mSharedElementNamesArray)
  {
    TransitionSet transitionSet = (TransitionSet) transitionObj;
    mSharedElementNamesArray.clear();
    mSharedElementNamesArray.addAll(mSharedElementsCallback.values());

    List<View> views = transitionSet.getTargets();
    views.clear();
    int count = mSharedElementNamesArray.size();
    for (int i = 0; i < count; i++)
    {
      addTargetRecursive(views, (View) mSharedElementNamesArray.get(i));
    }
    mSharedElementNamesArray.add(mDecor);
    addTargets(transitionSet, mSharedElementNamesArray);
  }

  /**
   * Appends view and then, breadth first, every descendant; duplicates are checked only against
   * entries present before the call. Example: with list [A] and a view V whose children are C1 and
   * C2, index is 1 and V is appended. The scan from position 1 appends C1 and C2, giving [A, V,
   * C1, C2], and then continues into C1 and C2.
   */
  private static void addTargetRecursive(List transitionViews, View view)
  {
    int index = transitionViews.size();
    // A view already present means its whole subtree is skipped.
    if (containsView(transitionViews, view, index)) return;

    transitionViews.add(view);

    for (int i = index; i < transitionViews.size(); i++)
    {
      View parent = (View) transitionViews.get(i);
      if (parent instanceof ViewGroup)
      {
        ViewGroup parentGroup = (ViewGroup) parent;
        int childCount = parentGroup.getChildCount();
        for (int childIndex = 0; childIndex < childCount; childIndex++)
        {
          View child = parentGroup.getChildAt(childIndex);
          if (!containsView(transitionViews, child, index))
          {
            transitionViews.add(child);
          }
        }
      }
    }
  }

  /**
   * Compares by identity and only in positions 0 to endIndex - 1.
   */
  private static boolean containsView(List views, View view, int endIndex)
  {
    boolean contains = false;
    for (int index = 0; index < endIndex; index++)
    {
      if (views.get(index) == view)
      {
        contains = true;
        break;
      }
    }
    return contains;
  }

  private static void setEpicenterCallback(Transition transition, ViewHolder2 mCallback)
  {
    if (transition != null)
    {
      transition.setEpicenterCallback(new SharedEpicenterCallback(mCallback));
    }
  }

  /**
   * Left and top come from getLocationOnScreen, and right and bottom add the current width and
   * height; a 100 × 40 view at (20, 300) gives (20, 300, 120, 340).
   */
  static Rect getViewRect(View view)
  {
    Rect bounds = new Rect();
    int[] loc = new int[2];
    view.getLocationOnScreen(loc);
    bounds.set(loc[0], loc[1], loc[0] + view.getWidth(), loc[1] + view.getHeight());
    return bounds;
  }

  /**
   * A view that is not VISIBLE hides its whole subtree. A group marked as a transition group is
   * added as one unit without descending. Other groups are not added themselves, only their
   * visible descendants, and any other visible view is added directly.
   */
  static void collectVisibleViews(ArrayList views, View root)
  {
    if (root.getVisibility() == View.VISIBLE)
    {
      if (root instanceof ViewGroup)
      {
        ViewGroup parent = (ViewGroup) root;
        if (parent.isTransitionGroup())
        {
          views.add(parent);
        }
        else
        {
          int count = parent.getChildCount();
          for (int i = 0; i < count; i++)
          {
            View child = parent.getChildAt(i);
            collectVisibleViews(views, child);
          }
        }
      }
      else
      {
        views.add(root);
      }
    }
  }

  /**
   * Maps each visible view's transition name to that view, descending only below visible parents;
   * a later view with the same name replaces the earlier entry.
   */
  public static void collectTransitionNames(Map scrollToPosition, View find)
  {
    if (find.getVisibility() == View.VISIBLE)
    {
      String name = find.getTransitionName();
      if (name != null)
      {
        scrollToPosition.put(name, find);
      }
      if (find instanceof ViewGroup)
      {
        ViewGroup group = (ViewGroup) find;
        int count = group.getChildCount();
        for (int i = 0; i < count; i++)
        {
          View child = group.getChildAt(i);
          collectTransitionNames(scrollToPosition, child);
        }
      }
    }
  }

  /**
   * Registers the listener only when enterElementSharedElementTransition is non-null; the other
   * arguments are passed to it unchanged.
   */
  public static void setupPreDraw(View enterElementDecor, View enterElementContainer, Object exit, ArrayList exitElements, Object exitTransition, ArrayList exitSharedElementTargets, Object mergedTransition, ArrayList entering,
      Object enterElementSharedElementTransition, ArrayList exitChildren, Map exitingToEntering)
  {
    Transition exiting = (Transition) exit;
    Transition enterExitTransition = (Transition) exitTransition;
    Transition sharedElementTransition = (Transition) mergedTransition;
    Transition overallTransition = (Transition) enterElementSharedElementTransition;

    if (overallTransition != null)
    {
      enterElementDecor.getViewTreeObserver().addOnPreDrawListener(new SharedElementPreDrawListener(enterElementDecor, exiting, exitElements,
          enterExitTransition, exitSharedElementTargets, sharedElementTransition, entering,
          exitingToEntering, exitChildren, overallTransition, enterElementContainer));
    }
  }

  /**
   * Removes the given views from the targets of the transition (and of its children)
   * where they match the targets exactly.
   */
  public static void removeTargets(Object transitionObj, ArrayList targets)
  {
    Transition transition = (Transition) transitionObj;
    if (transition instanceof TransitionSet)
    {
      TransitionSet set = (TransitionSet) transition;
      int numTransitions = set.getTransitionCount();
      for (int i = 0; i < numTransitions; i++)
      {
        Transition child = set.getTransitionAt(i);
        removeTargets(child, targets);
      }
    }
    else
    {
      // hasNoTargets is true when targets are set by id, name or type. Only such a transition
      // whose view-target list has the same size and contains every given view has them removed,
      // from last to first.
      if (!hasNoTargets(transition))
      {
        List<View> views = transition.getTargets();
        if (views != null && views.size() == targets.size() &&
            views.containsAll(targets))
        {
          // We have an exact match. We must have added these earlier.
          for (int i = targets.size() - 1; i >= 0; i--)
          {
            transition.removeTarget((View) targets.get(i));
          }
        }
      }
    }
  }

  /**
   * Add views to a Transition
   */
  public static void addTargets(Object transitionObj, ArrayList views)
  {
    Transition transition = (Transition) transitionObj;
    if (transition instanceof TransitionSet)
    {
      TransitionSet set = (TransitionSet) transition;
      int numTransitions = set.getTransitionCount();
      for (int i = 0; i < numTransitions; i++)
      {
        Transition child = set.getTransitionAt(i);
        addTargets(child, views);
      }
    }
    else if (!hasNoTargets(transition))
    {
      List<View> targets = transition.getTargets();
      // Views are added only to a leaf for which hasNoTargets is true and whose view-target list
      // is null or empty, so view targets already present are kept.
      if (isNullOrEmpty(targets))
      {
        int numViews = views.size();
        for (int i = 0; i < numViews; i++)
        {
          View view = (View) views.get(i);
          transition.addTarget(view);
        }
      }
    }
  }

  /**
   * True when the transition has any target ids, target names or target types.
   */
  private static boolean hasNoTargets(Transition transition)
  {
    return (!isNullOrEmpty(transition.getTargetIds()) ||
        !isNullOrEmpty(transition.getTargetNames()) ||
        !isNullOrEmpty(transition.getTargetTypes()));
  }

  private static boolean isNullOrEmpty(List list)
  {
    return list == null || list.isEmpty();
  }
}
