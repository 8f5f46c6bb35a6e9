package app.landmarks;

/**
 * Owner of a target item and its track that receives events and can be started and stopped.
 */
public interface TargetHost extends Stoppable, EventListener {
    void start();
    ItemLayer getTarget();
    LandmarkNode getTargetTrack();
}
