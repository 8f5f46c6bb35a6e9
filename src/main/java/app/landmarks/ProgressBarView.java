/*
 * An image view backed by a ProgressDrawable that shows storage usage as "used / total". update
 * picks a color band from the used fraction and sets the label. When the total is not positive, it
 * sets an error state that isError reports.
 */
package app.landmarks;

import android.content.Context;
import android.widget.ImageView;

public class ProgressBarView
  extends ImageView
{

  private boolean error = false;
  private final String label;
  private final ProgressDrawable progressDrawable;

  public ProgressBarView(Context context, String label, StorageStats initialStats)
  {
    super(context);
    this.label = label;
    this.progressDrawable = new ProgressDrawable();
    // update configures the drawable before it is set as this view's image.
    update(initialStats);
    setImageDrawable(this.progressDrawable);
  }

  public ProgressBarView(Context context, String label)
  {
    this(context, label, StorageStats.create(label));
  }

  public void update(StorageStats stats)
  {
    if(stats.totalBytes > 0)
    {
      // The fraction is clamped to 0..1. For example, 900 of 1000 bytes gives 0.9, which falls in
      // the 0.8 to 0.95 band and gets HIGH_COLOR.
      float value = Math.min(Math.max((stats.usedBytes * 1.0f) / stats.totalBytes, 0f), 1f);
      if(value > 0.95f)
      {
        progressDrawable.setColor(ProgressDrawable.FULL_COLOR);
      }
      else if(value > 0.8f)
      {
        progressDrawable.setColor(ProgressDrawable.HIGH_COLOR);
      }
      else
      {
        // Below 80 percent, a fixed opaque color is used.
        progressDrawable.setColor(0xFF32CD32);
      }
      progressDrawable.setLabel(FileSizeFormatter.formatFileSize(stats.usedBytes)
        + " / " + FileSizeFormatter.formatFileSize(stats.totalBytes), value);
      progressDrawable.refresh();
      error = false;
    }
    else
    {
      // A zero or negative total gives no fraction, so the bar shows the error text at 0 in
      // FULL_COLOR.
      progressDrawable.setColor(ProgressDrawable.FULL_COLOR);
      progressDrawable.setLabel(ResourceStrings.getString(StringResources.core_toolkit_error_occured_s), 0f);
      progressDrawable.refresh();
      error = true;
    }
  }

  public boolean isError()
  {
    return error;
  }
}
