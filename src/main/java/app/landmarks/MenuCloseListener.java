/*
 * Click listener for the close button inside a group; it moves the submenu's place manager up one
 * level.
 */
package app.landmarks;

class MenuCloseListener implements ClickListener {
    final LandmarksSubmenu2 submenu;

    MenuCloseListener(LandmarksSubmenu2 submenu) {
        this.submenu = submenu;
    }

    @Override
    public void onClick_UIT(Object v, int id) {
        submenu.placeManager.navigateUp();
    }
}
