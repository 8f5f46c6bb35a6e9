/*
 * Shows a dialog after a file has been saved, offering Open and Share buttons only for the intents
 * that IntentHelper could build for that file. showSavedDialog() uses a message dialog, while
 * showSavedDialogWithPreview() adds the bitmap below the message and posts a view dialog. Each
 * branch pairs its button layout with a listener class that checks the matching DialogInterface
 * button constant, so a change on one side needs the same change on the other.
 */
package app.landmarks;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;

public class SavedPictureDialogs
{
	/**
	 * There are four cases, chosen by which intents exist. With both there are OK, Open and Share
	 * buttons. With one there is OK plus that action in the third button slot, and 0 for the
	 * second. With none there is a plain OK message. Every case shows the saved message with the
	 * file's absolute path.
	 */
	public static void showSavedDialog(ContextDispatcher host, File file, CharSequence title) {
		Intent shareIntent = IntentHelper.createShareFileIntent(host.getContext().getApplicationContext(), file);
		Intent openIntent = IntentHelper.createViewFileIntent(host.getContext().getApplicationContext(), file);

		if((shareIntent != null) && (openIntent != null)) {
			DialogClickListener listener = new SavedPictureShareOpenListener(SavedPictureDialogs.class, host, shareIntent, openIntent);

			// Open is passed as the second button and Share as the third.
			// SavedPictureShareOpenListener opens on BUTTON_NEGATIVE and shares on BUTTON_NEUTRAL,
			// so these positions must stay matched.
			Dialogs.showFullDialogWithFlag(host, title, null,
				StringResources.core_button_ok, StringResources.core_button_open, StringResources.core_button_share,
				ResourceStrings.getString(StringResources.core_toolkit_message_item_saved_s), file.getAbsolutePath(),
				listener, true);
		} else if(openIntent != null) {
			DialogClickListener listener = new SavedPictureOpenListener(SavedPictureDialogs.class, host, openIntent);

			// 0 leaves the second button out, and Open takes the slot that
			// SavedPictureOpenListener reads as BUTTON_NEUTRAL.
			Dialogs.showFullDialogWithFlag(host, title, null,
				StringResources.core_button_ok, 0, StringResources.core_button_open,
				ResourceStrings.getString(StringResources.core_toolkit_message_item_saved_s), file.getAbsolutePath(),
				listener, true);
		} else if(shareIntent != null) {
			DialogClickListener listener = new SavedPictureShareListener(SavedPictureDialogs.class, host, shareIntent);

			Dialogs.showFullDialogWithFlag(host, title, null,
				StringResources.core_button_ok, 0, StringResources.core_button_share,
				ResourceStrings.getString(StringResources.core_toolkit_message_item_saved_s), file.getAbsolutePath(),
				listener, true);
		} else {
			Dialogs.showOkMessageDialog(host, title,
				ResourceStrings.getString(StringResources.core_toolkit_message_item_saved_s), file.getAbsolutePath());
		}
	}

	/**
	 * Same four cases as showSavedDialog(), with the bitmap in an ImageView added below a title
	 * layout that holds the message and path. When an open intent exists, tapping the image also
	 * opens the open-with chooser.
	 */
	public static void showSavedDialogWithPreview(ContextDispatcher host, File file, Bitmap bitmap, CharSequence title) {
		Intent shareIntent = IntentHelper.createShareFileIntent(host.getContext().getApplicationContext(), file);
		Intent openIntent = IntentHelper.createViewFileIntent(host.getContext().getApplicationContext(), file);

		if((shareIntent != null) && (openIntent != null)) {
			ViewClickListener shareListener = new OpenWithClickListener(SavedPictureDialogs.class, host, openIntent);
			DialogClickListener listener = new SavedPreviewShareOpenListener(SavedPictureDialogs.class, host, shareIntent, openIntent);

			LinearLayout layout = Dialogs.createComplexTitle(host.getContext(),
				ResourceStrings.getString(StringResources.core_toolkit_message_item_saved_s), file.getAbsolutePath());

			// The image view is built and padded through Services.getRegistry() before the bitmap
			// is set.
			ImageView imageView = (ImageView)Services.getRegistry().withPadding(Services.getRegistry().createImageView(host.getContext()), 0, 16, 0, 0);
			imageView.setImageBitmap(bitmap);
			imageView.setOnClickListener(shareListener);
			layout.addView(imageView);

			Dialogs.postViewDialog(host, layout, title, null,
				StringResources.core_button_ok, StringResources.core_button_open, StringResources.core_button_share,
				listener, true);
		} else if(openIntent != null) {
			ViewClickListener shareListener = new OpenWithPreviewClickListener(SavedPictureDialogs.class, host, openIntent);
			DialogClickListener listener = new SavedPreviewOpenListener(SavedPictureDialogs.class, host, openIntent);

			LinearLayout layout = Dialogs.createComplexTitle(host.getContext(),
				ResourceStrings.getString(StringResources.core_toolkit_message_item_saved_s), file.getAbsolutePath());

			ImageView imageView = (ImageView)Services.getRegistry().withPadding(Services.getRegistry().createImageView(host.getContext()), 0, 16, 0, 0);
			imageView.setImageBitmap(bitmap);
			imageView.setOnClickListener(shareListener);
			layout.addView(imageView);

			Dialogs.postViewDialog(host, layout, title, null,
				StringResources.core_button_ok, 0, StringResources.core_button_open,
				listener, true);
		} else if(shareIntent != null) {
			// No click handler is set on the image here, since there is no open intent to start.
			DialogClickListener listener = new SavedPreviewShareListener(SavedPictureDialogs.class, host, shareIntent);

			LinearLayout layout = Dialogs.createComplexTitle(host.getContext(),
				ResourceStrings.getString(StringResources.core_toolkit_message_item_saved_s), file.getAbsolutePath());

			ImageView imageView = (ImageView)Services.getRegistry().withPadding(Services.getRegistry().createImageView(host.getContext()), 0, 16, 0, 0);
			imageView.setImageBitmap(bitmap);
			layout.addView(imageView);

			Dialogs.postViewDialog(host, layout, title, null,
				StringResources.core_button_ok, 0, StringResources.core_button_share,
				listener, true);
		} else {
			LinearLayout layout = Dialogs.createComplexTitle(host.getContext(),
				ResourceStrings.getString(StringResources.core_toolkit_message_item_saved_s), file.getAbsolutePath());

			ImageView imageView = (ImageView)Services.getRegistry().withPadding(Services.getRegistry().createImageView(host.getContext()), 0, 16, 0, 0);
			imageView.setImageBitmap(bitmap);
			layout.addView(imageView);

			// Without intents the dialog has only OK and no listener.
			Dialogs.postViewDialog(host, layout, title, null,
				StringResources.core_button_ok, 0, 0,
				null, false);
		}
	}
}
