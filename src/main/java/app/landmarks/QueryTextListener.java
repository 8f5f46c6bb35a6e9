package app.landmarks;

/**
 * Receives the text typed into a toolbar search field, while typing and on submit; true when the
 * text was handled.
 */
public interface QueryTextListener {
	boolean onQueryText(String text);
}
