/*
 * Groups one named event source, afterDemAvailabilityChanged, that listeners can register on.
 */
package app.landmarks;

public class DemEvents extends EventSet
{
    public final EventSource2 afterDemAvailabilityChanged = new EventSource2("afterDemAvailabilityChanged");
}
