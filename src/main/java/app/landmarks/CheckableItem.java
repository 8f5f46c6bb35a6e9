package app.landmarks;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Identifies GUI elements that can be checked or unchecked.
 */
public interface CheckableItem {

    /**
     * The view to add to a layout for this item.
     */
    View getView();

    boolean isChecked();

    void setChecked(boolean checked);

    void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener);

    void setEnabled(boolean enabled);

    boolean isEnabled();
}
