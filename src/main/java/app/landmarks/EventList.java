package app.landmarks;

import java.util.ArrayList;

/**
 * The events within a track, in track order.
 */
public class EventList extends ArrayList<Measurement> {
}
