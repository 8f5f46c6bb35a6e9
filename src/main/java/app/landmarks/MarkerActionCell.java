/*
 * A list row with an end-aligned button that toggles whether its item is checked in a
 * SelectableMarkers group. reset restores the checked look and hides the button, bindGroupOpt
 * shows it only for such groups, and bindItem switches unchecked items to grey text and the
 * undisplay icon. A button click flips the state through the group and repaints the row to match.
 */
package app.landmarks;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Item view for list element.
 */
public class MarkerActionCell extends ExplorerCell implements ClickListener {

  /* Default text colors. */
  private final int primaryTextColor;
  private final int secondaryTextColor;
  private final int disabledTextColor;

  /* Action button. */
  private final IconButton actionButton;

  /* Layout container. */
  private final LinearLayout container;

  /* Constructs a new cell view. */
  public MarkerActionCell(Context context) {
    super(context);

    //Fetch default colors
    primaryTextColor  = ResourceHelper.getColor(StyleRes.atk_framework_text_primary);
    // Colors are read once per cell and reused on every rebind and toggle.
    secondaryTextColor = ResourceHelper.getColor(StyleRes.atk_framework_text_secondary);
    disabledTextColor  = ResourceHelper.getColor(StyleRes.atk_framework_text_disabled);

    //Add an action button
    actionButton = (IconButton)Services.getRegistry().setUniformPadding(
        Services.getRegistry().createIconButton(context, DrawableRes.app_action_display_24, this), 8);

    container = Services.getRegistry().setGravity(
        (LinearLayout)Services.getRegistry().setPadding(
            Services.getRegistry().createLinearLayout(context, 0), 0,0, 18, 0), 16);
    // Container clicks reach onClick, which ignores them, so taps around the button are not row
    // clicks.
    container.setOnClickListener(this);

    //Layout button
    Services.getRegistry().setPadding(textContainer, 0,6, 0,6);

    Services.getRegistry().addView(container, actionButton, Services.getRegistry().createLayoutParams(40, 40));
    Services.getRegistry().addView(this, container, LayoutRules.alignEnd);
  }

  //== ExplorerCell Implementations ==

  /**
   * Resets values for reuse.
   */
  @Override
  protected void reset() {
    super.reset();

    setTextColors(primaryTextColor, secondaryTextColor);
    // Hidden by default so rows of other groups show no button.
    container.setVisibility(View.GONE);

    // Needed because bindItem changes the icon only for unchecked items; a reused row would
    // otherwise keep the undisplay icon.
    actionButton.setIconResource(DrawableRes.app_action_display_24);
  }

  /**
   * Binds cell with group element.
   */
  @Override
  public void bindGroupOpt(ViewSource group, int position) {
    super.bindGroupOpt(group, position);

    if (group instanceof SelectableMarkers)
    bindItem((SelectableMarkers)group, position);
 }

  /**
   * Binds specified element to this view for display.
   */
  protected void bindItem(SelectableMarkers group, int position) {
    container.setVisibility(View.VISIBLE);
    // Checked items keep the look reset set, so this branch handles only the unchecked case.
    if (!group.isCheckedAt(position)) {
      setTextColors(disabledTextColor, disabledTextColor);
      actionButton.setIcon(
      DrawableRes.app_action_undisplay_24,
      ResourceHelper.getDrawable(DrawableRes.app_action_undisplay_24));
    }
  }

  /*
   * Sets text colors.
   */
  private void setTextColors(int primary, int secondary) {
    titleView.setTextColor(primary);
    descriptionView.setTextColor(primary);
    longDescriptionText.setTextColor(secondary);
    descriptionText.setTextColor(secondary);
  }

  /* Handles clicks outside the action container. */
  @Override
  public void onClick(View view) {
    try {
      if (view != container)
      super.onClick(view);
    } catch (Throwable err) {
      AppLog.logSilentException(this, err, "onClick");
    }
  }

  /* Toggles the checked state when the action button is clicked. */
  @Override
  public void onClick_UIT(Object view, int id) {
    try {
      if (view == actionButton && groupOpt instanceof SelectableMarkers) {
        SelectableMarkers group = (SelectableMarkers)groupOpt;
        // For example, a checked item gives false here, so the group unchecks it and the row turns
        // grey with the undisplay icon; a second click restores it.
        boolean checked = !group.isCheckedAt(indexInGroupOpt);

        group.setChecked(indexInGroupOpt, checked);
        if (checked) {
          setTextColors(primaryTextColor, secondaryTextColor);
          actionButton.setIconResource(DrawableRes.app_action_display_24);
        } else {
          setTextColors(disabledTextColor, disabledTextColor);
          actionButton.setIcon(
          DrawableRes.app_action_undisplay_24,
          ResourceHelper.getDrawable(DrawableRes.app_action_undisplay_24));
        }
      }
    } catch (Throwable err) {
      // Errors are logged and swallowed so a failed toggle ends quietly.
      AppLog.logSilentException(this, err, "onClick");
    }
  }

} //MarkerActionCell
