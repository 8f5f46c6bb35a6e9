/*
 * A drawer toggle bound to a toolbar that routes drawer open and close events to a
 * DrawerStateListener. onDrawerOpened and onDrawerClosed do not call the superclass, so only the
 * listener runs, while onDrawerSlide keeps the superclass behaviour. Each callback catches any
 * Throwable and logs it through AppLog, so a failure does not propagate into the drawer's event
 * dispatch.
 */
package app.landmarks;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

public class NavigationDrawerToggle extends ActionBarDrawerToggle {
    private final DrawerStateListener listener;

    public NavigationDrawerToggle(Activity activity, Toolbar toolbar, DrawerLayout drawerLayout, DrawerStateListener listener) {
        // These two strings serve as the accessibility descriptions for the open and close
        // actions.
        super(activity, drawerLayout, toolbar, ResourceIds.core_button_open, ResourceIds.core_button_close);
        this.listener = listener;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slide) {
        try {
            super.onDrawerSlide(drawerView, slide);
        } catch (Throwable e) {
            AppLog.logSilentException(this, e, "onDrawerSlide");
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        try {
            this.listener.onDrawerClosed(drawerView);
        } catch (Throwable e) {
            AppLog.logSilentException(this, e, "onDrawerClosed");
        }
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        try {
            this.listener.onDrawerOpened(drawerView);
        } catch (Throwable e) {
            AppLog.logSilentException(this, e, "onDrawerOpened");
        }
    }
}
