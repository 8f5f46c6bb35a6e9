/*
 * ExplorerAdapter that is also a DrawerAdapter; the constructor forwards its arguments unchanged.
 */
package app.landmarks;

public class DrawerAdapter2 extends ExplorerAdapter implements DrawerAdapter {
    public DrawerAdapter2(final UiContext activity, ViewSourceList sections, int viewTypeCount) {
        super(activity, sections, viewTypeCount);
    }
}
