/*
 * Groups three view items, ordered primary, secondary and tertiary, and can be finished and
 * prioritised.
 */
package app.landmarks;

public interface FieldSet extends Finishable, Prioritized {

	/**
	 * @uithread
	 */
	ViewItem getPrimary();

	/**
	 * @uithread
	 */
	ViewItem getSecondary();

	/**
	 * @uithread
	 */
	ViewItem getTertiary();

}
