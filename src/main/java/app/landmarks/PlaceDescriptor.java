/*
 * A place as seen by menus: a key object, a title, a path and adaptation.
 */
package app.landmarks;

public interface PlaceDescriptor
{
    Object adaptTo(Class target);

    Object getKey();
    CharSequence getTitle();
    CharSequence getPath();
}
