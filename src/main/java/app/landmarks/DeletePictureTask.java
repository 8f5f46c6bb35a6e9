/*
 * Task handed to the delete confirmation dialog that deletes the picture file named in the view's
 * text field, clears the field, notifies the view's listener with which 0 and shows a success
 * toast.
 */
package app.landmarks;

class DeletePictureTask extends SafeTask
{
    final PictureInputView view;

    DeletePictureTask(final PictureInputView view, final Object caller)
    {
        super(caller);
        this.view = view;
    }

    @Override
    public void runTask()
    {
        try
        {
            FileUtil2.deleteFile(CameraPicker.resolveFile(view.getPicturePath()));
            view.editText.setText("");
            if (view.listener != null)
            {
                view.listener.onClick_UIT(this, 0);
            }
            Toasts.show(view.context, StringResources.core_explorer_item_delete_success_s);
        }
        catch (final Throwable error)
        {
            // Any failure, including one from the deletion itself, is reported through
            // ErrorHandler and skips the remaining steps.
            ErrorHandler.reportError(view.context, view, error, "_deletePicture_UIT");
        }
    }
}
