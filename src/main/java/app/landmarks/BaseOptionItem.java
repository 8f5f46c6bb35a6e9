/*
 * Abstract settings page view that only forwards its UiContext to SettingsPageView.
 */
package app.landmarks;

public abstract class BaseOptionItem extends SettingsPageView
{

    public BaseOptionItem(UiContext uiCtx)
    {
        super(uiCtx);
    }
}
