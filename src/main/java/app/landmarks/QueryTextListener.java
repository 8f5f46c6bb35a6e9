package app.landmarks;

/**
 * Receives the text of a toolbar search item as it is typed and submitted.
 */
public interface QueryTextListener {
	boolean onQueryText(String text);
}
