/*
 * A view source that also has a header title, a description and an activation action.
 */
package app.landmarks;

public interface ExplorerItem extends ViewSource
{
	CharSequence getTitle();
    boolean hasTitle();
    CharSequence getDescription();
    boolean isExpandable();

    boolean activate();
}
