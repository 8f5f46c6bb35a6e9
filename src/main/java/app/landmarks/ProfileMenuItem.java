/*
 * Side-panel entry for the profile page, with priority 50 and an id packed from a four-character
 * tag. Its content is a ProfileModeSwitcher built from the stored manager, and finish simply
 * defers to the base class.
 */
package app.landmarks;

public class ProfileMenuItem
extends SideItemBase {
    public static final int PROFILE_ID = StringUtils.packChars("_PRF");
    private final NavigationManager manager;

    public ProfileMenuItem(CoreBuilder core, NavigationManager manager, NavigationOverlayController overlayController, SideNavPanel sidePanel) {
        super(core, sidePanel, StringResourceIds.core_graphics_category_profile, DrawableRes.app_action_landmarks_profile_view_24);
        this.manager = manager;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public int getId() {
        return PROFILE_ID;
    }

    @Override
    public int getPriority() {
        return 50;
    }

    @Override
    protected OverlayPageView buildContent() {
        return new ProfileModeSwitcher(this.context, this.manager, this.panel);
    }
}
