/*
 * Declares a single no-argument init callback for implementing classes.
 */
package app.landmarks;

public interface Initializable {
  void init();
}
