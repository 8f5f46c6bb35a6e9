/*
 * Menu item contract that adds access to a support-library ActionProvider. setActionProvider and
 * setOnActionExpandListener return ExtendedMenuItem, so calls can be chained on this type. The
 * redeclared MenuItem methods keep their inherited signatures.
 */
package app.landmarks;

import android.support.v4.view.ActionProvider;
import android.view.MenuItem;
import android.view.View;

public interface ExtendedMenuItem extends MenuItem {
  ExtendedMenuItem setActionProvider(ActionProvider provider);
  ActionProvider getMenuActionProvider();
  
  @Override
  boolean collapseActionView();
  @Override
  boolean expandActionView();
  @Override
  View getActionView();
  @Override
  boolean isActionViewExpanded();
  @Override
  MenuItem setActionView(int resId);
  @Override
  MenuItem setActionView(View view);
  @Override
  void setShowAsAction(int actionEnum);
  @Override
  MenuItem setShowAsActionFlags(int actionEnum);
  ExtendedMenuItem setOnActionExpandListener(MenuItem.OnActionExpandListener listener);
}
