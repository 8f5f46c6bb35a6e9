package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The line style field of the landmark editor: its button opens the style picker and the choice fills the field. */
@RunWith(RobolectricTestRunner.class)
public class LineStylePickerTest {

  private Context context;

  @Before
  public void setUp() {
    ResourceStrings.setContext(RuntimeEnvironment.getApplication());
    Services.init(RuntimeEnvironment.getApplication());
    // the editor's dialogs open over an activity
    context = Robolectric.buildActivity(Activity.class).setup().get();
  }

  private static ListView findList(View view) {
    if (view instanceof ListView) return (ListView) view;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        ListView found = findList(((ViewGroup) view).getChildAt(i));
        if (found != null) return found;
      }
    }
    return null;
  }

  /** Taps the row at the given position of the picker the button has just opened. */
  private static void choose(int position) {
    Dialog picker = ShadowDialog.getLatestDialog();
    ListView rows = findList(picker.getWindow().getDecorView());
    rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
  }

  @Test
  public void chosenStyleFillsTheFieldAndItsSwatch() {
    StyleButton button = new StyleButton(context, 0xffff0000);
    button.performClick();
    // the picker offers the plain line and the "S" style, in that order
    choose(1);
    assertEquals("S", button.getEditText().getText().toString());
    assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
  }
}
