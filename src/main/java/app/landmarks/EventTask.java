/*
 * Runs one event dispatch as a task: doRun passes the stored source and arguments to
 * EventSet.dispatchEvent.
 */
package app.landmarks;

class EventTask extends SafeRunnable {
  private final EventSource2 source;
  private final EventArgs args;

  EventTask(Object owner, EventSource2 event, EventArgs args) {
    super(owner);

    this.source = event;
    this.args = args;
  }

  @Override
  public void doRun() {
    EventSet.dispatchEvent(source, args);
  }

}
