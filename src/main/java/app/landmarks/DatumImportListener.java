/*
 * Receives each location format created by a successful datum import.
 */
package app.landmarks;

public interface DatumImportListener
{
  void onDatumImported(LocationFormat format);
}
