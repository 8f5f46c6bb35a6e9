/*
 * Menu for the calibration session, built on OpacityMenu: it shows the opacity seek bar, four
 * corner buttons laid out like the corners they control, an undo button and an online help button.
 * A corner click toggles that corner through the controller and undo restores the last snapshot;
 * each is followed by showBlendingMenu to refresh icons and the undo button. A close request calls
 * controller.calibrate, which writes the calibration and ends the session.
 */
package app.landmarks;

import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CalibrationPanel extends OpacityMenu
	implements SeekBarListener
{
	private final DrawableButton[] cornerButtons = new DrawableButton[4];
	private final CalibrationController controller;
	private final CalibrationCorner[] corners;
	private final ActionButton undoButton;
	
	public CalibrationPanel(MapScreenController context,
		CalibrationController controller, TileLayerSettings overlay)
	{
		super(context, overlay);
		
		this.controller = controller;
		
		corners = this.controller.getCalibrationData().getCorners();
		
		for(int i = 0; i < cornerButtons.length; i++)
		{
			cornerButtons[i] =
				(DrawableButton)Services.getRegistry().setClickCallback(
					Services.getRegistry().createDrawableButton(
						getContext(), corners[i].getIcon()),
					this);
		}
		
		Services.getRegistry().setPadding(seekBar, 2, 0, 2, 2);
		
		LinearLayout contents = Services.getRegistry().createLinearLayout(getContext(),
			0, 16);
		
		setContent_UIT(contents);
		
		// Top row holds corners 0 and 1 and bottom row 3 then 2, matching the up-left, up-right,
		// down-right and down-left handles drawn by CalibrationOverlay.
		LinearLayout cornerRow2 = Services.getRegistry().createLinearLayout(getContext(),
			0);
		cornerRow2.addView(Services.getRegistry().wrapWithPadding(cornerButtons[0], 6, 12, 4, 2),
			LayoutRules.FILL_WEIGHTED);
		cornerRow2.addView(Services.getRegistry().wrapWithPadding(cornerButtons[1], 4, 12, 12, 2),
			LayoutRules.FILL_WEIGHTED);
		
		LinearLayout cornerRow1 = Services.getRegistry().createLinearLayout(getContext(),
			0);
		cornerRow1.addView(Services.getRegistry().wrapWithPadding(cornerButtons[3], 6, 2, 4, 12),
			LayoutRules.FILL_WEIGHTED);
		cornerRow1.addView(Services.getRegistry().wrapWithPadding(cornerButtons[2], 4, 2, 12, 12),
			LayoutRules.FILL_WEIGHTED);
		
		LinearLayout cornerGrid = Services.getRegistry().createLinearLayout(getContext(),
			LinearLayout.VERTICAL);
		cornerGrid.addView(cornerRow2, LayoutRules.matchWrapParams);
		cornerGrid.addView(cornerRow1, LayoutRules.matchWrapParams);
		
		TextView labelOpacity =
			Services.getRegistry().newIconText(getContext(),
				StyleIds.atk_framework_input_text_message,
				null, ResourceStrings.getString(StringResourceIds.maps_context_menu_opacity));

		LinearLayout opacityBox = Services.getRegistry().createLinearLayout(getContext(),
			LinearLayout.VERTICAL, Gravity.CENTER_VERTICAL);
		opacityBox.addView(labelOpacity, LayoutRules.FILL_WIDTH);
		opacityBox.addView(seekBar, LayoutRules.FILL_WIDTH);
		
		Services.getRegistry().addView(contents, opacityBox, LayoutRules.FILL_HORIZONTAL_WRAP);
		Services.getRegistry().addView(contents, cornerGrid, LayoutRules.FILL_WEIGHTED);
		
		setIcon(DrawableRes.app_action_maps_calibrate_24);
		setSubtitledTitle(StringResourceIds.maps_context_menu_calibrate,
			overlay.getTileSource().getDisplayName());
		undoButton =
			new ActionButton(getContext(), DrawableRes.app_action_undo_24,
				StringResourceIds.core_button_cancel, this);
		
		// Calls super directly because this class overrides addStartButton to do nothing.
		super
			.addStartButton(undoButton);
			
		super.addStartButton(new ActionButton(getContext(),
			DrawableRes.app_action_help_online_24,
			StringResourceIds.core_button_online_help,
			this));
		
		showBlendingMenu();
	}
	
	@Override
	public void onCloseRequested()
	{
		super.onCloseRequested();
		
		// Closing the panel is what commits the calibration.
		controller.calibrate();
	}
	
	@Override
	public void setActive(boolean isChecked)
	{
		super.setActive(isChecked);
	}
	
	@Override
	public void addStartButton(ActionButton button)
	{
		// buttons are only added through the superclass in the constructor
	}
	
	/**
	 * Runs after every toggle and undo here, and from the controller after each corner move, to
	 * keep icons and undo availability current.
	 */
	public void showBlendingMenu()
	{
		for(int i = 0; i < cornerButtons.length; i++)
		{
			cornerButtons[i].setImageDrawable_UIT(corners[i].getIcon());
		}
		
		undoButton.setEnabled(controller.canUndo());
	}
	
	private void onCornerToggled(int corner)
	{
		controller.toggleCorner(corner);
		showBlendingMenu();
	}
	
	private void onUndoClicked()
	{
		controller.saveCalibration();
		showBlendingMenu();
	}
	
	@Override
	public void onClick_UIT(Object host, int eventId)
	{
		try
		{
			// Corner buttons are matched by identity before the event id is checked.
			for(int i = 0; i < cornerButtons.length; i++)
			{
				if(host == cornerButtons[i])
				{
					onCornerToggled(i);
					return;
				}
			}
			// Undo and help are recognised by the drawable ids they were created with; any other
			// id goes to OpacityMenu.
			if(eventId == DrawableRes.app_action_undo_24)
			{
				onUndoClicked();
			}
			else if(eventId == DrawableRes.app_action_help_online_24)
			{
				IntentHelper.openUrl(owner.getContext(),
					HelpUrls.getMapsCalibrateHelpUri());
			}
			else
			{
				super.onClick_UIT(host, eventId);
			}
		}
		catch(Throwable t)
		{
			// Any failure in a click handler is logged without being rethrown.
			AppLog.logSilentException(this, t, "onClick");
		}
	}
}
