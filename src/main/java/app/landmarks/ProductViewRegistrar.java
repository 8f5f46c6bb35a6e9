package app.landmarks;

public class ProductViewRegistrar {

	public ProductViewRegistrar(CoreBuilder applicationHost, IapFeature feature, CatalogExplorerPage page){
		page.getFactories().addFactory(new ProductViewFactory(page, feature));
	}
}
