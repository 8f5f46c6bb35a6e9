/*
 * Starts the app, writes an .ldk with a one-waypoint set, reads the waypoint back and builds a
 * DetailsBuilder2 for it. The options hold the activity and the explorer, as the explorer's
 * details place supplies them. Firing the plugin's detailsDisplayedEvent must add an
 * ExplorerRowView to the details container. A click on that row's display button puts a decorator
 * on the waypoint in the plugin's menus and gives the map the scale of the preview canvas. find
 * and findText search the view tree depth-first and return the first match.
 */
package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J55: the explorer's details of a waypoint read from an .ldk file carry the row of its actions;
 * its "display" button shows the waypoint on the started app's map at the zoom of the preview.
 */
@RunWith(RobolectricTestRunner.class)
public class ExplorerRowTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  /**
   * The view itself is checked first, then each child in order, so the first match at any depth
   * wins; null when the tree holds none. The raw Class parameter accepts any view class.
   */
  private static View find(View view, Class type) {
    if (type.isInstance(view)) return view;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = find(((ViewGroup) view).getChildAt(i), type);
        if (found != null) return found;
      }
    }
    return null;
  }

  private static TextView findText(View view, String text) {
    // The match ignores case, so a button whose text is shown in capitals still matches the
    // resource string.
    if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString())) return (TextView) view;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        TextView found = findText(((ViewGroup) view).getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }

  @Test
  public void displayButtonOfAWaypointsDetailsShowsItOnTheMap() throws Exception {
    CoreBuilder core = AppStarter.core(AppStarter.start(new Intent(Intent.ACTION_MAIN)));
    LandmarksPlugin plugin = (LandmarksPlugin) core.getNavigator().getModuleByClass(LandmarksPlugin.class);
    // The explorer host supplies the activity and the explorer that go into the details options
    // below.
    Explorer explorer = new ExplorerHost2(core).content;

    PolygonData set = new PolygonData(new Extensions("Summits"));
    set.add(new Feature(new AltitudePoint(7, 45), new Extensions("Top")));
    File ldk = new File(folder.getRoot(), "alps.ldk");
    ArchiveEditor editor = new ArchiveEditor(ldk, new CreatorInfo("test", "Test 1.0", "http://localhost/"));
    editor.setDescription("Trip");
    editor.addWaypointList(set);
    editor.goUp();
    // The archive's first folder holds only the set written above, so its file at index 0 is that
    // set.
    StorageFile file = ArchiveNode2.of(Archive.open(ldk).getRootNode()).listFolders()[0].listFiles()[0];
    Feature top = ((WaypointEntry) FormatRegistry.loadDetected(file)).getWaypointSet().getFeatures().get(0);

    // as the explorer's details place asks for them
    PrefsBundle options = new PrefsBundle();
    options.putObject("activity", explorer.getActivity());
    options.putObject("explorer", explorer);
    DetailsBuilder2 details = new DetailsBuilder2(explorer.getActivity().getContext(), options, top);
    // A true result shows the event was handled; the row is searched for only after this call has
    // added it.
    assertTrue(EventDispatcher.fireForAction(plugin.getSettings().detailsDisplayedEvent, details));

    View row = find(details.getContainer(), ExplorerRowView.class);
    assertNotNull(row);
    // Checked before the click, so the later assertion shows that the click, not the details
    // setup, added the decorator.
    assertFalse(plugin.getMenus().hasDecorator(top));
    TextView display = findText(row, ResourceStrings.getString(StringResourceIds.core_button_display));
    assertNotNull(display);
    display.performClick();
    assertTrue(plugin.getMenus().hasDecorator(top));
    // shown for the first time, the map takes the zoom of the details' preview
    MapCanvasView preview = ((CanvasView) find(details.getContainer(), CanvasView.class)).getCanvas();
    // The preview is the first CanvasView found in the container, and the two scales are compared
    // as doubles within 1e-9.
    assertEquals(preview.getScale(), core.getViewport().getMapNavigation().getScale(), 1e-9);
  }
}
