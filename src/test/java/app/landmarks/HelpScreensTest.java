package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J11: what's new shows the guide in the dialog's content; its buttons open the online help and the help menu. */
@RunWith(RobolectricTestRunner.class)
public class HelpScreensTest {
  private Application app;
  private Context context;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    AppEnvironment.init(app, new NoOpProgress(), "offlinemaps", app.getPackageName());
    Services.init(app);
    HelpUrls.setContext(app);
    context = new android.view.ContextThemeWrapper(app, R.style.AppTheme);
  }

  @Test
  public void whatsNewShowsTheGuideAndOpensTheOnlineHelp() {
    new SupportView(context, true).show();
    Dialog dialog = ShadowDialog.getLatestDialog();
    View content = dialog.findViewById(android.support.v7.appcompat.R.id.custom);
    List<TextView> texts = new ArrayList<TextView>();
    collect(content, texts);
    assertNotNull(find(texts, ResourceStrings.getString(StringIds3.om_whatsnew_howto_title)));

    find(texts, ResourceStrings.getString(StringIds3.core_button_online_help)).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    Intent started = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, started.getAction());
    assertEquals(HelpUrls.getOnlineHelpUri(), started.getDataString());
  }

  @Test
  public void contactUsOpensTheHelpMenu() {
    new SupportView(context, false).show();
    Dialog whatsNew = ShadowDialog.getLatestDialog();
    List<TextView> texts = new ArrayList<TextView>();
    collect(whatsNew.findViewById(android.support.v7.appcompat.R.id.custom), texts);
    find(texts, ResourceStrings.getString(StringIds3.core_button_contact_us)).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertNotSame(whatsNew, ShadowDialog.getLatestDialog());
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
  }

  private static TextView find(List<TextView> texts, String text) {
    // Buttons show their label in capitals.
    for (TextView view : texts) if (text.equalsIgnoreCase(view.getText().toString())) return view;
    return null;
  }

  private static void collect(View view, List<TextView> out) {
    if (view instanceof TextView) out.add((TextView) view);
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
    }
  }
}
