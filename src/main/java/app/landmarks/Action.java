/*
 * Declares a single operation with no arguments and no result, run through perform.
 */
package app.landmarks;

public interface Action
{
  void perform();
}
