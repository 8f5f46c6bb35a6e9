package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.zenvaro.mb.autoload.mbOrientationHeadingPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J4: a display choice in the settings is offered with the current one marked and handed to the settings at once. */
@RunWith(RobolectricTestRunner.class)
public class DisplaySettingsTest {
  private Context context;

  @Before
  public void setUp() {
    Context app = RuntimeEnvironment.getApplication();
    AppEnvironment.init(app, new NoOpProgress(), "offlinemaps", app.getPackageName());
    Services.init(app);
    HelpUrls.setContext(app);
    context = new android.view.ContextThemeWrapper(app, R.style.AppTheme);
  }

  @Test
  public void theHeadingDisplayChosenInItsDialogIsAppliedAtOnce() throws Exception {
    final List<Object> changes = new ArrayList<Object>();
    mbOrientationHeadingPreference pref = new mbOrientationHeadingPreference(context);
    pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
      @Override
      public boolean onPreferenceChange(Preference preference, Object newValue) {
        changes.add(newValue);
        return true;
      }
    });

    ListView list = open(pref);
    // The field of view is the default and is marked as the current choice.
    assertTrue(item(list, mbOrientationHeadingPreference.DISPLAY_TYPE_FOV).isBold());
    assertEquals(3, list.getAdapter().getCount());

    int line = position(list, mbOrientationHeadingPreference.DISPLAY_TYPE_LINE);
    list.performItemClick(null, line, line);
    assertEquals(1, changes.size());
    assertEquals(Integer.toString(mbOrientationHeadingPreference.DISPLAY_TYPE_LINE), changes.get(0));

    // Opened again, the dialog marks the new choice.
    list = open(pref);
    assertTrue(item(list, mbOrientationHeadingPreference.DISPLAY_TYPE_LINE).isBold());
  }

  private ListView open(Preference pref) throws Exception {
    // Dialogs opened within half a second of the last one are refused, as a double tap would be.
    org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
    Method onClick = Preference.class.getDeclaredMethod("onClick");
    onClick.setAccessible(true);
    onClick.invoke(pref);
    Dialog dialog = ShadowDialog.getLatestDialog();
    return find(dialog.findViewById(android.support.v7.appcompat.R.id.custom));
  }

  private static ListItem item(ListView list, int id) {
    return (ListItem) list.getAdapter().getItem(position(list, id));
  }

  private static int position(ListView list, int id) {
    ListAdapter adapter = list.getAdapter();
    for (int i = 0; i < adapter.getCount(); i++) {
      if (((ListItem) adapter.getItem(i)).getId() == id) return i;
    }
    throw new AssertionError("no item " + id);
  }

  private static ListView find(View view) {
    if (view instanceof ListView) return (ListView) view;
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        ListView found = find(group.getChildAt(i));
        if (found != null) return found;
      }
    }
    return null;
  }
}
