/*
 * Routes the picture menu's selection to PictureInputView by comparing the chosen id with the
 * rename, empty and delete string resource ids; any other id does nothing.
 */
package app.landmarks;

class PictureMenuListener implements ItemSelectListener
{
    final PictureInputView view;

    PictureMenuListener(final PictureInputView view)
    {
        this.view = view;
    }

    @Override
    public void onItemSelected_UIT(final ActionDialog d, final ListItem item, final int what)
    {
        if (what == StringResources.core_button_rename)
        {
            view.renamePicture();
        }
        else if (what == StringResources.core_button_empty)
        {
            view.clearPicture();
        }
        else if (what == StringResources.core_button_delete)
        {
            view.deletePicture();
        }
    }
}
