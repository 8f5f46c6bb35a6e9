/*
 * Side item contract: an id and a DataFieldView, both finishable and disposable.
 */
package app.landmarks;

public interface SideItemInfo extends Finishable, Disposable
{
	int getId();

	DataFieldView getInfo();
}
