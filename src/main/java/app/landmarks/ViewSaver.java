/*
 * Renders a view to a JPEG file. saveScaled lays the view out at a fixed scaled width with its
 * natural height, then saveView draws it into an ARGB bitmap, writes it at quality 95, announces
 * the new file and shows a preview dialog. Both return false on failure: saveScaled only logs the
 * error, while saveView reports it through ErrorHandler.
 */
package app.landmarks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class ViewSaver
{
	public boolean saveScaled(View view, File output, int dimension, CharSequence title)
	{
		float px = dimension;
		try {
			// The width is exact and the height unspecified, so the view measures to its full
			// content height.
			view.measure(View.MeasureSpec.makeMeasureSpec(DisplayScale.scaleRound(px), View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

			return saveView(view, output, title);
		} catch (Throwable th) {
			AppLog.logSilentException(this, th, "save");
		}

		return false;
	}

	public boolean saveView(View view, File output, CharSequence title)
	{
		try
		{
			Bitmap bitmap = captureBitmap(view);
			// The parent directory is created before the stream opens.
			writeJpeg(FileUtil2.ensureParentExists(output), bitmap);

			Compat.notifyNewFile(view.getContext(), output.getAbsolutePath());
			SavedPictureDialogs.showSavedDialogWithPreview(new ContextDirectDispatcher(view.getContext()),
					output, bitmap, title);

			return true;

		} catch (Throwable tr) {
			ErrorHandler.reportError(new ContextDirectDispatcher(view.getContext()),
					this, tr, "save");
		}

		return false;
	}

	/**
	 * Uses the measured size, so the view must already be measured and laid out; a zero width or
	 * height makes createBitmap throw.
	 */
	protected Bitmap captureBitmap(View view)
	{
		Bitmap bitmap =
				Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));

		return bitmap;
	}

	protected void writeJpeg(File output, Bitmap bitmap) throws IOException
	{
		OutputStream os = FileUtil2.openOutputBuffered(output);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, os);
		} finally {
			os.close();
		}
	}

}
