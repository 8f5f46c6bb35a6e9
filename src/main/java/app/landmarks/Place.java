/*
 * A location the explorer can show: labels, a key, state flags, an optional parent and a payload
 * it can be adapted to.
 */
package app.landmarks;

public interface Place
{
	CharSequence getTitle();
	CharSequence getPath();
	CharSequence getKey();

	boolean isVirtual();
	boolean isTerminal();
	boolean isNavigable();
	boolean isDirty();
    boolean isRefreshing();

	boolean hasParent();
	Place getParent();

	Object adaptTo(Class target);
	Object getPayload();
}
