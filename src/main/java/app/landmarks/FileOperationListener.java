/*
 * File operation on a clipboard entry: execute does the work, onDone receives the outcome.
 */
package app.landmarks;

import java.io.IOException;

public interface FileOperationListener {
  void onDone(ClipboardEntry file, boolean success);

  void execute(ClipboardEntry file, ProgressDialog progress) throws IOException;
}
