package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.zenvaro.offlinemapsplus.OfflineMapsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J1: the start shows the splash, loads every module, shows the map screen and hands the launch intent on. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashLoadsTheModulesThenShowsTheMapScreenWithTheLaunchIntent() throws Exception {
		Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:45.5,6.25"));
		OfflineMapsActivity activity = Robolectric.buildActivity(OfflineMapsActivity.class, launch).setup().get();
		assertTrue(AppStarter.content(activity) instanceof LoadingView);
		LoadingView splash = (LoadingView) AppStarter.content(activity);

		final List<Intent> handedOn = new ArrayList<Intent>();
		activity.getMessenger().intentEvent.addListener(new ActionHandler() {
			@Override
			public boolean handle(EventSource2 source, EventArgs args) {
				handedOn.add((Intent) args.getFirstAs(Intent.class));
				return false;
			}
		}, -1);

		AppStarter.finishLoading(activity);

		assertSame(activity.getRootView(), AppStarter.content(activity));
		assertTrue(activity.getRootView().getContentView() instanceof MapView);
		// The splash's last stage before the hand-over.
		assertEquals(activity.getString(StringResourceIds.core_toolkit_please_wait), ((TextView) ((android.view.ViewGroup) splash.getChildAt(0)).getChildAt(1)).getText().toString());
		for (Object entry : AppStarter.core(activity).getNavigator().getModules()) {
			ModuleEntry module = (ModuleEntry) entry;
			assertNull(module.getName(), module.getError());
		}
		assertEquals(1, handedOn.size());
		assertSame(launch, handedOn.get(0));

		// The map screen shows the scale box that the Maps menu's flags (on by default) call for.
		// The map gets its size and scale on a later layout pass: the screen is drawn until it shows them.
		final StringBuilder drawn = new StringBuilder();
		for (long end = System.currentTimeMillis() + 10_000; !drawn.toString().matches("(?s).*1:[\\d,]+.*") && System.currentTimeMillis() < end; Thread.sleep(20)) {
			drawn.setLength(0);
			android.view.View decor = activity.getWindow().getDecorView();
			decor.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
			decor.layout(0, 0, 480, 800);
			decor.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888)) {
				@Override
				public void drawText(String text, float x, float y, android.graphics.Paint paint) {
					drawn.append(text).append('\n');
				}
			});
			org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		}
		assertTrue(drawn.toString(), drawn.toString().matches("(?s).*1:[\\d,]+.*"));
	}
}
