/*
 * One-shot pre-draw hook that resets transition state before the next frame. It detaches itself,
 * strips the given target names from up to three transitions, restores transition names from
 * nameMap, and re-includes the excluded views and the root view in the overlay transition.
 */
package app.landmarks;

import android.transition.Transition;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

final class SharedElementPreDrawListener implements ViewTreeObserver.OnPreDrawListener
{

   final View sharedView;

   final Transition sharedTransition;

   final ArrayList sharedNames;

   final Transition exitTransition;

   final ArrayList exitNames;

   final Transition reenterTransition;

   final ArrayList reenterNames;

   final Map nameMap;

   final ArrayList excludedViews;

   final Transition overlayTransition;

   final View rootView;

   SharedElementPreDrawListener(View view, Transition transition, ArrayList arraylist, Transition transition1, ArrayList arraylist1, Transition transition2, ArrayList arraylist2, Map map, ArrayList arraylist3, 
           Transition transition3, View view1)
   {
      super();
      sharedView = view;
      sharedTransition = transition;
      sharedNames = arraylist;
      exitTransition = transition1;
      exitNames = arraylist1;
      reenterTransition = transition2;
      reenterNames = arraylist2;
      nameMap = map;
      excludedViews = arraylist3;
      overlayTransition = transition3;
      rootView = view1;
   }

   @Override
   public boolean onPreDraw()
   {
      // Removed first, so the work runs on a single pre-draw pass only.
      sharedView.getViewTreeObserver().removeOnPreDrawListener(this);
      if(sharedTransition != null)
         TransitionUtils.removeTargets(sharedTransition, sharedNames);
      if(exitTransition != null)
         TransitionUtils.removeTargets(exitTransition, exitNames);
      if(reenterTransition != null)
         TransitionUtils.removeTargets(reenterTransition, reenterNames);
      java.util.Map.Entry entry;
      // Each map key is a transition name that is put back on the view stored as its value; the
      // loop sets it after reading each entry.
      for(Iterator iterator = nameMap.entrySet().iterator(); iterator.hasNext(); ((View)entry.getValue()).setTransitionName((String)entry.getKey()))
         entry = (java.util.Map.Entry)iterator.next();

      // nameMap, excludedViews and overlayTransition must be non-null, unlike the three optional
      // transitions checked above.
      int l = excludedViews.size();
      for(int i = 0; i < l; i++)
         overlayTransition.excludeTarget((View)excludedViews.get(i), false);

      overlayTransition.excludeTarget(rootView, false);
      // Returning true lets this frame draw.
      return true;
   }
}
