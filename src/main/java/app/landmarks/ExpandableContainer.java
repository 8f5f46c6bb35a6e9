package app.landmarks;

/**
 * A ContainerView whose rows sit in a body that can be expanded and collapsed.
 */
public interface ExpandableContainer extends ContainerView {
}
