package app.landmarks;

class EventTask extends SafeRunnable {
  private final CanvasEvent source;
  private final EventArgs args;

  EventTask(Object owner, CanvasEvent event, EventArgs args) {
    super(owner);

    this.source = event;
    this.args = args;
  }

  /**
   * Runs on the task's thread, and the arguments are recycled there after dispatch.
   */
  @Override
  public void doRun() {
    EventSet.dispatchEvent(source, args);
  }

}
