/*
 * Wraps a module descriptor as an in-app product. Display data and module creation are delegated
 * to the source, while price, purchase time and order id live in a private PrefStore under "p",
 * "d" and "o". A module is created only when the product counts as purchased, which placeholders
 * always do.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

public class Product implements ModuleDescriptor {

	private final ModuleDescriptor source;
	
	private final String productId;
	private final PrefStore store;
	private final boolean placeholder;
	
	private Product original;
	
	private Product(ModuleDescriptor source, boolean placeholder){
		this.store = new PrefStore();
		this.original = null;
		this.source = source;
		this.placeholder = placeholder;
		// Id 99 maps to a fixed test SKU. Any other id is appended to the package name, e.g. id 5
		// in package p.q becomes "p.q.iap.5".
		if(source.getId() == 99){
			this.productId = "android.test.purchased"; 
		}
		else
			this.productId = AppEnvironment.agent.getPackageName() + ".iap." + this.source.getId();
	}

	public static Product wrap(ModuleDescriptor source){
		if(source != null)
			return new Product(source, false);
		else
			return null;
	}

	public static Product wrapPlaceholder(ModuleDescriptor source){
		if(source != null)
			return new Product(source, true);
		else
			return null;
	}
	
	public String getProductId(){
		return this.productId;
	}
	
	public PrefStore getStore(){
		return this.store;
	}
	
	/**
	 * Only the price and a positive purchase time go into the backup. A restored product therefore
	 * has a time but no order id until the next purchase query.
	 */
	public PrefStore toBackup(){
		final PrefStore result = new PrefStore();
		result.putString("p", this.store.getString("p"));
		long purchaseTime = this.store.getLong("d", 0);
		if(purchaseTime > 0)
			result.putLong("d", purchaseTime);
		return result;
	}

	public String getPrice(){
		return this.store.getString("p");
	}
	
	public long getPurchaseTime(){
		return this.store.getLong("d", 0);
	}
	
	public String getOrderId(){
		return this.store.getString("o");
	}
	
	public boolean isPurchased(){
		// A placeholder counts as purchased even without any stored time.
		return (this.placeholder || this.getPurchaseTime() > 0 || this.getOriginalPurchaseTime() > 0);
	}
	
	public boolean isPlaceholder(){
		return this.placeholder;
	}
	
	public Product getOriginal(){
		return this.original;
	}
	
	public long getOriginalPurchaseTime(){
		return ((this.original != null)?this.original.getPurchaseTime():0);
	}
	
	@Override
	public int getId(){
		return this.source.getId();
	}
	
	@Override
	public ModuleInfo getInfo(){
		return this.source.getInfo();
	}
	
	@Override
	public String getName(){
		return this.source.getName();
	}
	
	@Override
	public String getSummary(){
		// A purchased product has no summary. Otherwise the summary is the price, which stays null
		// until prices are fetched; ProductView relies on that null to show the unavailable
		// message.
		if(this.getPurchaseTime() > 0 || this.getOriginalPurchaseTime() > 0)
			return null;
		else
			return this.getPrice();
	}
	
	@Override
	public String getTitle(){
		return this.source.getTitle();
	}
	
	@Override
	public String getSubtitle(){
		return this.source.getSubtitle();
	}
	
	@Override
	public Drawable getIcon(){
		return this.source.getIcon();
	}
	
	@Override
	public boolean isOptional(){
		return this.source.isOptional();
	}
	
	@Override
	public boolean isHidden(){
		return true;
	}

	@Override
	public ModuleInstance createModule(boolean async){
		if(this.isPurchased())
			return this.source.createModule(async);
		else
			return null;
	}
}
