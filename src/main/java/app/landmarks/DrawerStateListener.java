/*
 * NavigationDrawerToggle forwards these callbacks when a drawer finishes opening or closing.
 */
package app.landmarks;

import android.view.View;

public interface DrawerStateListener {
    void onDrawerOpened(View view);

    void onDrawerClosed(View view);
}
