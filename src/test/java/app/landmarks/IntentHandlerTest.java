package app.landmarks;

import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Files and links that other apps send (J14): what the app cannot open is declined before any
 * importer is asked.
 */
@RunWith(RobolectricTestRunner.class)
public class IntentHandlerTest {

  private final IntentHandler handler = new IntentHandler(RuntimeEnvironment.getApplication());

  @Test
  public void anIntentWithoutDataOrAnUnknownSchemeIsDeclined() {
    assertFalse(handler.handleIntent(null, null, new Intent(Intent.ACTION_VIEW)));
    assertFalse(handler.handleIntent(null, null, new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:someone@example.org"))));
  }

  @Test
  public void aFileThatCannotBeReadIsDeclined() throws Exception {
    File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.gpx");
    assertFalse(handler.handleIntent(null, null, new Intent(Intent.ACTION_VIEW, Uri.fromFile(missing))));
    File noExtension = new File(RuntimeEnvironment.getApplication().getCacheDir(), "noextension");
    noExtension.createNewFile();
    assertFalse(handler.handleIntent(null, null, new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(noExtension))));
  }
}
