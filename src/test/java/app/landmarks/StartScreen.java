package app.landmarks;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command, not a test: with -Dstart.png=FILE it starts OfflineMapsActivity as Android
 * would (a VIEW intent when -Dstart.open=FILE_OR_URI is given), lets the loader thread finish
 * and saves the screen as a PNG. Without start.png it does nothing.
 *
 *   mvn -B test -Dtest=StartScreen -Dstart.png=target/start.png [-Dstart.open=FILE_OR_URI]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {
	private static final String START = "net.zenvaro.offlinemapsplus.OfflineMapsActivity";

	@Test
	public void start() throws Exception {
		String png = System.getProperty("start.png");
		Assume.assumeTrue(png != null);
		Class<? extends Activity> start = Class.forName(START).asSubclass(Activity.class);

		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		String open = System.getProperty("start.open");
		if (open != null) {
			Uri uri = open.contains(":/") ? Uri.parse(open) : Uri.fromFile(new File(open).getAbsoluteFile());
			intent = new Intent(Intent.ACTION_VIEW, uri);
		}
		Activity activity = Robolectric.buildActivity(start, intent).setup().get();

		// The splash starts the loader on its first draw; the screens replace it when loading ends.
		View splash = content(activity);
		long end = System.currentTimeMillis() + Long.getLong("start.timeout", 300) * 1000;
		while (content(activity) == splash && System.currentTimeMillis() < end) {
			draw(activity);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		shadowOf(Looper.getMainLooper()).idle();

		Bitmap bitmap = draw(activity);
		File file = new File(png).getAbsoluteFile();
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("start screen saved to " + file + (content(activity) == splash ? " (still loading)" : ""));
	}

	private static View content(Activity activity) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		return content.getChildCount() > 0 ? content.getChildAt(0) : null;
	}

	private static Bitmap draw(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		int width = decor.getWidth() > 0 ? decor.getWidth() : 1080;
		int height = decor.getHeight() > 0 ? decor.getHeight() : 1920;
		if (decor.getWidth() == 0) {
			decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
			decor.layout(0, 0, width, height);
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		return bitmap;
	}
}
