/*
 * Abstract settings activity whose page content comes from the subclass: createPreferences simply
 * returns whatever createOptionItem builds.
 */
package app.landmarks;

public abstract class BaseOptionPreference extends SettingsPageActivity
{
    public BaseOptionPreference(UiContext uiCxt)
    {
        super(uiCxt);
    }

    @Override
    protected SettingsPageView createPreferences()
    {
        return createOptionItem();
    }

    abstract protected BaseOptionItem createOptionItem();
}
