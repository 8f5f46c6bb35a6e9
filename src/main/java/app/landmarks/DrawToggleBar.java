package app.landmarks;

import android.widget.Button;

/**
 * Button bar that also offers a toggle for the draw mode.
 */
public class DrawToggleBar extends ButtonBar2
	{
	protected final FollowState drawState;

	/**
	 * Null until createDrawButton, which must run before toggleDraw.
	 */
	protected Button drawButton = null;

	/**
	 * Connect this object with other components. Call this before any other
	 * methods.
	 * @param context UI context.
	 * @param panel Landmark editor control.
	 * @param creator Landmarks editor core.
	 * @param drawState State toggled by the draw button.
	 */
	public DrawToggleBar(UiContext context,
		LandmarkPanel panel, LandmarkCreator2 creator, FollowState drawState)
		{
		super(context, panel, creator);
		this.drawState = drawState;
		}

	public void createDrawButton()
		{
		ClickListener action = new DrawToggleClick(this);
		drawButton = panel.getControlButtonsLayout().addButton(
			StringResourceIds.landmarks_create_side_draw,
			DrawableRes.atk_toolkit_widget_check_off_24, action);
		}

	protected void toggleDraw()
		{
		// The icon follows the state read back after toggling, so it matches whatever setEnabled
		// kept.
		drawState.setEnabled(!drawState.isEnabled());
		if (drawState.isEnabled())
			Services.getRegistry().setButtonIcon(drawButton,
				DrawableRes.atk_toolkit_widget_check_on_24,
				2);
		else
			Services.getRegistry().setButtonIcon(drawButton,
				DrawableRes.atk_toolkit_widget_check_off_24,
				2);
		}
	}
