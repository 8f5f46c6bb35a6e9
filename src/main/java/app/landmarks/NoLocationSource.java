/*
 * A "none" placeholder source with no service or manager. It always reports unavailable and
 * inactive, and its refresh and listener methods do nothing, so selecting it never produces fixes
 * or callbacks.
 */
package app.landmarks;

public class NoLocationSource extends AbstractLocationSource
{
    public NoLocationSource()
    {
        super(
                null, null,
                "none",
                ResourceStrings.getString(StringResources.core_button_none),
                StringResources.geolocation_source_none_desc,
                ResourceHelper.getDrawable(DrawableIds.app_action_location_disabled_24),
                false
        );
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void refresh() {
    }

    @Override
    public void addListener(LocationSourceListener listener) {
    }

    @Override
    public void removeListener(LocationSourceListener listener) {
    }
}
