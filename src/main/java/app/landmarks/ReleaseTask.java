/*
 * Task that steps the given explorer controller back one place when run.
 */
package app.landmarks;

class ReleaseTask extends SafeTask {
  final OnboardMapScanner owner;

  ReleaseTask(OnboardMapScanner owner, Object o, ExplorerController controller) {
    super(o);
    this.owner = owner;
    this.task = controller;
  }

  private final ExplorerController task;

  @Override
  public void runTask() {
    task.goBack();
  }
}
