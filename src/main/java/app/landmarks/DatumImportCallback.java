/*
 * Background step of a datum import. It runs the download on the progress dialog and stores the
 * resulting format, possibly null, in slot 0 of the array it shares with the finishing task, which
 * reads it afterwards.
 */
package app.landmarks;

class DatumImportCallback implements ProgressAction
{
  final DatumImportDialog dialog;
  private final LocationFormat[] results;
  private final String code;

  DatumImportCallback(DatumImportDialog dialog, LocationFormat[] results, String code)
  {
    this.dialog = dialog;
    this.results = results;
    this.code = code;
  }

  // do import the datum
  @Override
  public void execute(ProgressDialog progress)
  {
    results[0] = dialog.downloadDatum(progress, code);
  }
}
