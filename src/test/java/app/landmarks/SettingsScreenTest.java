package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.Toolbar;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.zenvaro.mb.autoload.mbOrientationHeadingPreference;
import net.zenvaro.mb.autoload.mbZoomControlsPreference;
import net.zenvaro.offlinemapsplus.OfflineMapsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowStatFs;

/** J4: the settings screen opened from the main menu shows the app's own values, and a change there applies at once. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
	private static final String ANDROID = "http://schemas.android.com/apk/res/android";

	@Test
	public void keepScreenOnChangedInTheSettingsAppliesAtOnce() throws Exception {
		OfflineMapsActivity activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
		View map = activity.getRootView().getContentView().getView();
		assertFalse(map.getKeepScreenOn());

		View decor = openSettings(activity);

		// The toolbar shows the screen's title and the close button's icon from the app's drawables.
		Toolbar toolbar = find(decor, Toolbar.class);
		assertNotNull(find(toolbar, ResourceStrings.getString(StringResourceIds.core_button_settings)));
		assertEquals(IconIds.app_action_close_24, shadowOf(find(toolbar, ActionMenuItemView.class).getCompoundDrawables()[0]).getCreatedFromResId());

		// Every preference of the settings resource shows its title.
		XmlResourceParser xml = activity.getResources().getXml(XmlResourceIds.settings);
		for (int event = xml.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = xml.next()) {
			int title = event == XmlResourceParser.START_TAG ? xml.getAttributeResourceValue(ANDROID, "title", 0) : 0;
			// The immersive option is dropped where the display has no navigation bar to hide, as here.
			if (title != 0 && !("Core_Immersive".equals(xml.getAttributeValue(ANDROID, "key")) && !Compat.isFullScreenHideNavigationSupported(activity))) {
				assertNotNull(xml.getAttributeValue(ANDROID, "key"), find(decor, ResourceStrings.getString(title)));
			}
		}

		// The screen shows the values the app runs with: the status bar hidden, no exit question.
		assertTrue(checkBox(decor, StringResourceIds.settings_technical_hide_status_bar_title).isChecked());
		assertFalse(checkBox(decor, StringResourceIds.settings_technical_confirm_exit_title).isChecked());

		CheckBox screenOn = checkBox(decor, StringResourceIds.settings_technical_screen_on_title);
		assertFalse(screenOn.isChecked());
		clickable(screenOn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(map.getKeepScreenOn());

		// A distance unit picked from its list is the app's unit at once.
		ListView units = find(openRow(decor, StringResourceIds.settings_display_distances_title).getWindow().getDecorView(), ListView.class);
		int first = -1;
		int other = -1;
		for (int i = 0; i < units.getAdapter().getCount(); i++) {
			Object row = units.getAdapter().getItem(i);
			if (row instanceof ListItem && ((ListItem) row).getText() != null) {
				if (((ListItem) row).isBold()) first = i;
				else other = i;
			}
		}
		String picked = ((ListItem) units.getAdapter().getItem(other)).getText().toString();
		assertNotEquals(picked, String.valueOf(((Labeled2) AppEnvironment.session.getDistance()).getLabel()));
		units.performItemClick(null, other, other);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(picked, String.valueOf(((Labeled2) AppEnvironment.session.getDistance()).getLabel()));

		// The unit is the app's for the tests that follow: the first one is put back.
		units = find(openRow(decor, StringResourceIds.settings_display_distances_title).getWindow().getDecorView(), ListView.class);
		units.performItemClick(null, first, first);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Zoom controls, long-press action, render resolution, touch and colours changed on the screen apply to the map at once. */
	@Test
	public void mapSettingsChangedOnTheScreenApplyAtOnce() throws Exception {
		OfflineMapsActivity activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
		MapScreenController screen = AppStarter.core(activity).getViewport();
		MapCanvasView map = screen.getMapNavigation();
		assertTrue(zoomButtonsShown(map));
		assertEquals(8, longPressLayers(map));
		View decor = openSettings(activity);

		pick(openRow(decor, StringResourceIds.settings_canvas_zoom_type_title), mbZoomControlsPreference.ZOOM_CONTROLS_NONE, null);
		assertFalse(zoomButtonsShown(map));

		// The long press no longer shows the bare map once "map only" is unticked.
		pick(openRow(decor, StringResourceIds.settings_canvas_long_press_map_title), 1, null);

		int mode = -1;
		for (int index : ScaleModes.getScaleIndexes(activity)) {
			if (index != map.getRenderMode()) mode = index;
		}
		pick(openRow(decor, StringResourceIds.settings_canvas_hres_map_title), mode, null);
		assertEquals(mode, map.getRenderMode());

		clickRow(decor, StringResourceIds.settings_canvas_multitouch_rotate_title);

		// A swatch of the colour picker (red first, blue fourth) is taken at once: the info box's, the landmarks'.
		swatch(openRow(decor, StringResourceIds.settings_canvas_infobox_background_title), 0);
		assertEquals(Color.RED, screen.getCanvasSettings().getBoxColor());
		swatch(openRow(decor, StringResourceIds.settings_landmarks_display_color_title), 3);
		LandmarksPlugin landmarks = (LandmarksPlugin) AppStarter.core(activity).getNavigator().getModuleByClass(LandmarksPlugin.class);
		assertEquals(Color.BLUE, landmarks.getWaypoints().getDefaultDisplayColor());

		closeDialogs();
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(map.getLayerCount(), longPressLayers(map));
		// Two-finger rotation is off: the map does not turn.
		float azimuth = map.getMapState().getAzimuth();
		screen.getRenderer().applyRotation(azimuth + 30f);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		assertEquals(azimuth, map.getMapState().getAzimuth(), 0.01f);
	}

	/** The zoom buttons are drawn with the map's controls. */
	private static boolean zoomButtonsShown(MapCanvasView map) {
		for (Object entry : map.getListeners().drawControls.getListeners()) {
			if (((SortedEntry) entry).getValue() instanceof ZoomButtonsOverlay) return true;
		}
		return false;
	}

	/** The map's layer flags while a finger stays down past the long-press delay. */
	private static int longPressLayers(MapCanvasView map) {
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 240f, 400f, 0);
		map.getCanvas().onTouchEvent(down);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(MapTouchHandler.LONG_PRESS_TIMEOUT + 50));
		int layers = map.getLayerCount();
		MotionEvent up = MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 240f, 400f, 0);
		map.getCanvas().onTouchEvent(up);
		shadowOf(Looper.getMainLooper()).idle();
		return layers;
	}

	private static void swatch(Dialog colours, int position) {
		GridView swatches = find(colours.getWindow().getDecorView(), GridView.class);
		swatches.getAdapter().getView(position, null, swatches).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void closeDialogs() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) dialog.dismiss();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The coordinate format with its preview, the status bar, the keyguard, the heading display and the storage folder changed on the screen apply at once. */
	@Test
	public void formatsDisplayAndStorageChangedOnTheScreenApplyAtOnce() throws Exception {
		// The device: one shared storage volume with room left.
		File volume = android.os.Environment.getExternalStorageDirectory();
		ShadowStatFs.registerStats(volume.getAbsolutePath(), 1000000, 500000, 500000);
		OfflineMapsActivity activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
		String appFolder = volume.getCanonicalPath() + "/OfflineMaps/";
		assertEquals(appFolder, AppEnvironment.paths.getAppFolder());
		GeoPoint centre = AppStarter.core(activity).getViewport().getMapNavigation().getCenter();
		String format = AppEnvironment.session.getPrimarySystem().getName();
		assertTrue(fullscreen(activity));
		View decor = openSettings(activity);

		// The format's row previews the map centre in the format picked from its list; the map's coordinates take it.
		pick(openRow(decor, StringResourceIds.settings_display_location_title), 0, "Mgrs");
		LocationFormat mgrs = LocationFormats.findFormatById("Mgrs");
		layOut(decor);
		assertNotNull(find(decor, mgrs.getLabel() + "\n" + mgrs.getCrs().formatPoint(centre)));
		assertEquals("Mgrs", AppEnvironment.session.getPrimarySystem().getName());

		// The map shows the status bar from now on.
		clickRow(decor, StringResourceIds.settings_technical_hide_status_bar_title);

		assertFalse(shadowOf(activity).getShowWhenLocked());
		clickRow(decor, StringResourceIds.settings_technical_disable_keyguard_title);
		assertTrue(shadowOf(activity).getShowWhenLocked());

		// The heading display picked from its list is the one its list marks from now on.
		Dialog heading = openRow(decor, StringResourceIds.settings_orientation_heading_display_type_title);
		assertTrue(row(heading, mbOrientationHeadingPreference.DISPLAY_TYPE_FOV).isBold());
		pick(heading, mbOrientationHeadingPreference.DISPLAY_TYPE_LINE, null);
		assertTrue(row(openRow(decor, StringResourceIds.settings_orientation_heading_display_type_title), mbOrientationHeadingPreference.DISPLAY_TYPE_LINE).isBold());
		closeDialogs();

		// Cancel keeps the folder; another writable folder is kept for the next start, which the app asks for.
		// The volume's row shows its app folder.
		String restart = ResourceStrings.getString(StringResourceIds.core_toolkit_message_restart_application_s);
		((AlertDialog) openRow(decor, StringResourceIds.settings_technical_path_title)).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(PreferenceManager.getDefaultSharedPreferences(activity).getString("Core_Path", null));
		AlertDialog folders = (AlertDialog) openRow(decor, StringResourceIds.settings_technical_path_title);
		List<AbstractRadioButton> radios = new ArrayList<AbstractRadioButton>();
		collect(folders.getWindow().getDecorView(), radios);
		assertTrue(ShellUi.dialogTexts().contains(ResourceStrings.getString(StringResourceIds.settings_technical_path_dialog_app_path) + ": " + appFolder));
		radios.get(radios.size() - 1).setChecked(true);
		folders.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		String path = PreferenceManager.getDefaultSharedPreferences(activity).getString("Core_Path", null);
		assertNotEquals(AppEnvironment.paths.getStorageRoot(), path);
		assertTrue(new File(path).isDirectory());
		assertTrue(ShellUi.dialogTexts().contains(restart));
		closeDialogs();
		// The format is the app's for the tests that follow: the first one is put back.
		pick(openRow(decor, StringResourceIds.settings_display_location_title), 0, format);

		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(fullscreen(activity));

		// The next start keeps its files in the chosen folder.
		activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
		assertEquals(StringUtils.ensureSuffix(path, "/"), AppEnvironment.paths.getStorageRoot());

		// The volume's row picked there brings the next start back to the volume's app folder.
		folders = (AlertDialog) openRow(openSettings(activity), StringResourceIds.settings_technical_path_title);
		radios.clear();
		collect(folders.getWindow().getDecorView(), radios);
		radios.get(0).setChecked(true);
		folders.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		activity = AppStarter.start(new Intent(Intent.ACTION_MAIN));
		assertEquals(appFolder, AppEnvironment.paths.getAppFolder());
		// Its row comes checked.
		radios.clear();
		collect(openRow(openSettings(activity), StringResourceIds.settings_technical_path_title).getWindow().getDecorView(), radios);
		assertTrue(radios.get(0).isChecked());
	}

	/** I5: the heading display "Line" on a map turned with the compass (Rotate on) points along the heading, straight up from the position. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theHeadingLineOnAMapTurnedWithTheCompassPointsUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
		Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		sensors.addSensor(orientation);
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		CoreBuilder core = AppStarter.core(AppStarter.start(new Intent(Intent.ACTION_MAIN)));
		MapCanvasView map = core.getViewport().getMapNavigation();
		View view = map.getCanvas();
		int cx = view.getWidth() / 2, cy = view.getHeight() / 2;
		// a fix at the map's centre, "Line", and the compass on at 300°
		LocationService gps = new LocationService(app);
		gps.release();
		gps.setRequestedSource("gps");
		gps.activate(true);
		Coordinate centre = map.getRenderer().unprojectTo(cx, cy, new GeoPoint());
		LocationOnOffTest.feed(manager, LocationOnOffTest.fix(centre.getLongitude(), centre.getLatitude(), 0f));
		core.getSettings().saveSetting("Ori_Head_Type", String.valueOf(mbOrientationHeadingPreference.DISPLAY_TYPE_LINE));
		OrientationProvider compass = ((OrientationController) core.getNavigator().getModuleByClass(OrientationController.class)).getCompass();
		compass.activate(true);
		long end = System.currentTimeMillis() + 30_000;
		while ((Float.isNaN(compass.getAzimuth(true)) || Math.abs(map.getMapState().getAzimuth() - compass.getAzimuth(true)) > 0.05) && System.currentTimeMillis() < end) {
			sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(orientation).setTimestamp(System.nanoTime()).setValues(new float[] {300f, 0f, 0f}).build());
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shown));
		assertTrue(Integer.toHexString(shown.getPixel(cx, cy - 100)), MapFilesTest.near(Color.RED, shown.getPixel(cx, cy - 100)));
		compass.deactivate();
		gps.deactivate(false);
	}

	private static boolean fullscreen(OfflineMapsActivity activity) {
		return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
	}

	private static ListItem row(Dialog dialog, int id) {
		ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((ListItem) list.getAdapter().getItem(i)).getId() == id) return (ListItem) list.getAdapter().getItem(i);
		}
		throw new AssertionError("no row " + id);
	}

	private static void collect(View view, List<AbstractRadioButton> out) {
		if (view instanceof AbstractRadioButton) out.add((AbstractRadioButton) view);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
		}
	}

	/** Opens the settings screen from the main menu; a tall window lays out every row of its list. */
	private static View openSettings(OfflineMapsActivity activity) {
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)));
		clickable(find(activity.getWindow().getDecorView(), ResourceStrings.getString(StringResourceIds.core_button_settings))).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View decor = activity.getWindow().getDecorView();
		layOut(decor);
		return decor;
	}

	private static void layOut(View decor) {
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 8000);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the settings row titled by the string and returns the dialog it opens. */
	static Dialog openRow(View decor, int title) {
		// Dialogs opened within half a second of the last one are refused, as a double tap would be.
		ActionDialog.lastDisplayTime = 0;
		layOut(decor);
		clickable(find(decor, ResourceStrings.getString(title))).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	/** Ticks or unticks the check box of the settings row titled by the string. */
	private static void clickRow(View decor, int title) {
		layOut(decor);
		clickable(find(decor, ResourceStrings.getString(title))).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks the row of the dialog's list whose item has the id or holds the value. */
	private static void pick(Dialog dialog, int id, Object value) {
		ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object row = list.getAdapter().getItem(i);
			if (row instanceof ListItem && (value == null ? ((ListItem) row).getId() == id : value.equals(((ListItem) row).getValue()))) {
				list.performItemClick(null, i, i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no row " + id + " " + value);
	}

	/** The check box in the settings row titled by the string. */
	private static CheckBox checkBox(View decor, int title) {
		View row = clickable(find(decor, ResourceStrings.getString(title)));
		CheckBox box = find(row, CheckBox.class);
		assertNotNull(box);
		return box;
	}

	private static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The view that shows the text. */
	private static View find(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The row that takes the click for the view. */
	private static View clickable(View view) {
		while (!view.isClickable() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		return view;
	}
}
