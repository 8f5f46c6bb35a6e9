package app.landmarks;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScratchE2Test {
  static void dump(View v, String ind, StringBuilder sb) {
    sb.append(ind).append(v.getClass().getSimpleName());
    if (v instanceof TextView) sb.append(" '").append(((TextView) v).getText()).append("'");
    sb.append(v.getVisibility() == View.VISIBLE ? "" : " (hidden)").append(v.isClickable() ? " C" : "").append('\n');
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + " ", sb);
  }
  static void menu(String what) {
    Dialog d = ShadowDialog.getLatestDialog();
    if (d == null || !d.isShowing()) { System.out.println("MENU " + what + ": none"); return; }
    ListView l = (ListView) ExplorerDriver.findType(d.getWindow().getDecorView(), ListView.class);
    StringBuilder sb = new StringBuilder();
    if (l == null) dump(d.getWindow().getDecorView(), "", sb);
    else for (int i = 0; i < l.getAdapter().getCount(); i++) { Object o = l.getAdapter().getItem(i); sb.append(o instanceof ListItem ? ((ListItem) o).getId() + " " + ResourceStrings.getString(((ListItem) o).getId()) : String.valueOf(o)).append('\n'); }
    System.out.println("MENU " + what + "\n" + sb);
  }

  @Test
  public void explore() throws Exception {
    ExplorerDriver e = new ExplorerDriver();
    File dir = e.folder("e2o");
    for (String n : new String[] {"Walk", "Run"}) {
      Track walk = new Track(new Extensions(n));
      for (int i = 0; i < 6; i++) walk.addNode(new AltitudePoint(10 + i * 0.01, 20));
      new LandmarkActions2().handleTrack(new TrackEntry(LocalFile.forFile(new File(dir, n + ".trk")), walk));
    }
    e.browse().tap("e2o");
    e.listMenu("CATEGORY TRACKS", StringResourceIds.core_button_display);
    System.out.println("SHOWN " + (e.shown("Walk") != null));
    e.activity.onBackPressed(); e.settle();
    e.activity.onBackPressed(); e.settle();
    org.robolectric.shadows.ShadowLog.stream = System.out;
    System.out.println("SIDE " + e.plugin.displaySideView());
    e.settle();
    StringBuilder sb = new StringBuilder(); dump(e.activity.getWindow().getDecorView(), "", sb); System.out.println("SCREEN\n" + sb);
    View side = ExplorerDriver.findType(e.activity.getWindow().getDecorView(), LandmarksSubmenu2.class);
    System.out.println("SIDEVIEW " + side);
    ListView lv = (ListView) ExplorerDriver.findType(side, ListView.class);
    java.util.List<View> btns = new java.util.ArrayList<>();
    collect(side, btns);
    for (int k = 0; k < btns.size(); k++) {
      Thread.sleep(600);
      System.out.println("CLICK " + k + " " + btns.get(k).getClass().getSimpleName());
      btns.get(k).performClick(); e.settle();
      menu("btn " + k);
      ExplorerDriver.dismissDialogs();
    }
  }
  static void collect(View v, java.util.List<View> out) {
    if (v instanceof ActionButton || v instanceof IconButton) out.add(v);
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
  }
}
