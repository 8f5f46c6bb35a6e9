package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.preference.Preference;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.zenvaro.mb.autoload.mbStorageDevicePreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J2: the storage folder preference offers the device's folders and hands the chosen one to the settings at once. */
@RunWith(RobolectricTestRunner.class)
public class StorageFolderTest {
  private Context context;

  @Before
  public void setUp() {
    Context app = RuntimeEnvironment.getApplication();
    AppEnvironment.init(app, new NoOpProgress(), "offlinemaps", app.getPackageName());
    Services.init(app);
    HelpUrls.setContext(app);
    // The device: one shared storage volume with room left.
    java.io.File volume = android.os.Environment.getExternalStorageDirectory();
    volume.mkdirs();
    org.robolectric.shadows.ShadowStatFs.registerStats(volume.getAbsolutePath(), 1000000, 500000, 500000);
    // The settings screen runs in the app's themed activity.
    context = new android.view.ContextThemeWrapper(app, R.style.AppTheme);
  }

  @Test
  public void choosingAWritableFolderHandsItToTheSettings() throws Exception {
    final List<Object> changes = new ArrayList<Object>();
    mbStorageDevicePreference pref = new mbStorageDevicePreference(context);
    pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
      @Override
      public boolean onPreferenceChange(Preference preference, Object newValue) {
        changes.add(newValue);
        return true;
      }
    });
    click(pref);

    Dialog dialog = ShadowDialog.getLatestDialog();
    assertNotNull(dialog);
    List<AbstractRadioButton> radios = new ArrayList<AbstractRadioButton>();
    // The folders are the dialog's content, not its title.
    collect(dialog.findViewById(android.support.v7.appcompat.R.id.custom), radios);
    assertTrue("a writable folder is offered", radios.size() > 0);
    AbstractRadioButton last = radios.get(radios.size() - 1);
    last.setChecked(true);

    ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    assertEquals(1, changes.size());
    assertTrue(new java.io.File((String) changes.get(0)).isDirectory());
  }

  @Test
  public void cancelLeavesTheSettingUnchanged() throws Exception {
    final List<Object> changes = new ArrayList<Object>();
    mbStorageDevicePreference pref = new mbStorageDevicePreference(context);
    pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
      @Override
      public boolean onPreferenceChange(Preference preference, Object newValue) {
        changes.add(newValue);
        return true;
      }
    });
    click(pref);
    Dialog dialog = ShadowDialog.getLatestDialog();
    ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    assertEquals(0, changes.size());
  }

  private void click(Preference pref) throws Exception {
    Method onClick = Preference.class.getDeclaredMethod("onClick");
    onClick.setAccessible(true);
    onClick.invoke(pref);
  }

  private static void collect(View view, List<AbstractRadioButton> out) {
    if (view instanceof AbstractRadioButton) out.add((AbstractRadioButton) view);
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
    }
  }
}
