/*
 * View that can show the title row of an ExplorerItem.
 */
package app.landmarks;

public interface TitleCellBinder
{
	void bindTitle(ExplorerItem item);
}
