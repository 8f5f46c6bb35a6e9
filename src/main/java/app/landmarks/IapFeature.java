/*
 * Wires the in-app purchase module into the host app. The constructor builds the billing wrapper,
 * the IapManager and the menu action, collects the product map once and fills it from the saved
 * backup. initialize then adds the menu item and subscribes to two event sources. Messenger events
 * trigger a remote refresh of prices and purchases, and each newly created catalog page gets
 * product-aware cell views. Every manager call receives the same products map, whose values are
 * the Product descriptors held by the navigator's module entries, so updates land on the objects
 * the module list shows.
 */
package app.landmarks;

import java.util.HashMap;
import java.util.List;

public class IapFeature implements BasicModule, EventListener {

	private final CoreBuilder appHost;
	
	/**
	 * Maps product id strings to Product objects. It is filled once in the constructor, so
	 * products that reach the navigator later are not in it.
	 */
	private final HashMap products;
	
	private final Messenger eventBus;
	private final BillingManager remoteLoader;
	private final IapManager manager;
	final CatalogExplorerController listAdapter;
	private final GetMoreAction menuAction;
	
	public static ModuleDescriptor createFeature(CoreBuilder applicationHost){
		return new IapFeatureFactory(applicationHost, StringResourceIds.core_features_get_more, applicationHost);
	}
	
	public IapFeature(CoreBuilder applicationHost){
		this.appHost = applicationHost;
		this.eventBus = this.appHost.getMessenger();
		
		this.remoteLoader = new BillingManager(this.appHost, this);		
		this.manager = new IapManager(this.appHost, this.remoteLoader);
		this.menuAction = new GetMoreAction(this);
		this.listAdapter = new CatalogExplorerController(this.appHost, this.appHost.getNavigator());
		
		this.products = this.manager.getProducts();
		
		// Must follow getProducts, because restoreBackup only reads backup entries for keys that
		// are already in the map.
		this.manager.restoreBackup(this.products);
	}
	
	@Override
	public void initialize(ValueStore args, boolean firstRun){
		this.appHost.getViewport().getGestureController().getMainMenu().addItem(this.menuAction, 101);
		this.eventBus.events.addListener(this, 100);
		CatalogExplorerPage.catalogExplorerCreated.addListener(this, 100);
	}

	public void addFooter(){
		this.listAdapter.openPage("  " + ResourceStrings.getString(StringResourceIds.core_features_get_more));
	}
	
	public void launchPurchase(UiContext ui, Product product){
		this.manager.launchPurchase(ui, product);
	}
	
	public void refreshProducts(UiContext ui, List results){
		this.manager.refreshProducts(ui, this.products, results);
	}
	
	public void showPurchaseDetails(UiContext host, Product product){
		// A product with no purchase time of its own shows its original's details by recursion.
		// With neither time set, a warning is logged and a warning dialog is shown instead.
		if(product.getPurchaseTime() > 0)
			Dialogs.showInfoDialogText(host, StringResourceIds.core_button_details, ResourceStrings.getString(StringResourceIds.atk_metadata_date) + ": " + AppEnvironment.session.getState().formatDate(product.getPurchaseTime()) + "\n" + ResourceStrings.getString(StringResourceIds.atk_metadata_id) + ": " + product.getOrderId());
		else if(product.getOriginalPurchaseTime() > 0)
			this.showPurchaseDetails(host, product.getOriginal());
		else{
			AppLog.logSilentConcern(this, "onDisplayPurchaseDetails_UIT", "cannot display purchase details of non-purchased item");
			Dialogs.showWarningDialogText(host, StringResourceIds.core_button_details, ResourceStrings.getString(StringResourceIds.core_details_no_information));
		}
	}
	
	private void registerProductView(CatalogExplorerPage page){
		new ProductViewRegistrar(this.appHost, this, page);
	}
	
	@Override
	public void onEvent(EventSource2 source, EventArgs args){
		// Identity comparison decides which of the two subscribed sources fired, and each source
		// gets its own handling.
		if(source == this.eventBus.events){
			this.manager.updateRemoteList(this.appHost.getHost(), this.products);
		}
		else if(source == CatalogExplorerPage.catalogExplorerCreated){
			this.registerProductView(args.getAs(CatalogExplorerPage.class));
		}
	}
}
