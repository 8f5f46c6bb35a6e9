package app.landmarks;

/**
 * Owner of a target item and its track that receives events and can be stopped and destroyed.
 */
public interface TargetHost extends Stoppable, Destroyable, EventListener {
    TargetItem getTarget();
    TargetTrack getTargetTrack();
}
