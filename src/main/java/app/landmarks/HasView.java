/*
 * Anything that can hand out a single Android view for display.
 */
package app.landmarks;

import android.view.View;

public interface HasView
{
    View getView();
}
