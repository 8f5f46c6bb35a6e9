package app.landmarks;

import android.content.Context;

/**
 * A radio-style image that swaps between ratio on and off icons. With animate, it sets the
 * resource id through setImageResource. Otherwise, it sets a drawable from ResourceHelper, which
 * requires ResourceHelper.setContext to have run first.
 */
public class RatioToggleImageView extends AbstractRadioButton {
    public RatioToggleImageView(Context context) {
        super(context);
    }

    @Override
    protected void updateState(boolean checked, boolean animate) {
        if (checked) {
            if (animate) {
                setImageResource(IconIds.atk_toolkit_widget_ratio_on_24);
            } else {
                setImageDrawable(ResourceHelper.getDrawable(IconIds.atk_toolkit_widget_ratio_on_24));
            }
        } else if (animate) {
            setImageResource(IconIds.atk_toolkit_widget_ratio_off_24);
        } else {
            setImageDrawable(ResourceHelper.getDrawable(IconIds.atk_toolkit_widget_ratio_off_24));
        }
    }
}
