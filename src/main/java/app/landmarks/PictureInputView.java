/*
 * Form row for a picture path: a text field plus buttons that fill it from the gallery or camera,
 * and a menu to empty, rename or delete the referenced file. The field always stays in the row;
 * beside it, buttonRow (gallery, plus camera when the device has one) is shown while the field is
 * empty and editRow (menu only) once it holds text, switched by afterTextChanged. Gallery and
 * camera results, clearing and deleting write the field and then call the listener with which 0;
 * the menu actions run through PictureMenuListener, DeletePictureTask and RenamePictureCallback.
 */
package app.landmarks;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.File;

public class PictureInputView extends AbstractRowView implements TextWatcher, ClickListener, GalleryPickerListener, CameraPickerListener
{
    final UiContext context;
    final EditText editText;
    private final LinearLayout editRow;
    private final LinearLayout buttonRow;
    private final DrawableButton imageButton;
    private final DrawableButton cameraButton;
    private final DrawableButton menuButton;
    /**
     * True while buttonRow is attached, false while editRow is; afterTextChanged relies on it to
     * avoid adding a row twice.
     */
    private boolean autoHide = true;

    /**
     * Optional; when null, changes to the field are not reported.
     */
    ClickListener listener = null;

    public PictureInputView(final UiContext cx, final ClickListener listener, final String value)
    {
        super(cx.getContext());
        this.context = cx;
        this.listener = listener;
        this.editText = Services.getRegistry().createEditText(cx.getContext(), value, ResourceStrings.getString(StringResources.atk_metadata_picture));
        this.editText.addTextChangedListener(this);
        // The camera button is always built, but added to buttonRow only on devices with a camera.
        this.cameraButton = (DrawableButton) Services.getRegistry().setClickCallback(Services.getRegistry().createIconButton(cx.getContext(), DrawableIds.app_action_camera_24), this);
        this.imageButton = (DrawableButton) Services.getRegistry().setClickCallback(Services.getRegistry().createIconButton(cx.getContext(), DrawableIds.app_action_image_24), this);
        this.menuButton = (DrawableButton) Services.getRegistry().setClickCallback(Services.getRegistry().createIconButton(cx.getContext(), DrawableIds.app_action_menu_24), this);
        this.editRow = Services.getRegistry().createLayout(cx.getContext(), LinearLayout.HORIZONTAL);
        editRow.setGravity(Gravity.BOTTOM);
        editRow.setMinimumHeight(ROW_MIN_HEIGHT);
        editRow.addView(menuButton, new LinearLayout.LayoutParams(ROW_HEIGHT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.buttonRow = Services.getRegistry().createLayout(cx.getContext(), LinearLayout.HORIZONTAL);
        buttonRow.setGravity(Gravity.BOTTOM);
        buttonRow.setMinimumHeight(ROW_MIN_HEIGHT);
        buttonRow.addView(imageButton, new LinearLayout.LayoutParams(ROW_HEIGHT, LinearLayout.LayoutParams.MATCH_PARENT));
        if (AppEnvironment.hasCamera())
        {
            buttonRow.addView(cameraButton, new LinearLayout.LayoutParams(ROW_HEIGHT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        autoHide = true;

        setGravity(Gravity.BOTTOM);
        addView(editText, LayoutRules.fieldParams);
        addView(buttonRow, LayoutRules.WRAP);
        // Runs the row switch once for the initial value, so a non-empty value starts with the
        // menu row instead of the picker buttons.
        afterTextChanged(editText.getEditableText());
    }

    public EditText getEditText()
    {
        return editText;
    }

    public String getPicturePath()
    {
        // Returns an empty string instead of null when the field has no text.
        return editText.getText() != null ? editText.getText().toString() : "";
    }

    final void clearPicture()
    {
        editText.setText("");
        if (listener != null)
        {
            listener.onClick_UIT(this, 0);
        }
    }

    final void deletePicture()
    {
        final DeletePictureTask task = new DeletePictureTask(this, this);
        // Deletion runs only if the user confirms in the dialog.
        Dialogs.confirmDelete(context, task);
    }

    final void renamePicture()
    {
        final File picture = CameraPicker.resolveFile(getPicturePath());
        // Does nothing when the path resolves to no existing file; the dialog starts with the
        // current file name.
        if (picture != null && picture.exists())
        {
            final TextInputDialog dialog = new TextInputDialog(context.getContext(), StringResources.core_button_rename, new RenamePictureCallback(this, this, picture));
            dialog.setText(picture.getName());
            dialog.show();
        }
    }

    private boolean hasPicture()
    {
        final File picture = CameraPicker.resolveFile(getPicturePath());
        return picture != null && picture.exists();
    }

    private void showMenu()
    {
        final PictureMenuListener listener = new PictureMenuListener(this);
        // Rename and delete are offered only when the path resolves to an existing file; Empty is
        // always listed.
        final boolean hasPicture = hasPicture();
        final ActionDialog dialog = new ActionDialog(context.getContext());
        dialog.setCancelButton();
        dialog.setClearSelection();
        dialog.addItem(StringResources.core_button_empty, DrawableIds.app_action_close_24)
                .setColor(ColorRes.atk_framework_group_edit);
        if (hasPicture)
        {
            dialog.addItem(StringResources.core_button_rename, DrawableIds.app_action_rename_24)
                    .setColor(ColorRes.atk_framework_group_edit);
        }
        if (hasPicture)
        {
            dialog.addItem(StringResources.core_button_delete, DrawableIds.app_action_delete_24)
                    .setColor(ColorRes.atk_framework_group_delete);
        }
        dialog.show(listener, StringResources.atk_metadata_picture);
    }

    @Override
    public void refresh()
    {
        // Opens the camera when present, otherwise the gallery, by simulating a click on the
        // matching button.
        if (AppEnvironment.hasCamera())
        {
            onClick_UIT(cameraButton, 0);
        }
        else
        {
            onClick_UIT(imageButton, 0);
        }
    }

    public void pickImage()
    {
        onClick_UIT(imageButton, 0);
    }

    @Override
    public void onPictureChosen(final GalleryPicker picker, final String value)
    {
        editText.setText(value);
        if (listener != null)
        {
            listener.onClick_UIT(this, 0);
        }
    }

    @Override
    public void onPictureTaken(final CameraPicker picker, final String value)
    {
        editText.setText(value);
        if (listener != null)
        {
            listener.onClick_UIT(this, 0);
        }
    }

    @Override
    public void onClick_UIT(final Object sender, final int which)
    {
        // Dispatch is by identity against the three buttons; any other sender is ignored.
        if (sender == cameraButton)
        {
            new CameraPicker(context, this).dispose();
        }
        else if (sender == imageButton)
        {
            new GalleryPicker(context, this).dispose();
        }
        else if (sender == menuButton)
        {
            showMenu();
        }
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
    {
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
    {
    }

    @Override
    public void afterTextChanged(final Editable s)
    {
        try
        {
            // Example: clearing the field attaches buttonRow again, typing the first character
            // swaps it for editRow, and later edits change nothing because autoHide already
            // matches.
            if (s.length() == 0)
            {
                if (!autoHide)
                {
                    removeView(editRow);
                    addView(buttonRow, LayoutRules.WRAP);
                    autoHide = true;
                }
            }
            else if (autoHide)
            {
                removeView(buttonRow);
                addView(editRow, LayoutRules.WRAP);
                autoHide = false;
            }
        }
        catch (final Throwable error)
        {
            // A failing view change is only logged, so the text change itself is not interrupted.
            AppLog.logSilentException(this, error, "afterTextChanged");
        }
    }
}
