/*
 * Builds a menu for a given place and exposes that menu's events.
 */
package app.landmarks;

import android.content.Context;

public interface PlaceMenu extends Closeable2
{
	boolean onCreateMenu(Context context, PlaceDescriptor place);
	MenuEvents getEvents();
}
