package app.landmarks;

import android.widget.Button;

/**
 * Container for buttons which control creator operation.  This component
 * is intended to be minimal and independent of platform, providing access
 * only to the core functions of adding and deleting a landmark.
 */
public class ButtonBar2
	{
	protected final UiContext context;

	protected final LandmarkCreator2 creator;

	protected final LandmarkPanel panel;

	protected final WaypointItem2 landmarkHolder;

	protected final LandmarkNode landmarks;

	/**
	 * Null until createButton; refreshButton does nothing before then.
	 */
	private Button button = null;

	/**
	 * Captured from the button at creation so re-enabling restores it after the disabled colour.
	 */
	private int defaultTextColor = 0;

	/**
	 * Connect this object with other components. Call this before any other
	 * methods.
	 * @param context UI context.
	 * @param panel Landmark editor control.
	 * @param creator Landmarks editor core.
	 */
	public ButtonBar2(UiContext context,
		LandmarkPanel panel, LandmarkCreator2 creator)
		{
		this.context = context;
		this.creator = creator;
		this.panel = panel;
		this.landmarkHolder = creator.getLandmarkHolder();
		this.landmarks = landmarkHolder.getWaypoints();
		}

	public void refreshButton()
		{
		if (button != null)
			{
			// Delete is enabled only while the node reports modified.
			if (landmarks.isModified())
				{
				button.setEnabled(true);
				button.setTextColor(defaultTextColor);
				Services.getRegistry().setButtonIcon(button,
					DrawableRes.app_action_delete_24,
					2);
				}
			else
				{
				button.setEnabled(false);
				button.setTextColor(ResourceHelper.getColor(
					StyleRes.atk_framework_text_disabled));
				Services.getRegistry().setButtonIconDrawable(button, 
					ResourceHelper.getDrawable(DrawableRes.app_action_delete_24),
					2);
				}
			}
		}

	public void addLocation(boolean includeAltitude)
		{
		// Saves the map center, with altitude only if includeAltitude is set.
		ClickListener action = new SaveLocationClick(this, includeAltitude);
		panel.getControlButtonsLayout().addButton(
			StringResourceIds.landmarks_explorer_name_location,
			DrawableRes.app_action_create_24, action);
		}

	public void addWaypoint(boolean promptForName, boolean includeTime,
		boolean includeElevation)
		{
		ClickListener action = new AddWaypointClick(this, promptForName,
			includeTime, includeElevation);
		panel.getControlButtonsLayout().addButton(
			StringResourceIds.landmarks_explorer_name_waypoint,
			DrawableRes.app_action_create_24, action);
		}

	public void createButton()
		{
		// Build and add the delete button.
		ClickListener del = new DeleteClick(this);
		button = panel.getControlButtonsLayout().addButton(
			StringResourceIds.core_button_delete,
			DrawableRes.app_action_delete_24, del);
		defaultTextColor = button.getTextColors().getDefaultColor();
		}
	}
