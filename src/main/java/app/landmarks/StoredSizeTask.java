package app.landmarks;

import android.widget.TextView;

import java.io.File;

/**
 * Computes a folder's size on a worker thread. The formatted text is handed to HandlerDispatcher, not
 * written to the view here.
 */
class StoredSizeTask extends SafeRunnable
     {
     final StoragePathDialog dialog;
     private final File file;
     private final HandlerDispatcher sizeHolder;
     private final TextView view;
     StoredSizeTask(final StoragePathDialog dialog, final Object owner, final File file, final HandlerDispatcher sizeHolder, final TextView view)
          {
          super(owner);
          this.dialog = dialog;
          this.file = file;
          this.sizeHolder = sizeHolder;
          this.view = view;
          }
     @Override
     public void doRun()
          {
          ThreadUtil.sleepQuietly(100L);
          final long length = FileUtil2.folderSize(file, 3);
          final String strLength = FileSizeFormatter.formatFileSize(length);
          // The TextView is never touched on this thread. StoredSizeUpdate sets the text once
          // posted.
          sizeHolder.dispatch(new StoredSizeUpdate(this, this, view, strLength));
          }
     }
