/*
 * Task that asks a LandmarksSubmenu2 to refresh its position when run; the owner goes to SafeTask.
 */
package app.landmarks;

public class DeferredRefreshTask extends SafeTask {
    final LandmarksSubmenu2 submenu;

    public DeferredRefreshTask(LandmarksSubmenu2 submenu, Object owner) {
        super(owner);
        this.submenu = submenu;
    }

    @Override
    public void runTask() {
        submenu.refreshPosition();
    }
}
