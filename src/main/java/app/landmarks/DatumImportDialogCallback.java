/*
 * Finishing step of a datum import, run through SafeTask with the given sync host. It hands the
 * downloaded format to the dialog's listener only when the background step produced one.
 */
package app.landmarks;

class DatumImportDialogCallback extends SafeTask
{
  final DatumImportDialog dialog;
  private final LocationFormat[] results;

  DatumImportDialogCallback(DatumImportDialog dialog, Object syncHost, LocationFormat[] results)
  {
    super(syncHost);

    this.dialog = dialog;
    this.results = results;
  }

  // post action
  @Override
  public void runTask()
  {
    if (results[0] != null)
    {
      dialog.listener.onDatumImported(results[0]);
    }
  }
}
