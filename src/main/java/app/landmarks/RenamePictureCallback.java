/*
 * Handles the rename dialog's result: on the positive button it renames the picture file to the
 * entered base name and puts the new file name into the view's field.
 */
package app.landmarks;

import android.app.Dialog;

import java.io.File;
import java.io.IOException;

class RenamePictureCallback extends ClickHandler
{
    final PictureInputView view;
    private final File file;

    RenamePictureCallback(final PictureInputView view, final Object caller, final File file)
    {
        super(caller);
        this.view = view;
        this.file = file;
    }

    @Override
    public void handleClick(final Object which, final int resultCode)
    {
        if (resultCode == Dialog.BUTTON_POSITIVE)
        {
            try
            {
                // The sender must be the TextInputDialog built by renamePicture for this cast to
                // succeed.
                final TextInputDialog dialog = (TextInputDialog) which;
                final File newFile = FileUtil2.renameWithBaseName(file, dialog.getText());
                view.editText.setText(newFile.getName());
                Toasts.show(view.context, StringResources.core_explorer_item_rename_success_s);
            }
            catch (final IOException error)
            {
                // Only IOException is reported here; the field stays unchanged when renaming
                // fails.
                ErrorHandler.reportError(view.context, PictureInputView.class, error, "_renamePicture");
            }
        }
    }
}
