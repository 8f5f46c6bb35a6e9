/*
 * A single-method interface through which implementers supply their PrefStore.
 */
package app.landmarks;

public interface ThemeProvider {
	PrefStore getPrefStore();
}
