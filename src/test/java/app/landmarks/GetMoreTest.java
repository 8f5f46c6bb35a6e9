package app.landmarks;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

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
		// Its rows are the get-more module's product views.
		assertNotNull(ShellUi.find(core.getScreenManager(), ProductView.class));
		// A card's title shows whole (it was cut to the icon's height above an empty info line).
		ModuleCellView card = ShellUi.find(core.getScreenManager(), ModuleCellView.class);
		TextView title = card.titleView;
		assertTrue(title.getHeight() >= title.getLineHeight() + title.getPaddingTop() + title.getPaddingBottom());
		// Its Details button is shown in a colour, not white on the white card.
		assertTrue(card.detailsButton.getVisibility() == android.view.View.VISIBLE && card.detailsButton.getCurrentTextColor() != 0xFFFFFFFF);
		java.util.List<String> texts = new java.util.ArrayList<String>();
		ShellUi.texts(core.getScreenManager(), texts);
		assertTrue(texts.toString(), texts.contains(iap.getDescriptor().getTitle()));

		// Nothing turns a module into a product (and a product is hidden from the catalogue), so the
		// purchase is launched on one wrapped here; the billing stand-in answers unpaid: no success
		// message, nothing bought.
		Product product = Product.wrap(iap.getDescriptor());
		org.robolectric.shadows.ShadowToast.reset();
		feature.launchPurchase(core.getUiContext(), product);
		settle();
		assertFalse(product.isPurchased());
		// Product's check: an unpaid product creates no module.
		assertNull(product.createModule(false));
		assertNull(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	private static void settle() throws InterruptedException {
		for (int i = 0; i < 25; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
