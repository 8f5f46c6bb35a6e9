package app.landmarks;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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

		ShellUi.dismissDialogs();
		ShellUi.clickMainMenuRow(activity, ResourceStrings.getString(StringResourceIds.core_features_get_more));
		settle();
		assertTrue(core.getScreenManager().getContentView() instanceof CatalogExplorerHost);
		// The catalogue lists the modules, the loaded get-more module among them.
		android.view.View decor = activity.getWindow().getDecorView();
		decor.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
		java.util.List<String> texts = new java.util.ArrayList<String>();
		collect(core.getScreenManager(), texts);
		assertTrue(texts.toString(), texts.contains(iap.getDescriptor().getTitle()));

		// No module of the catalogue is sold, so the purchase is launched on one wrapped as a product;
		// the billing stand-in answers unpaid: no success message, nothing bought.
		Product product = Product.wrap(iap.getDescriptor());
		org.robolectric.shadows.ShadowToast.reset();
		feature.launchPurchase(core.getUiContext(), product);
		settle();
		assertFalse(product.isPurchased());
		// Product's check: an unpaid product creates no module.
		assertNull(product.createModule(false));
		assertNull(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	private static void collect(android.view.View view, java.util.List<String> out) {
		if (view instanceof android.widget.TextView) out.add(((android.widget.TextView) view).getText().toString());
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
		}
	}

	private static void settle() throws InterruptedException {
		for (int i = 0; i < 25; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
