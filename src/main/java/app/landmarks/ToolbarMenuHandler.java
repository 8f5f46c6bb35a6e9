package app.landmarks;

/**
 * The toolbar menu of a ToolbarContainer: items added here appear in the toolbar and report their
 * clicks to the given listener.
 */
public interface ToolbarMenuHandler {
    ToggleStateListener addCloseButton(ClickListener listener);

    ToggleStateListener addHelpButton(ClickListener listener);

    ToggleStateListener addSearchItem(int titleRes, int flags, QueryTextListener searchListener);

    ToggleStateListener addFilterItem(int titleRes, int flags, ClickListener listener);

    ToggleStateListener removeItem(ToggleStateListener menuItem);

    void setFilterActive(boolean params);
}
