/*
 * A side panel that edits a map layer's brightness, contrast and saturation with three seek bars.
 * Each change turns the bar's progress into a percentage, stores the offset from 100 in the layer
 * settings and reloads every canvas. The tools button opens an ActionDialog. Its single item
 * toggles inversion through InvertColorListener, and its neutral button resets all values through
 * ResetColorListener. The help button opens the online help page, and the panel closes itself
 * whenever it becomes inactive.
 */
package app.landmarks;

import android.widget.LinearLayout;

public class MapColorDialog extends TitledSideView implements SeekBarListener
{
	private final SeekBarRow brightnessSeek;
	private final SeekBarRow contrastSeek;
	private final SeekBarRow saturationSeek;
	/**
	 * The layer being edited. InvertColorListener and ResetColorListener reach it through this
	 * package-visible field.
	 */
	final TileLayerSettings mapInstance;

	private final float step;


	public MapColorDialog(MapScreenController panel, TileLayerSettings instance)
	{
		super(panel);
		
		this.mapInstance = instance;

		// use icon
		setIcon( DrawableRes.app_action_color_24);

		// set title
		setSubtitledTitle( StringResourceIds.core_button_edit_color, instance.getTileSource().getDisplayName() );

		// buttons
		addCloseButton();
		
		// help
		addStartButton( new ActionButton( getContext(), DrawableRes.app_action_help_online_24, StringResourceIds.core_button_online_help, this ) );
		// tools
		addStartButton( new ActionButton( getContext(), DrawableRes.app_action_tools_24, StringResourceIds.landmarks_create_dialog_category_tools, this ) );

		// percent per progress unit (0 - 200 %)
		step = 0.2f;

		// add seek-bars
		this.brightnessSeek = new SeekBarRow( getContext() );
		this.brightnessSeek.setListener( this );
		this.brightnessSeek.setRangeLabels( "0\u202f%", "200\u202f%" );

		// A stored value v in -100..100 maps to progress (v + 100) / 0.2. So 0 becomes 500, -100
		// becomes 0 and 100 becomes 1000, and onProgressChanged turns these back into 100 %, 0 %
		// and 200 %.
		this.brightnessSeek.setProgress_UIT( Math.round( ((instance.getBrightness() + 100) / step ) ) );

		this.contrastSeek = new SeekBarRow( getContext() );
		this.contrastSeek.setListener( this );
		this.contrastSeek.setRangeLabels( "0\u202f%", "200\u202f%" );
		
		this.contrastSeek.setProgress_UIT( Math.round( ((instance.getContrast() + 100) / step) ) );
		
		this.saturationSeek = new SeekBarRow( getContext() );
		this.saturationSeek.setListener( this );
		this.saturationSeek.setRangeLabels( "0\u202f%", "200\u202f%" );

		this.saturationSeek.setProgress_UIT( Math.round( ((instance.getSaturation() + 100) / step) ) );

		// set compact display config
		setDisplayConfig( DisplayConfig.empty() );

		// A vertical layout padded 2, 2, 2 and 8 on its sides that stacks the three seek-bar rows
		// in the order brightness, contrast, saturation.
		LinearLayout layout = (LinearLayout)Services.getRegistry().setPadding(Services.getRegistry().createLayout(getContext(), LinearLayout.VERTICAL ), 2, 2, 2, 8 );
		layout.addView( brightnessSeek, LayoutRules.rowLayoutParams );
		layout.addView( contrastSeek, LayoutRules.rowLayoutParams );
		layout.addView( saturationSeek, LayoutRules.rowLayoutParams );

		setContent_UIT( layout );
	}

	@Override
	public void setActive( boolean active )
	{
		super.setActive( active );

		// close when deactivated
		if( !active )
		{
			onCloseRequested(); 
		}
	}


	@Override
	public void onProgressChanged(SeekBarRow seekBar, int progress, boolean fromTouch)
	{
		// Bars are told apart by identity. Each branch undoes the constructor's mapping: progress
		// 750 gives round(750 × 0.2) = 150 %, which is stored as +50.
		if (seekBar == saturationSeek)
		{
			int value = Math.round(((float) progress) * step);
			this.saturationSeek.setTextCurrent_UIT( ResourceStrings.getString( StringResourceIds.maps_utils_saturation_1p, Integer.toString(value) + "\u202f%" ) );

			this.mapInstance.setSaturation( value - 100 );
		}
		else if (seekBar == brightnessSeek)
		{
			int value = Math.round(((float) progress) * step);
			this.brightnessSeek.setTextCurrent_UIT( ResourceStrings.getString( StringResourceIds.maps_utils_brightness_1p, Integer.toString(value) + "\u202f%" ) );
			this.mapInstance.setBrightness( value - 100 );
		}
		else if (seekBar == contrastSeek)
		{
			int value = Math.round(((float) progress) * step);
			this.contrastSeek.setTextCurrent_UIT( ResourceStrings.getString( StringResourceIds.maps_utils_contrast_1p, Integer.toString(value) + "\u202f%" ) );
			this.mapInstance.setContrast( value - 100 );
		}

		// must reload everything
		owner.getMapNavigation().reloadAllCanvas();
	}

	/**
	 * Resets saturation, contrast, brightness and inversion of the current map,
	 * then refreshes the view and closes the dialog.
	 */
	final void resetColors()
	{
		// All three values return to 0, the value the seek bars show as 100 %.
		this.mapInstance.setSaturation( 0 );
		this.mapInstance.setBrightness( 0 );
		this.mapInstance.setContrast( 0 );
		this.mapInstance.setInvert( false );

		// must reload everything
		owner.getMapNavigation().reloadAllCanvas();

		// The panel closes without resetting its seek bars, because the next opening builds them
		// again from the settings.
		onCloseRequested();
	}

	/**
	 * Show options dialog
	 */
	private void showOptions()
	{
		// Both listeners hold this dialog so they can reach mapInstance and resetColors.
		InvertColorListener invertColorListener = new InvertColorListener( this );
		ResetColorListener resetColorListener = new ResetColorListener( this );
		
		ActionDialog actionDialog = new ActionDialog(getContext());
		actionDialog.setCancelButton();
		actionDialog.setNeutralButton(StringResourceIds.core_button_reset, resetColorListener);
		actionDialog.setDefaultFlags(StyleRes.atk_framework_group_default);
		// The check icon shows the current invert state. The label stays the same, and
		// InvertColorListener flips the flag when the item is chosen.
		if(mapInstance.isInvert())
			actionDialog.addItem(new ListItem(StringResourceIds.maps_edit_color_inverted, DrawableRes.atk_toolkit_widget_check_on_24));
		else
			actionDialog .addItem(new ListItem(StringResourceIds.maps_edit_color_inverted, DrawableRes.atk_toolkit_widget_check_off_24));
		actionDialog.show(invertColorListener, StringResourceIds.landmarks_create_dialog_category_tools );
	}


	@Override
	public void onClick_UIT(Object alias, int action )
	{
		try
		{
			// Actions are the drawable ids of the buttons added in the constructor. Any other id,
			// such as the close button's, goes to the base class.
			if( action == DrawableRes.app_action_help_online_24 )
			{
				// open help online
				IntentHelper.openUrl( viewContext.getContext(), HelpUrls.getChangeColorHelpUri() );
			}
			else
			if( action == DrawableRes.app_action_tools_24)
			{
				showOptions();
			}
			else
				super.onClick_UIT( alias, action );
		}
		catch( Throwable t )
		{
			// Any Throwable from these handlers is logged silently rather than passed back to the
			// caller.
			AppLog.logSilentException(this, t, "onClick" );
		}
	}
};
