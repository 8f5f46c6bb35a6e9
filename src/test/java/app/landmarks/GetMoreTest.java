package app.landmarks;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import net.zenvaro.offlinemapsplus.OfflineMapsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J13: get more opens the module catalogue; a purchase goes to the billing stand-in, which
 * answers unpaid, so the product stays unpurchased.
 */
@RunWith(RobolectricTestRunner.class)
public class GetMoreTest {

	@Test
	public void getMoreOpensTheCatalogueAndAnUnpaidPurchaseBuysNothing() throws Exception {
		OfflineMapsActivity activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
		CoreBuilder core = AppStarter.core(activity);
		IapFeature feature = null;
		ModuleEntry iap = null;
		for (Object entry : core.getNavigator().getModules()) {
			ModuleInstance instance = ((ModuleEntry) entry).getInstance();
			if (instance instanceof IapFeature) {
				feature = (IapFeature) instance;
				iap = (ModuleEntry) entry;
			}
		}
		assertNotNull("the get-more module is loaded", feature);

		new GetMoreAction(feature).click(core.getViewport().getPositionController(), null);
		settle();
		assertTrue(core.getScreenManager().getContentView() instanceof CatalogExplorerHost);

		Product product = Product.wrap(iap.getDescriptor());
		feature.launchPurchase(core.getUiContext(), product);
		settle();
		assertFalse(product.isPurchased());
	}

	private static void settle() throws InterruptedException {
		for (int i = 0; i < 25; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
