/*
 * Adapts a ClickListener to Android's View.OnClickListener by passing the view and its id as the
 * button value, and logs any thrown error instead of propagating it.
 */
package app.landmarks;

import android.view.View;

public class ApiViewClickListener implements View.OnClickListener {
    private final ClickListener listener;

    public ApiViewClickListener(final ClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        try {
            listener.onClick_UIT(view, view.getId());
        } catch (Throwable e) {
            AppLog.logSilentException(listener, e, "onClick");
        }
    }
}
