/*
 * Background task used by saveAsync that writes one entry through FormatRegistry.writeFile, using
 * the entry and creator info given at construction.
 */
package app.landmarks;

class WriteTask extends SafeRunnable {
  private final BaseEntry trip;
  private final CreatorInfo info;

  WriteTask(Object owner, BaseEntry trip, CreatorInfo info) {
    super(owner);
    this.trip = trip;
    this.info = info;
  }

  @Override
  public void doRun() throws ReadIoException {
    FormatRegistry.writeFile(trip, info);
  }
}
