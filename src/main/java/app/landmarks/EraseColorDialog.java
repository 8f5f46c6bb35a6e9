/*
 * Lets the user choose a color range that a tile layer erases, with one seek bar per red, green
 * and blue channel setting that channel's midpoint. Every edit changes the shared ColorRange in
 * place, and then saveRange writes it to the layer settings, refreshes the labels and reloads the
 * map. The half-width comes from the "Maps_Erase_Width" preference and is applied around the
 * current midpoints. MapColorInfo samples the pixel at the map center so the tools menu can
 * recenter the ranges on it. Menu choices come back through EraseMenuListener, EraseWidthListener
 * and EraseResetListener into setColor, setWidth and reset.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

public class EraseColorDialog extends TitledSideView implements SeekBarListener
{
	private final PrefStore prefs;
	private final TileLayerSettings settings;

	/**
	 * Package-visible so EraseMenuListener can read the sampled center color; it is registered
	 * when the content view is fetched and canceled on each active-state change.
	 */
	final MapColorInfo infoItem;

	/**
	 * Changed in place by setRange and setWidth, then handed to the settings again by saveRange
	 * after each change.
	 */
	private final ColorRange range;
	private final SeekBarRow redSeek;
	private final SeekBarRow greenSeek;
	private final SeekBarRow blueSeek;


	/**
	 * Converts between seek-bar progress and a 0–255 channel value: 255 / 0.255 gives progress
	 * 1000, and progress 500 gives round(127.5) = 128.
	 */
	private final float scale;

	private SeekBarRow createSeekBar(int initial)
	{
		SeekBarRow ret = new SeekBarRow(getContext());
		ret.setListener(this);
		ret.setRangeLabels("0", "255");
		// Divides by scale, so scale must already be assigned; the constructor sets it before it
		// builds the bars.
		ret.setProgress_UIT(Math.round(initial / scale));
		return ret;
	}

	public EraseColorDialog(CoreBuilder cb, TileLayerSettings settings)
	{
		super(cb.getViewport());

		this.settings = settings;

        prefs = cb.getSettings().getPrefStore();

		infoItem = new MapColorInfo(owner);

		// Uses the layer's existing filter when there is one, otherwise a default built from the
		// stored width, which is 5 if none was saved.
		range = loadRange(settings, prefs.getInt("Maps_Erase_Width", 5));

		scale = 255 / 1000f;
		redSeek = createSeekBar(range.getRedMid());
		greenSeek = createSeekBar(range.getGreenMid());
		blueSeek = createSeekBar(range.getBlueMid());

		// Must come after the seek bars are created because saveRange refreshes their labels; the
		// loaded or default range is written to the settings at once and the map reloads.
		saveRange(settings, range);

		setDisplayConfig(DisplayConfig.empty());

		Context context = getContext();

		LinearLayout content = (LinearLayout)Services.getRegistry().setPadding(Services.getRegistry().createLinearLayout(context, 1), 2, 2, 2, 8);

		content.addView(redSeek, LayoutRules.FILL_WIDTH);
		content.addView(greenSeek, LayoutRules.FILL_WIDTH);
		content.addView(blueSeek, LayoutRules.FILL_WIDTH);

		setContent_UIT(content);
		setIcon(DrawableRes.app_action_erase_24);
		setSubtitledTitle(StringResourceIds.maps_context_menu_erase_color, settings.getTileSource().getDisplayName());
		addCloseButton();
		// The dialog is the listener for both buttons, and onClick_UIT tells them apart by their
		// drawable id.
		addStartButton(new ActionButton(context, DrawableRes.app_action_help_online_24, StringResourceIds.core_button_online_help, this));
		addStartButton(new ActionButton(context, DrawableRes.app_action_tools_24, StringResourceIds.landmarks_create_dialog_category_tools, this));
	}

	@Override
	public View getContentView()
	{
		infoItem.register();
		return super.getContentView();
	}

	@Override
	public void setActive(boolean value)
	{
		super.setActive(value);
		// cancel runs on activation and deactivation alike; only deactivation requests closing.
		infoItem.cancel();
		if (!value) onCloseRequested();
	}

	private ColorRange loadRange(TileLayerSettings settings, int width)
	{
		ColorRange colorRange = settings.getColorFilter();

		if (colorRange == null)
		{
			// Width w gives base..255 on each channel, so w = 5 gives 245..255 with midpoint 250.
			int base = 0xFF - width * 2;
			colorRange = ColorRange.fromArray(new int[] { base, 255, base, 255, base, 255 });
		}

		return colorRange;
	}

	final void reset()
	{
		// Clears the filter, redraws the map without it and closes the dialog.
		settings.setColorFilter(null, false);
		owner.getMapNavigation().reloadAllCanvas();

		onCloseRequested();
	}


	private void saveRange(TileLayerSettings settings, ColorRange colorRange)
	{
		// When all three spans are zero, the filter is cleared instead of being stored as enabled.
		if (colorRange.getRedSpan() == 0 && colorRange.getGreenSpan() == 0 && colorRange.getBlueSpan() == 0)
			settings.setColorFilter(null, false);
		else
			settings.setColorFilter(colorRange, true);

		updateLabels();

		owner.getMapNavigation().reloadAllCanvas();
	}

	private void updateLabels()
	{
		// Shows the low value, the integer midpoint and the high value, so 245 and 255 render as
		// "r: 245 250 255" with the ends in small type.
		redSeek.setTextCurrent_UIT(Compat.fromHtml(
				"r: <small>" + Integer.toString(range.redRange[0]) + "</small> " +
						(range.redRange[0] + range.redRange[1]) / 2 + " " + "<small>" + Integer.toString(range.redRange[1]) + "</small>"));

		greenSeek.setTextCurrent_UIT(Compat.fromHtml(
				"g: <small>" + Integer.toString(range.greenRange[0]) + "</small> " +
						(range.greenRange[0] + range.greenRange[1]) / 2 + " " + "<small>" + Integer.toString(range.greenRange[1]) + "</small>"));

		blueSeek.setTextCurrent_UIT(Compat.fromHtml(
				"b: <small>" + Integer.toString(range.blueRange[0]) + "</small> " +
						(range.blueRange[0] + range.blueRange[1]) / 2 + " " + "<small>" + Integer.toString(range.blueRange[1]) + "</small>"));
	}

	private void updateProgress()
	{
		// Inverse of the progress conversion: (245 + 255) / 0.51 = 980.39, rounded to 980.
		redSeek.setProgress_UIT(Math.round((range.redRange[0] + range.redRange[1]) / (scale * 2)));
		greenSeek.setProgress_UIT(Math.round((range.greenRange[0] + range.greenRange[1]) / (scale * 2)));
		blueSeek.setProgress_UIT(Math.round((range.blueRange[0] + range.blueRange[1]) / (scale * 2)));
	}

	final void setColor(int color)
	{
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);

		setRange(range.redRange, red);
		setRange(range.greenRange, green);
		setRange(range.blueRange, blue);

		saveRange(settings, range);
		// onProgressChanged ignores changes not made by the user, so moving the bars here does not
		// recenter the ranges a second time.
		updateProgress();
	}

	/**
	 * Recenters a [low, high] pair on mid and keeps its length span = high - low + 1; an odd
	 * length splits evenly and an even one puts the extra value on the right, so span 11 gives 5
	 * on each side and span 10 gives 4 left and 5 right.
	 */
	private void setRange(int[] range, int mid)
	{
		int span = range[1] - range[0] + 1;

		if (span != 0)
		{
			int left = (span - 1) / 2;
			int right = span / 2;

			range[0] = mid - left;
			range[1] = mid + right;

			// Shifts the whole window back inside 0..255 without changing its length: mid 2 with
			// span 11 gives -3..7, which moves to 0..10.
			while (range[0] < 0)   { range[0]++; range[1]++; }
			while (range[1] > 255) { range[0]--; range[1]--; }
		}
		else
		{
			// A zero-length range stays empty but moves its position to mid.
			range[0] = mid;
			range[1] = mid - 1;
		}
	}

	final void setWidth(int width)
	{
		prefs.putInt("Maps_Erase_Width", width);

		// Midpoints are captured before the highs are rewritten, and setRange then recenters on
		// them.
		int redMid = range.getRedMid();
		int greenMid = range.getGreenMid();
		int blueMid = range.getBlueMid();

		// Sets each length to 2w + 1 so that setRange can recenter it: w = 9 at mid 250 gives
		// 241..259, which shifts to 237..255.
		range.redRange[1] = range.redRange[0] + width * 2;
		range.greenRange[1] = range.greenRange[0] + width * 2;
		range.blueRange[1] = range.blueRange[0] + width * 2;

		setRange(range.redRange, redMid);
		setRange(range.greenRange, greenMid);
		setRange(range.blueRange, blueMid);

		saveRange(settings, range);
		updateProgress();
	}

	public int getEraseWidth()
	{
		// Averages the three spans and halves the result, so spans of 10, 10 and 10 give 30 / 6 =
		// 5.
		return (range.getRedSpan() + range.getGreenSpan() + range.getBlueSpan()) / 6;
	}

	final void showWidthMenu()
	{
		ItemSelectListener listener = new EraseWidthListener(this);

		int currentWidth = getEraseWidth();

		ActionDialog menu = new ActionDialog(getContext());
		menu.setCancelButton();
		// Each item's id is its width, which EraseWidthListener passes straight to setWidth; the
		// item for the current width is shown bold.
		menu.addItem(1, "±1").setBold(currentWidth == 1);
		menu.addItem(3, "±3").setBold(currentWidth == 3);
		menu.addItem(5, "±5").setBold(currentWidth == 5);
		menu.addItem(9, "±9").setBold(currentWidth == 9);
		menu.addItem(15, "±15").setBold(currentWidth == 15);
		menu.addItem(23, "±23").setBold(currentWidth == 23);
		menu.show(listener, StringResourceIds.maps_erase_color_range_width);
	}

	private void showMenu()
	{
		ItemSelectListener listener = new EraseMenuListener(this);

		ClickListener resetListener = new EraseResetListener(this);

		ActionDialog menu = new ActionDialog(getContext());
		menu.setCancelButton();
		menu.setNeutralButton(StringResourceIds.core_button_reset, resetListener);
		menu.setDefaultFlags(StyleRes.atk_framework_group_default);
		// The center-color item appears only after a nonzero pixel has been sampled.
		if (infoItem.hasColor()) menu.addItem(new ListItem(StringResourceIds.maps_erase_color_at_center, DrawableFactory.createOverlay(DrawableRes.app_action_fullscreen_24, DrawableRes.app_action_dot_24), null));
		menu.addItem(new ListItem(StringResourceIds.maps_erase_color_range_width, DrawableFactory.createRotated(DrawableRes.app_action_expand_24, 90f), null));
		menu.show(listener, StringResourceIds.maps_context_menu_erase_color);
	}


	@Override
	public void onProgressChanged(SeekBarRow source, int progress, boolean fromUser)
	{
		if (!fromUser) return;

		if (source == redSeek)
		{
			// Progress 980 becomes round(249.9) = 250.
			int mid = Math.round(progress * scale);

			setRange(range.redRange, mid);
			saveRange(settings, range);
		}
		else if (source == greenSeek)
		{
			int mid = Math.round(progress * scale);

			setRange(range.greenRange, mid);
			saveRange(settings, range);
		}
		else if (source == blueSeek)
		{
			int mid = Math.round(progress * scale);

			setRange(range.blueRange, mid);
			saveRange(settings, range);
		}
	}

	@Override
	public void onClick_UIT(Object sender, int elementId)
	{
		// Any failure is logged silently instead of escaping the click handler; ids not matched
		// here go to the base class.
		try
		{
			if (elementId == DrawableRes.app_action_help_online_24)
			{
				IntentHelper.openUrl(viewContext.getActivity(), HelpUrls.getEraseColorHelpUri());
			}
			else if (elementId == DrawableRes.app_action_tools_24)
			{
				showMenu();
			}
			else
			{
				super.onClick_UIT(sender, elementId);
			}
		}
		catch (Throwable t) { AppLog.logSilentException(this, t, "onClick"); }
	}
}
