/*
 * Drawer page that creates an ExplorerController for itself and attaches it as its content.
 */
package app.landmarks;

public class ExplorerHost2 extends ExplorerDrawer
{
    public ExplorerHost2(CoreBuilder uihost)
    {
        super(uihost);
        attachContent(new ExplorerController(this), true);
    }
}
