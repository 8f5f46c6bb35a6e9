/*
 * Prioritized handler that says which items it accepts, builds their nodes and fills their action
 * dialogs.
 */
package app.landmarks;

public interface ExplorerItemProvider extends Prioritized
{
	boolean accepts(Object item);
	ExplorerNode createNode(Object item);
	void populate(ActionDialog builder, Object item, Task task, int optFlags, boolean singleSelection);
}
