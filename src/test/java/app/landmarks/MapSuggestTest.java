package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import server.AppServer;

/**
 * J29 from the start: the online maps' list offers "Suggest a map"; the tags typed there and the
 * area the map shows are posted to the app's server (its stand-in), which stores them and counts
 * the maps they match, and the user is told the number found or that none was found.
 */
@RunWith(RobolectricTestRunner.class)
public class MapSuggestTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  private AppServer server;
  private File data;
  private CoreBuilder core;

  @Before
  public void setUp() throws Exception {
    data = folder.newFolder("data");
    File maps = new File(data, "maps");
    maps.mkdirs();
    Files.write(new File(maps, "12_Alps topo.aqx").toPath(), "<aqx/>".getBytes(StandardCharsets.UTF_8));
    Files.write(new File(maps, "13_City streets.aqx").toPath(), "<aqx/>".getBytes(StandardCharsets.UTF_8));
    server = new AppServer(0, data).start();
  }

  @After
  public void tearDown() {
    try {
      server.stop();
    } catch (IllegalStateException stoppedByTheTest) {
    }
    ServerStart.clearSettings();
  }

  /** Picks the suggest row of the online place, types the tags and waits for what the user is told. */
  private String suggest(String tags) throws Exception {
    core = AppStarter.core(ServerStart.start(server.getPort()));
    BaseExplorerItem list = ServerStart.section(ServerStart.openOnlinePlace(core), ResourceStrings.getString(StringResourceIds.maps_community_list_title));
    int row = list.getCount() - 2;
    while (!ResourceStrings.getString(StringResourceIds.maps_online_suggest).contentEquals(list.getItemDescription(row))) row--;
    list.onItemClick(row, null);
    AlertDialog dialog = (AlertDialog) ExplorerDriver.latest();
    ((EditText) ExplorerDriver.findType(dialog.getWindow().getDecorView(), EditText.class)).setText(tags);
    ShadowToast.reset();
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    assertTrue(ServerStart.await(() -> ShadowToast.getTextOfLatestToast() != null));
    return ShadowToast.getTextOfLatestToast();
  }

  @Test
  public void suggestionIsStoredAndItsMatchesCounted() throws Exception {
    assertEquals("1 map", suggest("topo, hiking"));
    // tags, (no voucher), the area shown: west,north,east,south around the map's centre
    String[] sent = new String(Files.readAllBytes(new File(data, "suggestions.txt").toPath()), StandardCharsets.UTF_8).split("\t");
    assertEquals("topo, hiking", sent[0]);
    assertEquals("", sent[1]);
    String[] area = sent[2].trim().split(",");
    GeoPoint centre = core.getViewport().getMapNavigation().getCenterCopy();
    assertTrue(sent[2], Double.parseDouble(area[0]) < centre.getLongitude() && centre.getLongitude() < Double.parseDouble(area[2]));
    assertTrue(sent[2], Double.parseDouble(area[3]) < centre.getLatitude() && centre.getLatitude() < Double.parseDouble(area[1]));
  }

  @Test
  public void noMatchingMapIsReportedAsNoResult() throws Exception {
    assertEquals(ResourceStrings.getString(StringResourceIds.search_dialog_no_results_p), suggest("nautical"));
    assertTrue(new File(data, "suggestions.txt").isFile());
  }

  @Test
  public void serverDownIsReportedAsFailure() throws Exception {
    server.stop();
    assertEquals(ResourceStrings.getString(StringResourceIds.core_toolkit_error_no_network), suggest("topo"));
  }
}
