/*
 * Drawer screen whose content is a new CatalogExplorerPage, built in the constructor.
 */
package app.landmarks;

public class CatalogExplorerHost extends ExplorerDrawer {
    public CatalogExplorerHost(CoreBuilder host) {
        super(host);
        attachContent(new CatalogExplorerPage(this), false);
    }
}
