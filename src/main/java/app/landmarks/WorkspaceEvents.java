/*
 * Event dispatcher exposing three named event sources for saving, restoring and deleting a
 * workspace.
 */
package app.landmarks;

public class WorkspaceEvents extends EventDispatcher {
    public final EventSource2 savingEvent = new EventSource2("onSavingWorkspace");
    public final EventSource2 restoringEvent = new EventSource2("onRestoringWorkspace");
    public final EventSource2 deletingEvent = new EventSource2("onDeletingWorkspace");
}
