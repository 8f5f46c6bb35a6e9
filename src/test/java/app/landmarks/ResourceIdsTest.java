/*
 * Checks by reflection that every static int field of the app's id-holder classes names a resource
 * of an allowed type whose entry name equals the field name, and that the resource loads the way
 * its type is used. check gathers every failure of one class and asserts once, so one run reports
 * all bad fields of that class. The other tests start the app and compare the names it looks up
 * with string resources, share a file through the manifest's file provider, and ask the package
 * manager which activity takes the launcher and other intents, which permissions are requested and
 * which SDK is targeted.
 */
package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every id that the code's id classes and resource holders name is a resource of the right type. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private Context context;
  private Resources res;

  /**
   * The string and resource helpers get the Robolectric application context here, before load
   * fetches strings or opens raw streams through them.
   */
  @Before
  public void setUp() {
    context = RuntimeEnvironment.getApplication();
    res = context.getResources();
    ResourceStrings.setContext(context);
    AppResources.setContext(context);
  }

  /** Walks each class's static int fields and loads each id as a resource of one of the given types. */
  private int check(Class<?> holder, String... types) throws Exception {
    // Failures are collected instead of asserted one by one, so a single run lists every bad field
    // of the class.
    List<String> failures = new ArrayList<>();
    int count = 0;
    for (Field field : holder.getDeclaredFields()) {
      // Only static int fields are taken as ids; instance fields and fields of other types are
      // skipped.
      if (!Modifier.isStatic(field.getModifiers()) || field.getType() != int.class) continue;
      // the design library's password-toggle animators that aapt files under drawable are no drawables
      if (field.getName().matches("avd_.*_[23]")) continue;
      // Fields may be private, so access is opened before reading; the receiver is null because
      // the field is static.
      field.setAccessible(true);
      int id = field.getInt(null);
      // Each message is labelled with class, field and the id in hex.
      String where = holder.getSimpleName() + "." + field.getName() + " (0x" + Integer.toHexString(id) + ")";
      try {
        // getResourceTypeName throws for an id with no resource; the catch records that as a
        // failure and the loop goes on with the next field.
        String type = res.getResourceTypeName(id);
        if (!Arrays.asList(types).contains(type)) {
          failures.add(where + " is a " + type);
          continue;
        }
        // An id of the right type can still point at another entry, so the field name must equal
        // the entry name; a mismatch throws AssertionError, which the catch records as well.
        assertEquals(where, field.getName(), res.getResourceEntryName(id));
        load(type, id, field.getName());
        // Only ids that passed both checks and loaded are counted.
        count++;
      } catch (Throwable t) {
        failures.add(where + ": " + t);
      }
    }
    assertTrue(failures.toString(), failures.isEmpty());
    // A class whose fields were all skipped or failed fails here, including one with no static int
    // field at all, where failures is empty but count stays 0.
    assertTrue(holder.getSimpleName(), count > 0);
    return count;
  }

  /**
   * Loads the resource the way its type is used; any exception or failed assertion goes up to
   * check, which records it against the field.
   */
  private void load(String type, int id, String name) throws Exception {
    switch (type) {
      case "string":
        String text = ResourceStrings.getString(id);
        assertTrue(name, text != null && !text.isEmpty());
        // the _1p and _2p strings are formatted with as many arguments
        if (name.matches(".*_1p(_s)?")) assertTrue(name, ResourceStrings.getString(id, "ARG1").contains("ARG1"));
        if (name.matches(".*_2p(_s)?")) {
          String two = ResourceStrings.getString(id, "ARG1", "ARG2");
          assertTrue(name, two.contains("ARG1") && two.contains("ARG2"));
        }
        break;
      case "color":
        assertNotNull(name, res.getColorStateList(id, context.getTheme()));
        break;
      case "style":
        // A style is checked by resolving one attribute through it; the TypedArray is recycled
        // straight away as nothing is read from it.
        TypedArray a = context.obtainStyledAttributes(id, new int[] {android.R.attr.textSize});
        a.recycle();
        break;
      case "drawable":
        assertNotNull(name, res.getDrawable(id, context.getTheme()));
        break;
      case "raw":
        // try-with-resources closes the stream even when an assertion below fails.
        try (InputStream in = AppResources.openRawResource(id)) {
          int first = in.read();
          // the symbols are SVG, which the icon loader recognises by its first byte
          if (name.startsWith("icon_") || name.startsWith("img_")) assertEquals(name, '<', first);
          else assertTrue(name, first >= 0);
        }
        break;
      case "layout":
      case "xml":
        // Layouts and xml files are both read as compiled XML, so opening a parser is enough; it
        // is closed once checked.
        XmlResourceParser parser = res.getXml(id);
        assertNotNull(name, parser);
        parser.close();
        break;
      default:
        // A type that a caller allows but this switch does not handle fails outright.
        throw new AssertionError(name + ": " + type);
    }
  }

  @Test
  public void idTablesNameTheirResources() throws Exception {
    // Each of these tables must hold only strings.
    for (Class<?> c : new Class<?>[] {StringIds.class, StringIds3.class, StringResourceIds.class, StringResources.class, ResourceIds.class}) {
      check(c, "string");
    }
    for (Class<?> c : new Class<?>[] {ColorIds.class, ColorRes.class, ThemeColorIds.class, ThemeColorIds2.class, ThemeIds.class}) {
      check(c, "color");
    }
    // StringIds2 is checked for styles only.
    check(StringIds2.class, "style");
  }

  @Test
  public void holdersNameTheirResources() throws Exception {
    for (Class<?> c : new Class<?>[] {DrawableRes.class, DrawableIds.class, IconIds.class, RResourceIds.class, CoreDrawableRes.class,
        ToolkitDrawableRes.class, AppDrawableRes.class, ToolkitIcons.class, SupportDrawableIds.class}) {
      check(c, "drawable");
    }
    for (Class<?> c : new Class<?>[] {LayoutIds.class, StyleIds.class, StyleResourceIds.class, TextStyles.class, TextStyleRes.class,
        DetailResourceIds.class, StyleResources.class, ToolkitIds.class, LabelIds.class, MapStringIds.class, MbStringIds.class,
        ModStringIds.class, ModStrings.class, MenuIds.class}) {
      check(c, "style");
    }
    // These holders mix two types, so each of their fields may be either listed type.
    check(StyleRes.class, "style", "color");
    check(IdRes.class, "color");
    check(ColorResourceIds.class, "color");
    check(StringRes.class, "string");
    check(StringId.class, "string");
    check(LayoutRes.class, "style", "layout");
    check(XmlResourceIds.class, "xml");
    check(IconResources.class, "raw");
    // the code names drawables through R itself too
    check(R.drawable.class, "drawable");
    check(R.raw.class, "raw");
    check(R.xml.class, "xml");
    check(R.layout.class, "layout");
    // ForegroundLayout reads these attributes from its styleable
    for (int attr : StyleableAttributes.ForegroundLinearLayout) assertEquals("attr", res.getResourceTypeName(attr));
  }

  /** The app's names, store links and help pages that the started app's UserAgentManager and HelpUrls look up by name are its strings. */
  @Test
  public void namesLookedUpByNameAreStrings() throws Exception {
    // Starting the app fills AppEnvironment.agent, which the assertions below read.
    AppStarter.start(new Intent(Intent.ACTION_MAIN));
    UserAgentManager agent = AppEnvironment.agent;
    assertEquals(res.getString(R.string.application_name), agent.getAppName());
    assertEquals(res.getString(R.string.application_activity_name), agent.getActivityName());
    assertEquals(res.getString(R.string.application_product), agent.getProductName());
    assertEquals(res.getString(R.string.application_uri_google_play), agent.getGooglePlayUri());
    assertEquals(res.getString(R.string.application_uri_amazon), agent.getAmazonUri());
    // Only the start of the user agent is fixed: the agent string followed by a slash.
    assertTrue(agent.getUserAgent(), agent.getUserAgent().startsWith(res.getString(R.string.application_agent) + "/"));
    assertEquals(res.getString(R.string.application_uri_online_help_maps), HelpUrls.getMapsHelpUri());
  }

  /** A file the app shares is served by the provider the manifest declares, under the authority FileUriCodec builds. */
  @Test
  public void sharedFilesAreServedByTheManifestProvider() throws Exception {
    File file = folder.newFile("shared track.gpx");
    // Six bytes are written, which the provider's SIZE column must then report.
    try (OutputStream out = new FileOutputStream(file)) {
      out.write("<gpx/>".getBytes("UTF-8"));
    }
    // The uri is built for the file; the query below goes through whichever provider the manifest
    // registers for its authority.
    android.net.Uri uri = CompatFileProvider.getUriForFile(context, file);
    assertEquals("app.landmarks.fileprovider", uri.getAuthority());
    try (android.database.Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
      assertTrue(cursor.moveToFirst());
      assertEquals("shared track.gpx", cursor.getString(cursor.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME)));
      assertEquals(6L, cursor.getLong(cursor.getColumnIndex(android.provider.OpenableColumns.SIZE)));
    }
  }

  /** The manifest starts OfflineMapsActivity from the launcher and for each intent the code handles, asks the permissions the code checks, and targets SDK 34 at most. */
  @Test
  public void manifestDeclaresTheLauncherIntentsAndPermissions() throws Exception {
    PackageManager pm = context.getPackageManager();
    String activity = "net.zenvaro.offlinemapsplus.OfflineMapsActivity";
    // The package's launch intent must resolve to this one activity class, compared by class name.
    assertEquals(activity, pm.getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName());
    // Each intent, from geo and map links to the two prefixed actions and a file view or share,
    // must resolve with MATCH_DEFAULT_ONLY, which counts only filters in the DEFAULT category, to
    // the same activity.
    for (Intent intent : new Intent[] {new Intent(Intent.ACTION_VIEW, Uri.parse("geo:45.5,6.25?z=12")),
        new Intent(Intent.ACTION_VIEW, Uri.parse("https://geohash.org/u0m1")), new Intent(Intent.ACTION_VIEW, Uri.parse("https://goo.gl/maps/abc")),
        new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/maps/place/Graz")),
        new Intent("net.zenvaro.intent.action.DISPLAY_LOCATION"),
        new Intent(ActionIntentRouter.getActionPrefix(context) + "LANDMARKS_FAST_WAYPOINT"),
        new Intent(ActionIntentRouter.getActionPrefix(context) + "APP_STOP"),
        new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File("/sdcard/track.gpx")), "application/gpx+xml"),
        new Intent(Intent.ACTION_SEND).setType("application/vnd.google-earth.kml+xml")}) {
      ResolveInfo info = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
      assertNotNull(intent.toString(), info);
      assertEquals(intent.toString(), activity, info.activityInfo.name);
    }
    // GET_PERMISSIONS fills requestedPermissions; containsAll lets the manifest request more than
    // these three.
    PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
    // storage writes ask WRITE_EXTERNAL_STORAGE only up to SDK 28, as the manifest declares it
    assertTrue(Arrays.toString(info.requestedPermissions), Arrays.asList(info.requestedPermissions).containsAll(Arrays.asList(
        "android.permission.INTERNET", "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_EXTERNAL_STORAGE")));
    assertTrue(info.applicationInfo.targetSdkVersion <= 34);
    // The provider that serves the file authority must be the class named here.
    assertEquals("net.zenvaro.mb.autoload.mbFileProvider", pm.resolveContentProvider("app.landmarks.fileprovider", 0).name);
  }
}
