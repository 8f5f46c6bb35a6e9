/*
 * A SwitchCompat exposed as a CheckableItem, returning itself as the view.
 */
package app.landmarks;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

public class SwitchView extends SwitchCompat implements CheckableItem {
    public SwitchView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        return this;
    }
}
