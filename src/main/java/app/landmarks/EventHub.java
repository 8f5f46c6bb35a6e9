/*
 * Creates two named CanvasEvent instances per hub, one for exceptions and one for log messages,
 * and keeps them in final fields.
 */
package app.landmarks;

/**
 * A place to collect events
 */
public class EventHub extends EventSet
{
  final public CanvasEvent exceptionEvent;
  final public CanvasEvent logEvent;

  public EventHub()
  { super();
    
    exceptionEvent = new CanvasEvent("onException"); 
    logEvent = new CanvasEvent("onLog");
  }
}
