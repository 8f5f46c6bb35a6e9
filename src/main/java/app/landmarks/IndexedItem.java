/*
 * A view item that also exposes an integer index.
 */
package app.landmarks;

public interface IndexedItem extends ViewItem {

	public int getIndex();

}
