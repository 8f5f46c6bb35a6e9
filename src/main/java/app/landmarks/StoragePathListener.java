/*
 * Saves the path chosen in a StoragePathDialog as the Core_Path setting. Only -1, Android's
 * BUTTON_POSITIVE value, saves it.
 */
package app.landmarks;

class StoragePathListener implements ClickListener
{
    final CoreBuilder owner;

    StoragePathListener(final CoreBuilder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick_UIT(final Object o, final int n) {
        if (n == -1) {
            final String selectedPath = ((StoragePathDialog)o).getSelectedPath();
            this.owner.settings.saveSetting("Core_Path", selectedPath);
        }
    }
}
