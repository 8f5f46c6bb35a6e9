/*
 * Builds one "Track" section of a details view on a plain activity and makes it level two. Through
 * its CollapsibleGroup, the test checks that the section starts collapsed and opens from its
 * header, with the expand listener receiving 2 for the collapse and 1 for the open.
 */
package app.landmarks;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The titled sections of a details view: a level-two section starts collapsed, a tap on its
 * header opens it, and its expand listener hears both.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailsSectionsTest {

  @Test
  public void levelTwoSectionOpensFromItsHeader() {
    ResourceStrings.setContext(RuntimeEnvironment.getApplication());
    Services.init(RuntimeEnvironment.getApplication());
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    SectionBuilder section = new DetailsBuilder2(activity, new PrefsBundle(), null).newSection("Track");
    // A one-element array so that the anonymous listener can record the last value it heard.
    final int[] heard = {0};
    section.setExpandListener(new ClickListener() {
      @Override
      public void onClick_UIT(Object sender, int what) {
        heard[0] = what;
      }
    });
    section.setLevelTwo2();

    CollapsibleGroup group = (CollapsibleGroup) section.getView();
    // The title is shown upper-cased.
    assertEquals("TRACK", group.titleView.getText().toString());
    assertEquals(View.GONE, group.bodyView.getVisibility());
    assertEquals(2, heard[0]);

    group.headerView.performClick();
    assertEquals(View.VISIBLE, group.bodyView.getVisibility());
    assertEquals(1, heard[0]);
  }
}
