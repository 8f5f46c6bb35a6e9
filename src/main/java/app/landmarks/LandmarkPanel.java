/*
 * Side panel for the landmark editor: a centred subtitle line above a row of control buttons, with
 * a title, an icon and a close button. The owning creator builds it, fills the button row through
 * its button bar and sets the subtitle through updateTitle. Deactivating the panel requests a
 * close, and removing it from the screen ends the editing session by calling creator.destroy().
 */
package app.landmarks;

import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Side panel view of the landmark editor.
 *
 */
public class LandmarkPanel
	extends TitledSideView
	{
	final LandmarkCreator2 creator;

	private final ButtonRow controlButtons;

	private final TextView titleView2;

	private final LinearLayout contentView2;

	/**
	 * Instantiates a new landmark panel.
	 * @param appComponents Map session.
	 * @param creator Creator managing the landmarks.
	 */
	public LandmarkPanel(MapScreenController appComponents,
		LandmarkCreator2 creator)
		{
		super(appComponents);
		this.creator = creator;
		this.controlButtons = new ButtonRow(getContext());
		this.titleView2 = (TextView) Services.getRegistry()
			.withPadding(Services.getRegistry().createTextView(getContext()),
				0, 0, 0, 6); 
		titleView2.setGravity(Gravity.CENTER);
		titleView2.setTextColor(ResourceHelper.getColor(
			StyleRes.atk_framework_text_primary));
		contentView2 = (LinearLayout) Services.getRegistry()
			.withPadding(Services.getRegistry().createLinearLayout(getContext(), LinearLayout.VERTICAL),
				2, 6, 2, 6); 
		contentView2.addView(titleView2, LayoutRules.FULL_WIDTH);
		contentView2.addView(controlButtons, LayoutRules.FULL_WIDTH);
		setDisplayConfig(DisplayConfig.empty());
		// Shows '-' until the creator sets a real subtitle.
		setSubtitle((String)null);
		setContent_UIT(contentView2);
		setTitle(StringResourceIds.landmarks_create_side_title);
		setIcon(DrawableRes.app_action_landmark_24);
		addCloseButton();
		}

	public LandmarkCreator2 getCreator()
		{
		return creator;
		}

	public void addSearchButton()
		{
		// The search button appears only when a SearchPlugin was found; clicking it runs
		// creator.sync().
		if(creator.isSyncEnabled())
			{
			ClickListener action = new SearchClick(this);
			addStartButton(new ActionButton(getContext(), DrawableRes.app_action_search_24,
				StringResourceIds.core_button_search, action));
			}
		}

	public ButtonRow getControlButtonsLayout()
		{
		return controlButtons;
		}

	/**
	 * Sets the subtitle.
	 * @param subtitle String.
	 */
	public void setSubtitle(String subtitle)
		{
		if (subtitle == null)
			titleView2.setText("-");
		else
			titleView2.setText(subtitle);
		}

	@Override
	public void setActive(boolean active)
		{
		super.setActive(active);
		// Deactivation is treated as a close request.
		if (!active)
			onCloseRequested();
		}

	@Override
	public void onRemoved()
		{
		super.onRemoved();
		// Ends the editing session: the creator stops its listeners, writes and persists.
		creator.destroy();
		}
	}
