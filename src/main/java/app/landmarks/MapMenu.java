/*
 * Type extending Android's Menu without adding any members.
 */
package app.landmarks;

import android.view.Menu;

public interface MapMenu extends Menu
{
}
