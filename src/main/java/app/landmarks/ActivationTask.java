/*
 * Wraps a LocationService.activate call with a fixed flag so that it can be run later as a
 * SafeTask.
 */
package app.landmarks;

class ActivationTask extends SafeTask
  {
  private final boolean  activate;
  final LocationService  service;

  ActivationTask(LocationService service, Object context, boolean activate)
    {
    super(context);
    this.service = service;
    this.activate = activate;
    }

  @Override
  public void runTask()
    { service.activate(activate); }
  }
