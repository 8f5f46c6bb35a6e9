/*
 * Cell builder for a catalog page that creates ProductView cells carrying the page and the
 * IapFeature. isCellView accepts only ProductView instances.
 */
package app.landmarks;

import android.content.Context;
import android.view.View;

public class ProductViewFactory extends ModuleListFactory {

	private final CatalogExplorerPage page;
	private final IapFeature feature;
	
	public ProductViewFactory(CatalogExplorerPage page, IapFeature feature){
		super(page.getActivity().getContext());
		this.page = page;
		this.feature = feature;
	}
			
	@Override
	protected boolean isCellView(View view){
		return (view instanceof ProductView);
	}
	
	@Override
	protected GroupOptCell createCellView(Context context){
		return new ProductView(this.page, this.feature);
	}
}
