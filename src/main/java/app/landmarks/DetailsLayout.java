/*
 * Vertical linear container for details views with padding on three sides; as an Action, perform()
 * logs itself and hands its children to ViewUtils.destroyChildren.
 */
package app.landmarks;

import android.content.Context;
import android.widget.LinearLayout;

public class DetailsLayout extends LinearLayout implements Action {

    public DetailsLayout( final Context context, final PrefsBundle options, Object target) {
        super(context);
        // general
        setBaselineAligned( false);
        setOrientation( VERTICAL);
        Services.getRegistry().padding(this, 8, 8, 8, 0);
    }

    @Override
    public void perform() {
        AppLog.debugDestructor(this);
        ViewUtils.destroyChildren( this, true);
    }
}
