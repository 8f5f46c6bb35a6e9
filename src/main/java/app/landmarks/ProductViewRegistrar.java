/*
 * Replaces the page's cell builder with a ProductViewFactory when constructed.
 */
package app.landmarks;

public class ProductViewRegistrar {

	public ProductViewRegistrar(CoreBuilder applicationHost, IapFeature feature, CatalogExplorerPage page){
		page.getListView().setCellBuilder(new ProductViewFactory(page, feature));
	}
}
