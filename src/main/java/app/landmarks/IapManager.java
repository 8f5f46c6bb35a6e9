/*
 * Keeps local Product records in step with the Google Play Billing library and with a device-bound
 * backup in preferences. restoreBackup loads saved prices and purchase times at startup.
 * updateRemoteList asks BillingManager for a client, and the callback chain (RemoteListCallback,
 * onClientReady, ProductsListListener) fetches SKU prices, queries owned purchases, and saves a
 * backup when either step changed something. processRemotePurchases writes order id and purchase
 * time into each Product's store, checks signatures with the RSA key, and loads or unloads the
 * matching modules. lastUpdateTime is shared state: it is set when purchases are fetched or
 * changed, restored from the backup, and used to discard stale backups.
 */
package app.landmarks;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class IapManager {
	
	private final BillingManager remoteLoader;
	private final PublicKey publicKey;
	
	private final CoreBuilder appHost;
	private final ModuleManager cacheStore;

	/**
	 * Epoch milliseconds of the last purchase query or purchase change. While it is still 0, the
	 * age computed in backupProducts equals the current time, so the backup is removed unless the
	 * maximum age is larger than that.
	 */
	private long lastUpdateTime = 0;
	
	/**
	 * The registry value is in seconds; multiplying by the long 1000L keeps the millisecond
	 * product from overflowing int.
	 */
	private final static long backupMaxAgeMs = 1000L * AppEnvironment.registry.getLong("iap.lpot.s", 3888000);
	/**
	 * When this registry flag is true, processRemotePurchases accepts purchases without checking
	 * their signature.
	 */
	private final static boolean skipVerification = AppEnvironment.registry.getBoolean("iap.ssc", false);
	
	public IapManager(CoreBuilder appHost, BillingManager remoteLoader){
		this.appHost = appHost;
		this.cacheStore = this.appHost.getNavigator();
		this.remoteLoader = remoteLoader;
		// The result is null when the key is missing or cannot be parsed; purchases are then
		// rejected unless verification is skipped or the product id is 99.
		this.publicKey = this.generatePublicKey(AppEnvironment.agent.getVerificationKey());
	}
	
	/**
	 * Placeholder products are left out, so they are never queried remotely, backed up or matched
	 * against purchases.
	 */
	public HashMap getProducts(){
		HashMap products = new HashMap();
		final ArrayList<ModuleEntry> moduleEntries = this.appHost.getNavigator().getModules();
		for(ModuleEntry entry : moduleEntries){
			if(entry.getDescriptor() instanceof Product){
				final Product currentProduct = (Product)entry.getDescriptor();
				if(!currentProduct.isPlaceholder()) 
					products.put(currentProduct.getProductId(), currentProduct);
			}
		}
		return products;
	}
	
	/**
	 * Reads the encoded backup, decodes the Base64, strips the padding and parses a PrefStore. For
	 * each product whose id has a byte entry in that store, the entry is read into the product's
	 * own store, restoring the saved price and purchase time. Any exception is logged, and the
	 * products keep whatever state they had.
	 */
	public void restoreBackup(HashMap products){
		String code;
		code = this.appHost.getSettings().getPrefStore().getString("Mod_Iap");
		try{
			if(code != null){
				byte[] data = XorPadder.unpad(StringUtils.decodeBase64(code), 7);
				final PrefStore settings = PrefStore.read(new DataInputStream(new ByteArrayInputStream(data)), new PrefStore());
				// A backup whose stored device id differs from this device's id is ignored with a
				// warning, so a copied preferences file restores nothing.
				if(StringUtils.equalsNullSafe(settings.getString("aid"), AppEnvironment.getDeviceUid())){
					this.lastUpdateTime = settings.getLong("lut", this.lastUpdateTime);
					final Set<String> keySet = products.keySet();
					for(String key : keySet){
						final byte[] productData = settings.getBytes(key);
						if(productData != null){
							final Product product = (Product)products.get(key);
							PrefStore.read(new DataInputStream(new ByteArrayInputStream(productData)), product.getStore());
						}
					}
				}
				else
					AppLog.logSilentWarning(this, "doInitPremiumProductsInfosFromBackup_BT", "mismatching AID!");
			}
		}
		catch(Throwable e){
			AppLog.logException(this, e, "doInitPremiumProductsInfosFromBackup_BT");
		}
	}
	
	/**
	 * Saves only products that have a price or a purchase time, each as a serialized toBackup
	 * store keyed by product id. An empty result removes the backup. A backup whose lastUpdateTime
	 * is older than backupMaxAgeMs is also removed. Otherwise the device id and lastUpdateTime are
	 * added, and the store is serialized, padded and Base64 encoded, the reverse of
	 * restoreBackup's steps.
	 */
	final void backupProducts(HashMap products){
		try{
			AppLog.debugValue(this, "backuping premium products infos");
			final PrefStore store = new PrefStore();
			final Set<String> keys = products.keySet();
			for(String key : keys){
				final Product currentProduct = (Product)products.get(key);
				if(currentProduct.getPrice() != null || currentProduct.getPurchaseTime() > 0){
					final ByteArrayOutputStream stream = new ByteArrayOutputStream();
					PrefStore.write(new DataOutputStream(stream), currentProduct.toBackup());
					store.putBytes(key, stream.toByteArray());
				}
			}
			final PrefStore settings = this.appHost.getSettings().getPrefStore();
			if(store.isEmpty()){
				AppLog.debugValue(this, "premium products infos is empty");
				settings.remove("Mod_Iap");
			}
			else{
				if(((System.currentTimeMillis() - this.lastUpdateTime) > backupMaxAgeMs)){
					AppLog.logSilentConcern(this, "_doBackupPremiumProductsInfos_AT", "premium products infos are too old! (" + (System.currentTimeMillis() - this.lastUpdateTime) + " ms)");
					settings.remove("Mod_Iap");
				}
				else{
					AppLog.debugValue(this, "premium products infos is not empty");
					store.putString("aid", AppEnvironment.getDeviceUid());
					store.putLong("lut", this.lastUpdateTime);
					final ByteArrayOutputStream stream = new ByteArrayOutputStream();
					PrefStore.write(new DataOutputStream(stream), store);
					settings.putString("Mod_Iap", StringUtils.encodeBase64(XorPadder.pad(stream.toByteArray(), 7)));
				}
			}			
			// Fired after both removal and saving, so listeners to module states see the change
			// either way.
			EventDispatcher.fireEvent(this.cacheStore.getModulesStateEvents().modulesStatesChanged);
		}
		catch(Throwable e){
			AppLog.logException(this, e, "_doBackupPremiumProductsInfos_AT");
		}
	}
	
	public void updateRemoteList(UiContext host, HashMap products){
		AppLog.logValue(this, "iap: updating remote list...");
		// The work runs only once BillingManager has a ready client, which RemoteListCallback
		// passes on to onClientReady.
		this.remoteLoader.runWithClient(host, new RemoteListCallback(this, products));
	}
	
	/**
	 * Builds the SKU list from the non-placeholder keys and requests their in-app details. The
	 * answer arrives asynchronously in ProductsListListener, which also keeps the client for the
	 * purchase query that follows.
	 */
	void onClientReady(UiContext host, com.android.billingclient.api.BillingClient client, final HashMap products){
		AppLog.logValue(this, "iap: client ready...");
		final ArrayList productIds = new ArrayList(); 
		final Set<String> keySet = products.keySet();
		for(String key : keySet){
			if(!((Product)products.get(key)).isPlaceholder())
				productIds.add(key);
		}
		final com.android.billingclient.api.SkuDetailsParams.Builder paramsBuilder = com.android.billingclient.api.SkuDetailsParams.newBuilder();
		paramsBuilder.setSkusList(productIds).setType("inapp");
		client.querySkuDetailsAsync(paramsBuilder.build(), new ProductsListListener(this, host, products, client));
	}
	
	/**
	 * Stores each returned price in the matching product's store under "p", the key getPrice
	 * reads. Unknown SKUs are skipped, and an entry that throws is logged without stopping the
	 * loop. Returns true if at least one product received a price.
	 */
	boolean processRemoteProducts(UiContext host, List skuDetailsList, final HashMap products){
		boolean result = false;
		int itemsProcessed = 0;
		for(com.android.billingclient.api.SkuDetails skuDetails : (List<com.android.billingclient.api.SkuDetails>)skuDetailsList){
			try{
				final Product currentProduct = (Product)products.get(skuDetails.getSku());
				if(currentProduct != null){
					currentProduct.getStore().putString("p", skuDetails.getPrice());
					itemsProcessed ++;
				}
			}
			catch(Throwable e){
				AppLog.logSilentException(this, e, "_doProcessRemoteProductsListResponse_AT");		
			}
		}
		if(itemsProcessed > 0)
			result = true;
		return result;
	}
	
	/**
	 * Only a non-null purchase list updates lastUpdateTime and is processed with reset true, so
	 * products missing from that list lose their purchase. A null result changes nothing and
	 * returns false.
	 */
	final boolean queryPurchases(UiContext host, com.android.billingclient.api.BillingClient client, HashMap products){
		final boolean result;
		final com.android.billingclient.api.Purchase.PurchasesResult queryResult = client.queryPurchases("inapp");
		if(queryResult != null && queryResult.getPurchasesList() != null){
			AppLog.logValue(this, "iap: purchases...");
			this.lastUpdateTime = System.currentTimeMillis();
			result = this.processRemotePurchases(host, queryResult.getPurchasesList(), products, true);
		}
		else{
			AppLog.logValue(this, "iap: no purchases...");
			result = false;
		}
		return result;
	}
	
	/**
	 * For each product, finds the first purchase whose SKU matches the key, ignoring case. A
	 * matching purchase with an order id stores it under "o" and its time under "d" if it passes
	 * signature verification, or if verification is skipped or the product id is 99. With reset
	 * true, a product that has no matching purchase loses its stored time and order. A second pass
	 * loads the modules of purchased products and unloads those of unpurchased ones. Returns
	 * whether any product gained or lost a purchase time, and updates lastUpdateTime in that case.
	 */
	private boolean processRemotePurchases(UiContext host, List purchases, final HashMap products, boolean reset){
		final boolean result;
		{
			boolean changed = false;
			final Set<String> keySet = products.keySet();
			for(String key : keySet){
				{
					final Product currentProduct = (Product)products.get(key);
					final boolean isRestorePurchases;
					if(currentProduct.getId() == 99)
						isRestorePurchases = true;
					else
						isRestorePurchases = false;
					com.android.billingclient.api.Purchase purchase = null;
					final Iterator iter = purchases.iterator();
					for(;iter.hasNext();){
						final com.android.billingclient.api.Purchase subject = (com.android.billingclient.api.Purchase)iter.next();
						if(StringUtils.equalsIgnoreCaseNullSafe(key, subject.getSku())){
							purchase = subject;
							break;
						}
					}
					if(purchase != null){
						boolean skipFlow = false;
						if(!skipVerification && !isRestorePurchases){
							if(this.publicKey == null){
								AppLog.logSilentWarning(this, "_doProcessRemotePurchases_UIT", "cannot verify purchase '" + purchase.getSku() + "' without public key!");
								skipFlow = true;
							}
							else if(!this.verifyPurchase(this.publicKey, purchase.getOriginalJson(), purchase.getSignature())){
								AppLog.logSilentWarning(this, "_doProcessRemotePurchases_UIT", "could not verify purchase '" + purchase.getSku() + "'!");
								skipFlow = true;
							}
						}
						if(!skipFlow){
							if(purchase.getOrderId() != null){
								// Computed before the store is written, so it is true only when
								// the product had no purchase time before; a repeat purchase with
								// a new order id does not count as a change.
								final boolean itemChangeMade = currentProduct.getPurchaseTime() <= 0;
								currentProduct.getStore().putString("o", purchase.getOrderId());
								currentProduct.getStore().putLong("d", purchase.getPurchaseTime());
								if(purchase.getPurchaseTime() <= 0){
									if(!isRestorePurchases)
										AppLog.logSilentWarning(this, "_doProcessRemotePurchases_UIT", "purchase '" + purchase.getSku() + "' (order '" + purchase.getOrderId() + "') has no purchase time!");
									// A purchase reported with a time of 0 or less gets the
									// current time, so getPurchaseTime stays positive and
									// isPurchased holds.
									currentProduct.getStore().putLong("d", System.currentTimeMillis());
								}
								if(itemChangeMade){
									AppLog.logValue(this, "iap: purchase added: '" + key + "'");
									changed = true;
								}
								else
									AppLog.logValue(this, "iap: purchase: '" + key + "'");
							}
							else
								AppLog.logSilentWarning(this, "_doProcessRemotePurchases_UIT", "purchase '" + purchase.getSku() + "' (purchase time '" + purchase.getPurchaseTime() + "') has no order id!");
						}
					}
					else if(reset && currentProduct.getPurchaseTime() > 0){
						// Reached only with reset true, so the list passed in by refreshProducts
						// never removes existing purchases.
						AppLog.logValue(this, "iap: purchase removed: '" + key + "'");
						currentProduct.getStore().remove("d");
						currentProduct.getStore().remove("o");
						changed = true;
					}
				}
			}
			{
				final Set<String> keySet2 = products.keySet();
				for(String key : keySet2){
					final Product currentProduct = (Product)products.get(key);
					// isPurchased also counts a product whose original has a purchase time, so its
					// module is loaded as well.
					if(currentProduct.isPurchased()){
						final ModuleEntry entry = this.cacheStore.findEntry(currentProduct);
						if(entry != null){
							if(!entry.isLoaded())
								this.cacheStore.loadModuleAsync(host.getContext(), entry);
						}
						else
							AppLog.logSilentWarning(this, "_doProcessRemotePurchases_UIT", "cannot find entry of available '" + currentProduct.getProductId() + "'!");
					}
					else{	
						final ModuleEntry entry = this.cacheStore.findEntry(currentProduct);
						if(entry != null){
							if(entry.isLoaded())
								this.cacheStore.unloadModuleAsync(host.getContext(), entry);
						}
						else
							AppLog.logSilentWarning(this, "_doProcessRemotePurchases_UIT", "cannot find entry of '" + currentProduct.getProductId() + "'!");
					}
				}
			}
			if(changed)
				this.lastUpdateTime = System.currentTimeMillis();
			result = changed;
		}
		return result;
	}
	
	public void launchPurchase(UiContext host, final Product product){
		// Nothing happens until the client is ready; PurchaseFlowCallback then calls
		// startPurchaseFlow with this product.
		this.remoteLoader.runWithClient(host, new PurchaseFlowCallback(this, product));
	}
	
	void startPurchaseFlow(com.android.billingclient.api.BillingClient client, Product product){
		final com.android.billingclient.api.BillingFlowParams params = com.android.billingclient.api.BillingFlowParams.newBuilder().setSku(product.getProductId()).setType("inapp").build();
		// The billing UI is launched from the host's current activity for the product's SKU as an
		// in-app item.
		client.launchBillingFlow(this.appHost.getHost().getActivity(), params);
	}
	
	/**
	 * Applies a purchase list supplied by the caller with reset false, so it only adds or updates
	 * purchases, and then always writes the backup, even when nothing changed.
	 */
	public void refreshProducts(UiContext host, HashMap products, List results){
		this.processRemotePurchases(host, results, products, false);
		this.backupProducts(products);
	}
	
	/**
	 * Decodes a Base64 X.509 key into an RSA PublicKey. Null input, or any parsing failure after
	 * logging, yields null.
	 */
	private PublicKey generatePublicKey(String encodedPublicKey){
		try{
			if(encodedPublicKey != null){
				final byte[] decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT);
				final KeyFactory keyFactory = KeyFactory.getInstance("RSA");
				return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
			}
			else
				AppLog.logSilentWarning(this, "_doGeneratePublicKeyOpt", "verification public key is null!");
		}
		catch(Throwable e){
			AppLog.logException(this, e, "_doGeneratePublicKeyOpt");
		}
		return null;
	}
	
	/**
	 * Checks the SHA1withRSA signature over the purchase's original JSON. Any decoding or crypto
	 * exception counts as a failed verification.
	 */
	private boolean verifyPurchase(final PublicKey publicKey, String signedData, String signature){
		boolean result;
		final byte[] signatureBytes;
		try{
			signatureBytes = Base64.decode(signature, Base64.DEFAULT);
			{
				final Signature sig = Signature.getInstance("SHA1withRSA");
				sig.initVerify(publicKey);
				sig.update(signedData.getBytes());
				if(sig.verify(signatureBytes))
					result = true;
				else{
					AppLog.logSilentWarning(this, "verifyPurchase", "purchase verification failed!");
					result = false;
				}
			}
		}
		catch(Throwable e){
			AppLog.logException(this, e, "_doVerifyPurchase");
			result = false;
		}
		return result;
	}
}
